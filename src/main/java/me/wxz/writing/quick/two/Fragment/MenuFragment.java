/*
 * Shows one book's catalogues as an expandable list. Each group holds that catalogue's chapters
 * from DaoManager, followed by a placeholder entry used to create a new chapter. initDatas fills
 * two parallel lists and setDatas hands them to the adapter. Later event methods and the handler
 * edit those same lists in place, then call notifyDataSetChanged. A child click records what was
 * tapped and requests storage permissions; onPermission then opens the chapter creator or the
 * chapter editor according to permissionType.
 */
package me.wxz.writing.quick.two.Fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.telririx.bklib.events.ChapterEventMsg;
import com.telririx.bklib.events.ExpandableEventMsg;
import com.telririx.bklib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Activity.CreateChapterActivity;
import me.wxz.writing.quick.two.Adapter.MenuExpandableListAdapter;
import me.wxz.writing.quick.two.Editor.ChapterEditorActivity;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Catalogue;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Views.EmptyView;
import me.wxz.writing.quick.two.utils.ListIndexData;

public class MenuFragment extends BaseFragment {

    private ExpandableListView listView;
    private EmptyView emptyView;
    private DaoManager daoManager;
    /**
     * Parallel to chaptersList: index i of chaptersList holds the chapters of catalogue i, so
     * every append or lookup here must be mirrored there.
     */
    private List<Catalogue> catalogueList = new ArrayList<>();
    /**
     * Each inner list ends with a placeholder Chapters whose ID is 0 and title is "新建章节"; code
     * that inserts real chapters puts them before it.
     */
    private List<List<Chapters>> chaptersList = new ArrayList<>();
    private MenuExpandableListAdapter mAdapter;
    private long bookId;

    /**
     * Catalogue of the last tapped placeholder, kept until onPermission calls onCreateNewFile.
     */
    private long catalogueId;

    public MenuFragment(long bookId){
        this.bookId = bookId;
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_menu;
    }

    @Override
    public void initViews() {
        listView = view.findViewById(R.id.expandable_list);
        emptyView = view.findViewById(R.id.emptyView);
    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(getActivity());
        catalogueList = daoManager.getAllCatalogueWithBookId(bookId);
        // With no catalogues the empty view is shown and chaptersList stays empty, but setDatas
        // still builds the adapter over both lists.
        if(catalogueList.size()== 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyTxt("暂无内容");
            return;
        }
        emptyView.setVisibility(View.GONE);
        if (catalogueList != null && catalogueList.size() > 0) {
            for (int i = 0; i < catalogueList.size(); i++) {
                List<Chapters> chaptersList1 = new ArrayList<>();
                // Both branches below do the same thing: they append the placeholder after the
                // loaded chapters and add the group, so chaptersList gains one list per catalogue
                // in the same order.
                chaptersList1 = daoManager.getAllChaptersWithCatalogueId(catalogueList.get(i).getID());
                if(chaptersList1 !=null&& chaptersList1.size()>0){
                    Chapters chapters = new Chapters();
                    chapters.setID(0L);
                    chapters.setTitle("新建章节");
                    chaptersList1.add(chapters);
                    chaptersList.add(chaptersList1);
                }else {
                    Chapters chapters = new Chapters();
                    chapters.setID(0L);
                    chapters.setTitle("新建章节");
                    chaptersList1.add(chapters);
                    chaptersList.add(chaptersList1);
                }
            }
        }
    }

