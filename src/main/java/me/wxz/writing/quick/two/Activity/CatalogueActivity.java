/*
 * Shows one book's table of contents: the book's cover, author, and counts of volumes, chapters
 * and words, above two tabs. The first tab shows the volume and chapter menu and the second shows
 * related info, both scoped to the book id from the intent. The add button creates the next
 * numbered volume in the database and posts it on EventBus. The event callbacks from
 * BaseEventActivity forward changes to the menu fragment, then ask the handler to recount the
 * totals from the database. A more menu lets the user edit the book's info, or delete the book
 * after a confirm dialog. Deleting broadcasts a BooksEventMsg and closes the screen. Book-info
 * events reload the author and cover through the handler.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseEventActivity;
import com.telririx.bklib.bean.CatalogueInfoModel;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.events.ChapterEventMsg;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.events.DocEventMsg;
import com.telririx.bklib.events.ExpandableEventMsg;
import com.telririx.bklib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.MenuFragmentPagerAdapter;
import me.wxz.writing.quick.two.Fragment.AboutFragment;
import me.wxz.writing.quick.two.Fragment.MenuFragment;
import me.wxz.writing.quick.two.Listener.OnCatalogueMenuListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Books;
import me.wxz.writing.quick.two.Sqlite.Catalogue;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.Images;
import me.wxz.writing.quick.two.Views.CatalogueMoreMenu;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnCatalogueMenuListener so the popup menu can report which entry was tapped through
 * onCatalogueClick.
 */
public class CatalogueActivity extends BaseEventActivity implements OnCatalogueMenuListener {

    private View viewStatus;
    private ImageButton ibtnBack;
    private TextView navTitle;
    private ImageButton moreBtn;

    private ImageButton ibtnAdd;
    private ImageView bookImg;
    private TextView authorNameTV,catalogueNumTV,chaptersNumTV,wordNumTV;

    private TabLayout tl_main;
    private ViewPager vp;

    private MenuFragmentPagerAdapter menuFragmentPagerAdapter;
    /**
     * Filled in setTabs: the menu fragment first, then the about fragment, in the same order as
     * the tab titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MenuFragment menuFragment;
    private AboutFragment aboutFragment;

    private CatalogueMoreMenu catalogueMoreMenu;

    //----------------------数据库相关-----------------------
    private DaoManager daoManager;
    private Books books;
    /**
     * Taken from the intent in initDatas with a default of 0. Adding volumes and reloading book
     * info both require it to be greater than 0.
     */
    private long bookId;
    //----------------------handler相关----------------
    private Message msg;
    /**
     * Two message kinds: 1 recounts volumes, chapters and words from the database, and 2 redraws
     * the author and cover from the Books in obj. Event callbacks post here instead of updating
     * the views directly.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    catalogueNumTV.setText("分卷:"+daoManager.getAllCatalogueWithBookId(bookId).size()+"卷");
                    chaptersNumTV.setText("章节:"+daoManager.getAllChaptersWithBookId(bookId).size()+"章");
                    wordNumTV.setText("字数:"+daoManager.getBookWordNumWithBookId(bookId)+"字");
                    break;

                case 2:
                    Books book = (Books) msg.obj;
                    if(book != null){
                        authorNameTV.setText("作者:"+book.getAuthorName());
                        // A cover is loaded only for an image id above 0, and the image row's url
                        // is passed to Glide.
                        if(book.getBookImgId() > 0){
                            Images images = daoManager.getImgPathWithImgId(book.getBookImgId());
                            Glide.with(CatalogueActivity.this).load(images.getUrl()).into(bookImg);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    //----------------------发射换数据相关--------------------

    private ExpandableEventMsg expandableEventMsg;
    /**
     * Reused to announce a deletion to other listeners once the user confirms.
     */
    private BooksEventMsg booksEventMsg;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.ibtnAdd:
                if(bookId > 0){
                    // The new volume is named after the current count plus one. For example, with
                    // 2 volumes already stored it becomes "第3卷".
                    String catalogueName = "第"+(daoManager.getAllCatalogueWithBookId(bookId).size()+1) +"卷";
                    Catalogue catalogue =  daoManager.addCatalogue(catalogueName, bookId);
                    CatalogueInfoModel catalogueInfoModel = new CatalogueInfoModel();
                    catalogueInfoModel.setBookId(bookId);
                    catalogueInfoModel.setCatalogueName(catalogueName);
                    catalogueInfoModel.setCreateTime(catalogue.getCreateTime());
                    catalogueInfoModel.setUpdateTime(catalogue.getUpdateTime());
                    catalogueInfoModel.setId(catalogue.getID());

                    // The new volume's ids and timestamps from the stored row are copied into the
                    // model, so receivers get the same values as the database.
                    expandableEventMsg = new ExpandableEventMsg();
                    expandableEventMsg.setBookId(bookId);
                    expandableEventMsg.setCatalogueInfoModel(catalogueInfoModel);

                    EventBus.getDefault().post(expandableEventMsg);
                }
                break;
            case R.id.moreBtn:
                // isClickThrough lets touches outside the popup reach the views underneath.
                new XPopup.Builder(this).atView(moreBtn).isClickThrough(true).asCustom(catalogueMoreMenu).show();
                break;

