/*
 * Shows the books DaoManager.searchBooks returns for a keyword passed in by the search screen, and
 * opens CatalogueActivity for a tapped book. The keyword is read from the "keyWord" extra in
 * initDatas, used as the title and handed to SearchResultAdapter. The query runs and the adapter
 * is built in setDatas. setListener then registers the item click on that adapter, so setDatas
 * must have run first.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.SearchResultAdapter;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Books;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Views.EmptyView;

/**
 * @Description:搜索结果
 **/
public class SearchResultActivity extends BaseActivity {

    private ImageButton ibtnBack;
    private TextView navTitle;
    private View viewStatus;
    private TextView passBtn;
    private String keyWord;
    private RecyclerView recyclerDocs;
    /**
     * Starts empty and is replaced by the query result in setDatas.
     */
    private List<Books> booksArray = new ArrayList<>();
    private SearchResultAdapter searchResultAdapter;
    private EmptyView emptyView;
    private DaoManager daoManager;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    public void initViews() {
        ibtnBack = findViewById(R.id.ibtnBack);
        viewStatus = findViewById(R.id.viewStatus);
        navTitle = findViewById(R.id.tvTitle);
        recyclerDocs = findViewById(R.id.recyclerDocs);
        emptyView = findViewById(R.id.emptyView);
        passBtn = findViewById(R.id.passBtn);
    }

    @Override
    public void initDatas() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        daoManager = DaoManager.getInstance(this);
        passBtn.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        emptyView.setEmptyIcon(R.mipmap.icon_file_empty);
        emptyView.setEmptyTxt("未查到文档");
        keyWord = this.getIntent().getStringExtra("keyWord");
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerDocs.setLayoutManager(linearLayoutManager);
        recyclerDocs.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setDatas() {
        setStautsHeight(viewStatus);
        navTitle.setText(keyWord);

        // size() is called on the result directly, so searchBooks must return a list and not null.
        booksArray = daoManager.searchBooks(keyWord);
        Log.e("TAG", "setDatas: " + booksArray);
        // With no matches the EmptyView with its "未查到文档" text is shown, but the adapter is still
        // attached to the empty list.
        if (booksArray.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // The keyword is passed to the adapter along with the results.
        searchResultAdapter = new SearchResultAdapter(booksArray,this , keyWord);
        recyclerDocs.setAdapter(searchResultAdapter);

    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        // searchResultAdapter is only created in setDatas; if this ran first it would be null and
        // throw.
        searchResultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Books model, int position) {
                intent = new Intent(SearchResultActivity.this , CatalogueActivity.class);
                // The catalogue screen receives the book's database ID under "bookId".
                intent.putExtra("bookId",model.getID());
                Jump(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtnBack:
                finish();
                break;
        }
    }
}