    @Override
    public void setDatas() {
        // The adapter receives the field lists themselves; later changes mutate these lists and
        // call notifyDataSetChanged rather than building a new adapter.
        mAdapter = new MenuExpandableListAdapter(catalogueList, chaptersList);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        // 设置组点击事件
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 处理组点击事件
                Log.e("TAG", "onGroupClick: "+catalogueList.get(groupPosition));
                // Returning false leaves expand and collapse to ExpandableListView's default
                // handling.
                return false;
            }
        });
        // 设置子项点击事件
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 处理子项点击事件
                Log.e("TAG", "onGroupClick: "+chaptersList.get(groupPosition).get(childPosition).getTitle());
                Chapters chapters = chaptersList.get(groupPosition).get(childPosition);
                // The placeholder is recognised by both ID 0 and its title; an entry with ID 0 but
                // another title goes down the edit path.
                if(chapters.getID() == 0&&chapters.getTitle().equals("新建章节")){
                    catalogueId = catalogueList.get(groupPosition).getID();
                    // Storage permissions are requested on both paths; permissionType tells
                    // onPermission which action to run when the result arrives.
                    permissionType = 1;
                    launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                }else {
                    chaptersModel = null;
                    chaptersModel = chapters;
                    // Positions are saved so onEditChapter can read the chapter back from
                    // chaptersList if chaptersModel is null.
                    childPos = childPosition;
                    groupPos = groupPosition;
                    permissionType = 2;

                    launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});


                }
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    // Hiding the empty view matters when the first catalogue is added to a book
                    // that started empty.
                    emptyView.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ListIndexData listIndexData = new ListIndexData();
                    listIndexData = (ListIndexData) msg.obj;
                    if(listIndexData != null){
                        if(listIndexData.getChapters() != null){
                            List<Chapters> list = chaptersList.get(listIndexData.getI());
                            list.remove(listIndexData.getY());
                            list.add(listIndexData.getY(),listIndexData.getChapters());
                            chaptersList.remove(listIndexData.getI());
                            chaptersList.add(listIndexData.getI(),list);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            // A null chapter means deletion: child Y is removed and the group's
                            // later items shift down by one.
                            List<Chapters> list = chaptersList.get(listIndexData.getI());
                            list.remove(listIndexData.getY());
                            chaptersList.remove(listIndexData.getI());
                            chaptersList.add(listIndexData.getI(),list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }
    };

    private Message msg;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPermission(Boolean isAllPermit) {
        // The stored action runs whatever isAllPermit is; any other permissionType does nothing.
        if(permissionType == 1){
            onCreateNewFile();
        }else if(permissionType == 2){
            onEditChapter();
        }
    }

    private void onCreateNewFile(){
        intent = new Intent(getActivity(), CreateChapterActivity.class);
        // The creator receives the tapped catalogue's id and this fragment's book id.
        intent.putExtra("catalogueId",catalogueId);
        intent.putExtra("bookId",bookId);
        Jump(intent);
    }

    private void onEditChapter(){
        intent = new Intent(getActivity(), ChapterEditorActivity.class);
        if(chaptersModel != null){
            // docId is the chapter's database ID, and bookId comes from the chapter itself rather
            // than from this fragment's bookId field.
            intent.putExtra("docId", chaptersModel.getID());
            intent.putExtra("bookId",chaptersModel.getBookId());
        }else {
            // The else branch reads the same chapter back from the positions saved at click time.
            Chapters chapters = chaptersList.get(groupPos).get(childPos);
            intent.putExtra("docId", chapters.getID());
            intent.putExtra("bookId",chapters.getBookId());
        }
        intent.putExtra("isEdit",true);
        Jump(intent);
    }

    /**
     * 接收目录消息通知
     * @param expandableEventMsg
     */
    public void updateMenus(ExpandableEventMsg expandableEventMsg) {
        Log.e("TAG", "updateMenus: "+expandableEventMsg.getBookId() );
        if(expandableEventMsg != null){
            // Only events with a positive book id add a group. The catalogue built from the
            // event's model is appended together with its chapters and placeholder, so the two
            // lists keep the same length.
            if(expandableEventMsg.getBookId()>0){
                Catalogue catalogue = new Catalogue();
                catalogue.setUpdateTime(expandableEventMsg.getCatalogueInfoModel().getUpdateTime());
                catalogue.setCatalogueName(expandableEventMsg.getCatalogueInfoModel().getCatalogueName());
                catalogue.setBookId(expandableEventMsg.getBookId());
                catalogue.setID(expandableEventMsg.getCatalogueInfoModel().getId());
                catalogue.setCreateTime(expandableEventMsg.getCatalogueInfoModel().getCreateTime());
                catalogueList.add(catalogue);
                List<Chapters> chaptersList1 = daoManager.getAllChaptersWithCatalogueId(catalogue.getID());
                if(chaptersList1 !=null&& chaptersList1.size()>0){
                    Chapters chapters = new Chapters();
                    chapters.setID(0L);
                    chapters.setTitle("新建章节");
                    chaptersList1.add(chapters);
                    chaptersList.add(chaptersList1);
                }else {
                    Chapters chapters = new Chapters();
                    chapters.setID(0L);
                    chapters.setTitle("新建章节");
                    chaptersList1.add(chapters);
                    chaptersList.add(chaptersList1);
                }
            }
        }
        msg = new Message();
        // Message 1 is sent even when nothing was added, so every call refreshes the list and
        // hides the empty view.
        handler.sendEmptyMessage(1);
    }

    /**
     * 更新章节
     * @param chapterEventMsg
     */
    public void updateChapter(ChapterEventMsg chapterEventMsg) {
        if(chapterEventMsg != null){
            if(chapterEventMsg.getBookId()>0&&chapterEventMsg.getCatalugeId()>0){
                // Both ids must be positive; getCataloguePos maps the catalogue id to its group
                // index.
                int position = getCataloguePos(chapterEventMsg.getCatalugeId());
                List<Chapters> chaptersList1 = chaptersList.get(position);
                Chapters chapters = new Chapters();
                chapters.setID(chapterEventMsg.getChapterInfoModel().getID());
                chapters.setTitle(chapterEventMsg.getChapterInfoModel().getTitle());
                chapters.setIntroduction(chapterEventMsg.getChapterInfoModel().getIntroduction());
                chapters.setUpdateTime(chapterEventMsg.getChapterInfoModel().getUpdateTime());
                chapters.setCreateTime(chapterEventMsg.getChapterInfoModel().getCreateTime());
                chapters.setFileId(chapterEventMsg.getChapterInfoModel().getFileId());
                chapters.setFolderId(chapterEventMsg.getChapterInfoModel().getFolderId());
                chapters.setBookId(chapterEventMsg.getBookId());
                // Inserting at size()-1 keeps the placeholder last: [A, placeholder] has size 2,
                // so the new chapter goes to index 1, giving [A, new, placeholder]. The remove and
                // re-add put the same list back at position.
                chaptersList1.add(chaptersList1.size()-1,chapters);
                chaptersList.remove(position);
                chaptersList.add(position,chaptersList1);
            }
        }
        // As in updateMenus, the refresh is posted whether or not a chapter was added.
        msg = new Message();
        handler.sendEmptyMessage(1);
    }

    /**
     * groupPos, childPos and chaptersModel hold the last non-placeholder child click until
     * onEditChapter runs after the permission result.
     */
    private int groupPos;
    private int childPos;
    private Chapters chaptersModel;

    private long chatperId;
    public void updateUI(long docId) {
        if(docId > 0){
            int x = 0;
            int y = 0;
            // The chapter is reloaded from the database so the list shows its stored state; if
            // this returns null, the handler treats the message as a deletion.
            Chapters chapters = daoManager.getChapterInfoWithId(docId);
            for (int i = 0; i < chaptersList.size(); i++) {
                List<Chapters> list = chaptersList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if(list.get(j).getID() == docId){
                        x = i;
                        y = j;
                        // break leaves only the inner loop, so the outer loop keeps scanning and a
                        // later match would win. If nothing matches, x and y stay 0 and the
                        // message targets the first child of the first group.
                        break;
                    }
                }
            }
            ListIndexData listIndexData = new ListIndexData();
            listIndexData.setI(x);
            listIndexData.setY(y);
            listIndexData.setChapters(chapters);
            msg = new Message();
            msg.what = 2;
            msg.obj = listIndexData;
            handler.sendMessage(msg);
        }
    }

    /**
     * Finds docId's group and child index the same way as updateUI, then posts a what 2 message
     * without a chapter, which makes the handler remove that child.
     */
    public void deleteUI(long docId) {
        if(docId >0){
            int x = 0;
            int y = 0;
            for (int i = 0; i < chaptersList.size(); i++) {
                List<Chapters> list = chaptersList.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if(list.get(j).getID() == docId){
                        x = i;
                        y = j;
                        break;
                    }
                }
            }
            ListIndexData listIndexData = new ListIndexData();
            listIndexData.setI(x);
            listIndexData.setY(y);
            msg = new Message();
            msg.what = 2;
            msg.obj = listIndexData;
            handler.sendMessage(msg);
        }

    }

    /**
     * Linear search over catalogueList that returns the group index whose catalogue ID equals
     * catalogueId, or -1 if none does.
     */
    private int getCataloguePos(long catalogueId) {
        int size = catalogueList.size();
        for(int i = 0; i < size; i++) {
            if(catalogueList.get(i).getID() == catalogueId){
                return i;
            }
        }
        return -1;
    }
}
