/*
 * Recycle-bin screen that pages through deleted books in a ViewPager, one DeleteFragment per book.
 * setDatas loads them from getAllDeleteBooks into two lists kept in the same order: booksModel and
 * mFragments. An empty result gets a single placeholder with id 0 and the title "暂无作品" (no works).
 * When the event base class delivers a BooksEventMsg, handleBookData removes the matching book and
 * rebuilds the fragments. It then sends message 1 to handler, which reattaches the adapter.
 */
package me.wxz.writing.quick.two.Activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseEventActivity;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.events.BooksEventMsg;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.MyFragmentPagerAdapter;
import me.wxz.writing.quick.two.Fragment.DeleteFragment;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Books;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

public class DeleteActivity extends BaseEventActivity {

    private ImageButton ibtnBack;
    private TextView navTitle;
    private TextView passBtn;
    private ViewPager mViewPager;
    private View viewStatus;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * Replaced with a new list on every rebuild; its index i always shows booksModel's index i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private DaoManager daoManager;
    private List<Books> books=new ArrayList<Books>();
    private List<BooksInfoModel> booksModel=new ArrayList<>();
    private Books book;

    //删除作品后,刷新页面
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what==1){
                mAdapter.addTitlesAndFragments(booksModel,mFragments);
                // setAdapter runs again so the pager rebuilds its pages from the refreshed lists.
                mViewPager.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_delete);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        viewStatus=findViewById(R.id.viewStatus);
        ibtnBack=findViewById(R.id.ibtnBack);
        navTitle=findViewById(R.id.tvTitle);
        passBtn=findViewById(R.id.passBtn);
        mViewPager=findViewById(R.id.viewPager);

        passBtn.setVisibility(View.GONE);
    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);

        navTitle.setText("回收站");

        daoManager=DaoManager.getInstance(this);

    }

    @Override
    public void setDatas() {

        // Any exception while loading is logged, and the pager is then left without an adapter.
        try{
            books=daoManager.getAllDeleteBooks();

            if(books!=null&&books.size()>0){
                for(int i=0;i< books.size();i++){
                    BooksInfoModel bookModel=new BooksInfoModel();
                    bookModel.setId(books.get(i).getID());
                    bookModel.setTitle(books.get(i).getTitle());
                    bookModel.setAuthorName(books.get(i).getAuthorName());
                    bookModel.setIntroduction(books.get(i).getIntroduction());
                    bookModel.setImgID(books.get(i).getBookImgId());

                    booksModel.add(bookModel);
                    mFragments.add(new DeleteFragment(bookModel));
                }
            }else {
                // The placeholder keeps the pager from being empty; its id 0 and image id 0 do not
                // refer to a stored book.
                BooksInfoModel bookModel=new BooksInfoModel();
                bookModel.setId(0L);
                bookModel.setTitle("暂无作品");
                bookModel.setAuthorName("");
                bookModel.setIntroduction("");
                bookModel.setImgID(0L);
                booksModel.add(bookModel);

                mFragments.add(new DeleteFragment(bookModel));
            }

            mAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager());
            mAdapter.addTitlesAndFragments(booksModel,mFragments);
            mViewPager.setAdapter(mAdapter);
        }catch (Exception exception){
            Log.e("TAG", "setDatas: "+exception );
        }
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
    }

    @Override
    protected void handleBookData(BooksEventMsg event) {
        if(event!=null){
            for(int i=0;i<booksModel.size();i++){
                // Only the first book whose id matches is removed; an event for an id not in the
                // list leaves the list unchanged.
                if(event.getBookId()==booksModel.get(i).getId()){
                    booksModel.remove(i);
                    break;
                }
            }
            // Removing the last book re-adds the placeholder, so the pager always has at least one
            // page.
            if(booksModel.size()==0){
                BooksInfoModel bookModel=new BooksInfoModel();
                bookModel.setId(0L);
                bookModel.setTitle("暂无作品");
                bookModel.setAuthorName("");
                bookModel.setIntroduction("");
                bookModel.setImgID(0L);
                booksModel.add(bookModel);
            }
            mFragments.clear();
            mFragments = new ArrayList<Fragment>();
            // Fragments are rebuilt from booksModel alone, one per entry in the same order, before
            // the view is refreshed.
            for(int i=0;i<booksModel.size();i++){
                mFragments.add(new DeleteFragment(booksModel.get(i)));
            }
            // The adapter update is deferred to the handler instead of being done inline in the
            // event callback.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                finish();
                break;
        }
    }
}