            default:
                break;

        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_book_catalogue);
    }

    @Override
    public void initViews() {
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        moreBtn = findViewById(R.id.moreBtn);
        ibtnAdd = findViewById(R.id.ibtnAdd);
        viewStatus = findViewById(R.id.viewStatus);
        bookImg = findViewById(R.id.bookImg);
        authorNameTV = findViewById(R.id.authorNameTV);
        catalogueNumTV = findViewById(R.id.catalogueNumTV);
        chaptersNumTV = findViewById(R.id.chaptersNumTV);
        wordNumTV = findViewById(R.id.wordNumTV);

        tl_main = findViewById(R.id.tl_main);
        vp = findViewById(R.id.vp);

        // Created here so setListener can attach this activity as its menu listener.
        catalogueMoreMenu = new CatalogueMoreMenu(this);
    }

    @Override
    public void initDatas() {
        navTitle.setText("章节目录");
        setStautsHeight(viewStatus);

        daoManager = DaoManager.getInstance(this);
        bookId = getIntent().getLongExtra("bookId",0);
        // Every later read of books (author, cover, menu actions) depends on this lookup, and
        // setDatas uses it without a null check.
        books = daoManager.getBookWithId(bookId);
        if(books.getBookImgId() > 0){
            Images images = daoManager.getImgPathWithImgId(books.getBookImgId());
            Glide.with(this).load(images.getUrl()).into(bookImg);
        }

        // Both fragments are built here with the book id, before setTabs places them in the pager.
        menuFragment = new MenuFragment(bookId);
        aboutFragment = new AboutFragment(bookId);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void setDatas() {
      // Uses the fragments built in initDatas, so initDatas must have run first.
      setTabs();

      // 数据初始化
        if(books.getAuthorName() != null && books.getAuthorName().length() > 0){
            authorNameTV.setText("作者:"+books.getAuthorName());
        }else {
            authorNameTV.setText("作者:未知");
        }
        catalogueNumTV.setText("分卷:"+daoManager.getAllCatalogueWithBookId(bookId).size()+"卷");
        chaptersNumTV.setText("章节:"+daoManager.getAllChaptersWithBookId(bookId).size()+"章");
        wordNumTV.setText("字数:"+daoManager.getBookWordNumWithBookId(bookId)+"字");
    }

    private void setTabs() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("目录");
        tabTitles.add("相关");
        // Each title gets a tab. Index 0 pairs with the menu fragment and every later index with
        // the about fragment, keeping titles and fragments aligned for the adapter.
        for(int i = 0;i<tabTitles.size();i++){
            tl_main.addTab(tl_main.newTab().setText(tabTitles.get(i)));
            if(i == 0){
                mFragments.add(0,menuFragment);
            }else {
                mFragments.add(aboutFragment);
            }
        }

        menuFragmentPagerAdapter = new MenuFragmentPagerAdapter(getSupportFragmentManager());
        menuFragmentPagerAdapter.addTitlesAndFragments(tabTitles,mFragments);
        vp.setAdapter(menuFragmentPagerAdapter);
        // Linking the tabs to the pager makes tab taps and swipes stay in step.
        tl_main.setupWithViewPager(vp);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        catalogueMoreMenu.setOnCatalogueMenuListener(this);
    }

    /**
     * A volume change is forwarded to the menu fragment, and the totals are recounted through the
     * handler.
     */
    @Override
    protected void handldeExpandable(ExpandableEventMsg msg) {
        menuFragment.updateMenus(msg);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void handleChapterData(ChapterEventMsg msg) {
        menuFragment.updateChapter(msg);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void SaveData(DocEventMsg msg, DocData docData) {
        // Writes the document through the DAO, passing along the event's save flag.
        daoManager.updateDoc(msg.getDocId(),docData,msg.isSave());
    }

    @Override
    protected void updateUI(DocEventMsg msg, DocData docData) {
        // Refreshes the changed document in the menu and recounts the totals.
        menuFragment.updateUI(msg.getDocId());
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void deleteUI(DocEventMsg msg, DocData docData) {
        // Removes the document from the menu, then recounts so the header totals stay in step with
        // the database.
        menuFragment.deleteUI(msg.getDocId());
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCatalogueClick(String menuName) {
        Log.e("TAG", "onCatalogueClick: " + menuName);
        // Menu entries are matched by their exact label text, so the labels in the popup must
        // equal these strings.
        if(menuName.equals("修改信息")){
            // The book is read again before filling the extras, so the edit screen gets current
            // values even after earlier edits.
            books = daoManager.getBookWithId(bookId);
            intent = new Intent(this, EditBookInfoActivity.class);
            intent.putExtra("bookId",books.getID());
            intent.putExtra("bookName",books.getTitle());
            intent.putExtra("authorName",books.getAuthorName());
            intent.putExtra("introduction",books.getIntroduction());
            intent.putExtra("imgId",books.getBookImgId());
            Jump(intent);
        }else if(menuName.equals("删除作品")){
            // dialogType 1 tells onDialogConfirm that this dialog confirms deleting the book.
            dialogType = 1;
            showDialog("删除提醒","确定要删除本书？",null,"删除", R.color.themeRed);
        }

    }

    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();
        if(dialogType == 1){
            // The book is removed from the database first. Then a type 1 event with the delete
            // flag set is posted so other screens can drop the book, and this screen closes.
            daoManager.deleteBookWithBookId(bookId);

            booksEventMsg = new BooksEventMsg();
            booksEventMsg.setType(1);
            booksEventMsg.setBookId(bookId);
            booksEventMsg.setDelete(true);
            EventBus.getDefault().post(booksEventMsg);
            ToastUtils.show(CatalogueActivity.this,"删除成功");
            finish();
        }
    }

    /**目录下的书籍信息已被修改*/
    @Override
    public void handleBookData(BooksEventMsg booksEventMsg) {
        // Skips events that arrive before initDatas has set daoManager.
        if(booksEventMsg != null && daoManager != null){
            updateBookInfo(booksEventMsg.getBookId(),booksEventMsg.getType());
        }
    }

    public void updateBookInfo(long bookId,int type){
        msg = new Message();
        // A book id of 0 or less sends nothing. Otherwise the book is re-read and posted to the
        // handler as message 2.
        if(bookId > 0){
            books = daoManager.getBookWithId(bookId);
            msg.what = 2;
            msg.obj = books;
            handler.sendMessage(msg);
        }
    }

}
