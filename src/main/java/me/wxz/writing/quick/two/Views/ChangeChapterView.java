/*
 * Bottom popup that loads a book's volumes (Catalogue rows) and their chapters from DaoManager
 * into an expandable list, and hands the chosen chapter to an OnChangeChapterListener. The book id
 * is fixed at construction. initPopupContent finds the views, loads the data, then attaches the
 * click handlers. chaptersList is kept parallel to catalogueList, one inner list per volume in the
 * same order, and the child-click handler depends on that.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.MenuExpandableListAdapter;
import me.wxz.writing.quick.two.Listener.OnChangeChapterListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Catalogue;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

public class ChangeChapterView extends BottomPopupView implements View.OnClickListener {

    private List<Catalogue> catalogueList = new ArrayList<>();
    private TextView menuTV;
    private ExpandableListView listView;
    private MenuExpandableListAdapter mAdapter;
    private List<List<Chapters>> chaptersList = new ArrayList<>();

    private DaoManager daoManager;
    private long bookId;
    private OnChangeChapterListener onChangeChapterListener;

    public void setOnChangeChapterListener(OnChangeChapterListener onChangeChapterListener) {
        this.onChangeChapterListener = onChangeChapterListener;
    }

    public ChangeChapterView(Context context, long id) {
        super(context);
        bookId = id;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initViews();
        initDatas();
        setListener();
    }

    private void initViews() {

        menuTV = findViewById(R.id.menuTV);
        listView = findViewById(R.id.expandable_list);

    }

    private void initDatas() {
        // Id 0 means no book: loading is skipped, so the header keeps its layout text and the list
        // gets no adapter.
        if (bookId == 0) return;
        daoManager = DaoManager.getInstance(getContext());
        catalogueList = daoManager.getAllCatalogueWithBookId(bookId);
        int count = 0;
        if (catalogueList != null && catalogueList.size() > 0) {
            // 按卷读取章节并统计总章数
            for (int i = 0; i < catalogueList.size(); i++) {
                List<Chapters> listItem = new ArrayList<>();
                // The empty list made on the line above is replaced at once by the query result.
                listItem = daoManager.getAllChaptersWithCatalogueId(catalogueList.get(i).getID());
                count += listItem.size();
                chaptersList.add(listItem);
            }
        }
        // Example: two volumes with 3 and 5 chapters give 共2卷8章.
        menuTV.setText("共" + catalogueList.size() + "卷" + count + "章");
        mAdapter = new MenuExpandableListAdapter(catalogueList, chaptersList);

        listView.setAdapter(mAdapter);
    }

    private void setListener() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Logging only; it does not change what the click does.
                Log.e("TAG", "onGroupClick: " + catalogueList.get(groupPosition));
                return false;//返回false，让系统处理groupView列表的展开和合并；返回true，上层view自行处理groupView的展开合并
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                Log.e("TAG", "onGroupClick: " + chaptersList.get(groupPosition).get(childPosition).getTitle());

                // Group and child positions index straight into chaptersList, so it must stay in
                // the same order as the adapter's data.
                Chapters chapters = chaptersList.get(groupPosition).get(childPosition);
                // A listener must be set before the user can tap a chapter.
                onChangeChapterListener.setNewChapterInfo(chapters);
                dismiss();
                // Returning true marks the click handled after the chapter has gone to the
                // listener and the popup has closed.
                return true;
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.editor_change_chapter;
    }

}
