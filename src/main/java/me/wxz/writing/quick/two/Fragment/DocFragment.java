/*
 * Keeps the writing tab's book pager: a list of BooksInfoModel and a parallel list of
 * BooksFragment pages, one per model at the same index. setDatas fills both from all stored books,
 * or with a single id-0 placeholder when there are none, and attaches the adapter. Later,
 * handleBookData applies a book event by editing the model list, rebuilding every page and posting
 * a message to a main-thread Handler. That Handler rebinds the adapter and picks the page to show.
 * The search and add buttons only open other screens.
 */
package me.wxz.writing.quick.two.Fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Activity.CreateBookActivity;
import me.wxz.writing.quick.two.Activity.SearchViewActivity;
import me.wxz.writing.quick.two.Adapter.MyFragmentPagerAdapter;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Books;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

/**
 * 作品碎片页
 */
public class DocFragment extends BaseFragment {
    private ImageButton ibtnSearch;
    private ImageButton ibtnAdd;
    private TextView navTitle;
    private View viewStatus;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * deleteDocUI and updateDocUI rebuild this wholesale from booksModel so that page i matches
     * model i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<Books> books = new ArrayList<>();
    private List<BooksInfoModel> booksModel = new ArrayList<>();
    private DaoManager daoManager;
    private Books book;
    /**
     * Id of the book last edited in place; message 2 uses it to pick the page to show.
     */
    private long updateBookId;
    private Message msg;
    /**
     * Built on the main Looper, so the rebinding in handleMessage runs on the main thread
     * whichever thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // 1 shows the first page and is used after a delete or after a book is added at the
            // front; 2 returns to the page of the edited book.
            switch (msg.what) {
                case 1:
                    mAdapter.addTitlesAndFragments(booksModel, mFragments);
                    mViewPager.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(0);
                    break;
                case 2:
                    int selectPage = 0;
                    // Example: with ids [5, 3, 7] and updateBookId 3 the loop stops at i = 1, so
                    // page 1 is shown; with no match page 0 is used.
                    for (int i = 0; i < booksModel.size(); i++) {
                        BooksInfoModel model = booksModel.get(i);
                        if (updateBookId == model.getId()) {
                            selectPage = i;
                            break;
                        }
                    }
                    mAdapter.addTitlesAndFragments(booksModel, mFragments);
                    mViewPager.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(selectPage);
                    break;
            }

        }
    };


    @Override
    public void setContentView() {
        layout = R.layout.fragment_doc;
    }

    @Override
    public void initViews() {
        viewStatus = view.findViewById(R.id.viewStatus);
        ibtnSearch = view.findViewById(R.id.ibtnSearch);
        ibtnAdd = view.findViewById(R.id.ibtnAdd);
        navTitle = view.findViewById(R.id.tvTitle);
        mViewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    public void initDatas() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        navTitle.setText("写作");
        setStautsHeight(viewStatus);
        daoManager = DaoManager.getInstance(getActivity());
    }

    @Override
    public void setDatas() {
        // Uses mViewPager and daoManager, so initViews and initDatas must have run first; any
        // exception is only logged, leaving the pager without an adapter.
        try {
            books = daoManager.getAllBooks();
            if (books != null && books.size() > 0) {
                for (int i = 0; i < books.size(); i++) {
                    BooksInfoModel model = new BooksInfoModel();
                    model.setId(books.get(i).getID());
                    model.setTitle(books.get(i).getTitle());
                    model.setAuthorName(books.get(i).getAuthorName());
                    model.setIntroduction(books.get(i).getIntroduction());
                    model.setImgID(books.get(i).getBookImgId());
                    booksModel.add(model);
                    mFragments.add(new BooksFragment(model));
                }
            } else {
                // The placeholder has id 0, which BooksFragment treats as create-a-book and
                // updateDocUI removes when a real book is added.
                BooksInfoModel model = new BooksInfoModel();
                model.setId(0);
                model.setTitle("暂无作品");
                model.setAuthorName("");
                model.setIntroduction("");
                model.setImgID(0);
                booksModel.add(model);
                mFragments.add(new BooksFragment(model));
            }
            mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
            //设置ViewPager的Adapter
            mAdapter.addTitlesAndFragments(booksModel, mFragments);
            mViewPager.setAdapter(mAdapter);
        } catch (Exception e) {
            Log.e("TAG", "setDatas: " + e);
        }
    }

    @Override
    public void setListener() {
        ibtnSearch.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnSearch:
                Log.e("TAG", "onClick: search");
                Jump(SearchViewActivity.class);
                break;
            case R.id.ibtnAdd:
                Jump(CreateBookActivity.class);
                Log.e("TAG", "onClick: add");
                break;
        }
    }

    public void handleBookData(BooksEventMsg booksEventMsg){
        // The delete flag picks removal versus add or update; the type is passed on, and only
        // updateDocUI uses it.
        if(booksEventMsg!=null&&booksModel!=null&&daoManager!=null){
            if(booksEventMsg.getDelete()){
                deleteDocUI(booksEventMsg.getBookId(),booksEventMsg.getType());
            }else {
                updateDocUI(booksEventMsg.getBookId(),booksEventMsg.getType());
            }
        }
    }

    public void deleteDocUI(long bookId, int type) {
        msg = new Message();
        // Removes only the first model with this id; an unknown id leaves the list unchanged, but
        // the pages are still rebuilt.
        for (int i = 0; i < booksModel.size(); i++) {
            if (booksModel.get(i).getId() == bookId) {
                booksModel.remove(i);
                break;
            }
        }
        // Removing the last book would leave an empty pager, so the placeholder is put back; for
        // example, deleting id 3 from [3] leaves [0].
        if (booksModel.size() == 0) {
            BooksInfoModel model = new BooksInfoModel();
            model.setId(0);
            model.setTitle("暂无作品");
            model.setAuthorName("");
            model.setIntroduction("");
            model.setImgID(0);
            booksModel.add(model);
        }
        mFragments.clear();
        mFragments = new ArrayList<>();
        for (int i = 0; i < booksModel.size(); i++) {
            mFragments.add(new BooksFragment(booksModel.get(i)));
        }
        msg.what = 1;
        handler.sendEmptyMessage(1);
    }

    public void updateDocUI(long bookId, int type) {
        msg = new Message();
        // Ids of zero or below and ids with no stored book are ignored, so no message is sent.
        if (bookId > 0) {
            book = daoManager.getBookWithId(bookId);
            if (book == null) {
                return;
            }
            // Type 1 adds the book (DeleteFragment's restore event uses it): any placeholder is
            // dropped and the book goes to index 0, so [0] becomes [9] and [5, 3] becomes [9, 5,
            // 3].
            if (type == 1) {
                for (int i = 0; i < booksModel.size(); i++) {
                    if (booksModel.get(i).getId() == 0) {
                        booksModel.remove(i);
                        break;
                    }
                }
                BooksInfoModel model = new BooksInfoModel();
                model.setId(book.getID());
                model.setTitle(book.getTitle());
                model.setAuthorName(book.getAuthorName());
                model.setIntroduction(book.getIntroduction());
                model.setImgID(book.getBookImgId());
                booksModel.add(0, model);
                mFragments.clear();
                mFragments = new ArrayList<>();
                for (int i = 0; i < booksModel.size(); i++) {
                    mFragments.add(new BooksFragment(booksModel.get(i)));
                }

            } else {
                // Any other type refreshes the matching model's fields in place and remembers its
                // id for message 2; the page objects are still recreated so they show the new
                // values.
                for (int i = 0; i < booksModel.size(); i++) {
                    BooksInfoModel model = booksModel.get(i);
                    if (model.getId() == book.getID()) {
                        updateBookId = model.getId();
                        model.setTitle(book.getTitle());
                        model.setAuthorName(book.getAuthorName());
                        model.setIntroduction(book.getIntroduction());
                        model.setImgID(book.getBookImgId());
                    }
                }
                mFragments.clear();
                mFragments = new ArrayList<>();
                for (int i = 0; i < booksModel.size(); i++) {
                    mFragments.add(new BooksFragment(booksModel.get(i)));
                }
            }
            // The message is sent only when every model has a page.
            if (booksModel.size() == mFragments.size()) {
                if (type == 1) {
                    msg.what = 1;
                    handler.sendEmptyMessage(1);
                } else {
                    msg.what = 2;
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
