/*
 * Search entry screen that shows stored keywords of record type 1 in a four-column grid, filters
 * them while the user types, and on submit saves the keyword and opens SearchResultActivity. It
 * keeps two lists. listAllSearchRecords holds every stored record, and listSearchRecords is the
 * filtered subset shown by the adapter. Every path refills listSearchRecords in place and then
 * calls notifyDataSetChanged. llEmpty, clearText and rlClear are shown or hidden to match whether
 * any records remain. initDatas builds the adapter, which setListener then uses, so initDatas must
 * run first.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.utils.StringUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.SearchRecordAdapter;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.SearchRecord;

public class SearchViewActivity extends BaseActivity {
    private ImageButton ibtnBack;
    private ClearEditText clearEditText;
    private LinearLayout llEmpty;
    private RecyclerView lvSearchs;
    private View viewStatus;
    private TextView clearText;

    /**
     * Full stored history; it is reloaded from the database after each saved keyword and emptied
     * by onClear.
     */
    private List<SearchRecord> listAllSearchRecords;
    /**
     * The list handed to the adapter; the code only clears and refills it and never reassigns it.
     */
    private List<SearchRecord> listSearchRecords;
    private GridLayoutManager gridLayoutManager;
    private SearchRecordAdapter searchRecordAdapter;
    private RelativeLayout rlClear;
    private View footerView;
    private DaoManager daoManager;
    /**
     * Record type passed by onSearch; the other paths pass 1 directly.
     */
    private int type;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_history:
                onClear();
                break;
            case R.id.ibtnBack:
                finish();
                break;
        }
    }

    /**
     * Deletes each stored record by id with one DAO call per record, then empties both lists so
     * the grid matches the database.
     */
    private void onClear() {
        int size = listAllSearchRecords.size();
        for (int i = 0; i < size; i++) {
            SearchRecord searchRecord = listAllSearchRecords.get(i);
            daoManager.delSearchRecord(searchRecord.getId());
        }
        listAllSearchRecords.clear();
        listSearchRecords.clear();
        searchRecordAdapter.notifyDataSetChanged();
        // Both lists were just cleared, so this branch always runs: the empty placeholder shows
        // and the clear link hides.
        if (listSearchRecords.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            clearText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        viewStatus = findViewById(R.id.viewStatus);
        ibtnBack = findViewById(R.id.ibtnBack);
        clearEditText = findViewById(R.id.etSearch);
        llEmpty = findViewById(R.id.llEmpty);
        lvSearchs = findViewById(R.id.lvSearchs);
        clearText = findViewById(R.id.clear_history);
        rlClear = findViewById(R.id.historyRV);
    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);

        daoManager = DaoManager.getInstance(this);
        // A null or empty result is replaced by a new empty list, so later code can call size()
        // and clear() without a null check.
        listAllSearchRecords = daoManager.getSearchRecord(1);
        listSearchRecords = new ArrayList<>();
        if (listAllSearchRecords != null && listAllSearchRecords.size() > 0) {
            listSearchRecords.addAll(listAllSearchRecords);
            llEmpty.setVisibility(View.GONE);
            rlClear.setVisibility(View.VISIBLE);
        } else {
            listAllSearchRecords = new ArrayList<>();
            rlClear.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        }

        // Four keyword chips per row.
        gridLayoutManager = new GridLayoutManager(this, 4);

        lvSearchs.setLayoutManager(gridLayoutManager);
        searchRecordAdapter = new SearchRecordAdapter(this, lvSearchs);
        lvSearchs.setAdapter(searchRecordAdapter);
        searchRecordAdapter.setDataSource(listSearchRecords);
        searchRecordAdapter.notifyDataSetChanged();

    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        clearText.setOnClickListener(this);
        clearEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        clearEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchRecordAdapter.setOnItemClickListener(new SearchRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchRecord model, int position) {
                // Clicks at or beyond the filtered list size are ignored, so only visible records
                // start a search.
                if (position < listSearchRecords.size()) {
                    Log.e("TAG", "onItemClick: " + model.getKeyWord());
                    intent = new Intent(SearchViewActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyWord", model.getKeyWord());
                    Jump(intent);
                }
            }
        });


        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hidden first and shown again below only if the filter leaves nothing.
                llEmpty.setVisibility(View.GONE);
                // Non-empty text filters the history; empty text restores the full history and
                // shows the clear link again.
                if (!StringUtils.isEmpty(charSequence.toString())) {
                    setSearchRecords(charSequence.toString());
                } else {
                    listSearchRecords.clear();
                    listSearchRecords.addAll(listAllSearchRecords);
                    clearText.setVisibility(View.VISIBLE);
                }
                if (listSearchRecords.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                searchRecordAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts the send or search IME actions, or an Enter key event; for IME actions
                // keyEvent may be null, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty text only shows a toast: nothing is saved and no screen opens.
                    if (!StringUtils.isEmpty(clearEditText.getText().toString())) {

                        // A non-null result means the keyword was stored, so the full history is
                        // reloaded and onInput reapplies the current text as a filter over it.
                        SearchRecord searchRecord = daoManager.addSearckKeyWord(textView.getText().toString(), 1);
                        if (searchRecord != null) {
                            listAllSearchRecords = daoManager.getSearchRecord(1);
                            listSearchRecords.clear();
                            if (listAllSearchRecords != null && listAllSearchRecords.size() > 0) {
                                listSearchRecords.addAll(listAllSearchRecords);
                                clearText.setVisibility(View.VISIBLE);
                            }
                            onInput(textView.getText().toString());
                        }
                        Log.e("TAG", "onEditorAction: " + textView.getText().toString());
                        intent = new Intent(SearchViewActivity.this, SearchResultActivity.class);
                        intent.putExtra("keyWord", textView.getText().toString());
                        // Navigates even when saving returned null, so the search still runs when
                        // the keyword was not stored.
                        Jump(intent);
                    } else {
                        ToastUtils.show(SearchViewActivity.this, "搜索关键字不能为空！");
                    }

                    // Returns false on every path, so the action is never reported as consumed.
                    return false;

                }
                return false;
            }
        });
    }

    /**
     * Keeps the records whose keyword contains str as a case-sensitive substring. For example,
     * with history "java", "javascript" and "python", typing "java" keeps the first two. It always
     * hides llEmpty and shows rlClear; callers show llEmpty again when nothing matched.
     */
    private void setSearchRecords(String str) {
        int size = listAllSearchRecords.size();
        listSearchRecords.clear();
        for (int i = 0; i < size; i++) {
            String strAll = listAllSearchRecords.get(i).getKeyWord();
            if (strAll.indexOf(str) > -1) {
                listSearchRecords.add(listAllSearchRecords.get(i));
            }
        }
        llEmpty.setVisibility(View.GONE);
        rlClear.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same filter and visibility rules as onTextChanged, for use after a keyword has
     * been saved.
     */
    public void onInput(String keyword) {
        llEmpty.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(keyword)) {
            setSearchRecords(keyword);
        } else {
            clearText.setVisibility(View.VISIBLE);
            listSearchRecords.clear();
            listSearchRecords.addAll(listAllSearchRecords);
        }
        if (listSearchRecords.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
        searchRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the keyword under the type field, reloads the history and appends it to
     * listSearchRecords. onInput then clears and rebuilds that list from listAllSearchRecords, so
     * only the filtered result remains.
     */
    public void onSearch(String keyword) {

        SearchRecord searchRecord = daoManager.addSearckKeyWord(keyword, type);
        if (searchRecord != null) {
            listAllSearchRecords = daoManager.getSearchRecord(type);
            if (listAllSearchRecords != null && listAllSearchRecords.size() > 0) {
                listSearchRecords.addAll(listAllSearchRecords);
                searchRecordAdapter.notifyDataSetChanged();
            }
            onInput(keyword);
        }

        Log.e("TAG", "onSearch: " + keyword);
        // Opens the result screen whether or not the keyword was saved.
        intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyWord", keyword);
        Jump(intent);

    }
}
