/*
 * Collects an author name and introduction for a newly named book, stores the book through
 * DaoManager and then announces it on the default EventBus before the screen closes. The book name
 * and an optional image path arrive as Intent extras in initDatas, and daoManager is only obtained
 * in setDatas, so it must exist before any click is handled. There are two ways to create the
 * book. passBtn stores only the title and image. finishBtn first requires both text fields, then
 * also saves them with perfectBookInfo. Either way a BooksEventMsg carrying a filled
 * BooksInfoModel is posted, so subscribers get the new book without re-reading the database.
 */
package me.wxz.writing.quick.two.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.view.ClearEditText;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PerfectBooksInfoActivity extends BaseActivity {

    private ImageButton ibtnBack;
    private TextView navTitle;
    private TextView passBtn;
    private View viewStatus;
    private ClearEditText userET;
    private EditText etContent;
    private TextView finishBtn;
    /**
     * Read from the "bookName" extra and passed unchanged to createBook and the event model, even
     * when the extra is absent and this is null.
     */
    private String bookName;
    /**
     * A null or empty path means no image row is created and the book is stored with image id 0.
     */
    private String imgPath;
    private BooksEventMsg booksEventMsg;
    private DaoManager daoManager;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_perfect_book);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        viewStatus = findViewById(R.id.viewStatus);
        userET = findViewById(R.id.userET);
        etContent = findViewById(R.id.etContent);
        finishBtn = findViewById(R.id.finishBtn);
    }

    @Override
    public void initDatas() {
        bookName = this.getIntent().getStringExtra("bookName");
        imgPath = this.getIntent().getStringExtra("imgPath");
    }

    @Override
    public void setDatas() {
        navTitle.setText("完善作品");
        setStautsHeight(viewStatus);

        // Both create paths in onClick dereference this, so a click arriving before setDatas would
        // throw.
        daoManager = DaoManager.getInstance(this);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        passBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtnBack:
                finish();
                break;

            case R.id.passBtn:
                // Stays 0 when no image path was given, and that 0 is written to the book row and
                // the event model alike.
                long imgId = 0;
                if (imgPath != null && imgPath.length() > 0){
                    imgId = daoManager.insertBoosImage(imgPath);
                }

                // The id returned here becomes the model id and the event's bookId, so listeners
                // can find the row that was just inserted.
                long bookId = daoManager.createBook(bookName,1,imgId);
                BooksInfoModel bookModel = new BooksInfoModel();
                bookModel.setId(bookId);
                bookModel.setImgID(imgId);
                bookModel.setTitle(bookName);

                booksEventMsg = new BooksEventMsg();
                booksEventMsg.setType(1);
                booksEventMsg.setBookId(bookId);
                booksEventMsg.setBooksInfoModel(bookModel);
                booksEventMsg.setDelete(false);
                // Posted before finish() so subscribers receive the new book while this screen is
                // closing.
                EventBus.getDefault().post(booksEventMsg);

                finish();

                break;

            case R.id.finishBtn:
                // Both checks return before any database call, so a missing author or introduction
                // creates no book at all.
                if (StringUtils.isEmpty(userET.getText().toString())){
                    ToastUtils.show(this,"请输入作者名称");
                    return;
                }
                if (StringUtils.isEmpty(etContent.getText().toString())){
                    ToastUtils.show(this,"请输入作品简介");
                    return;
                }

                long imgID = 0;
                if (imgPath != null && imgPath.length() > 0){
                    imgID = daoManager.insertBoosImage(imgPath);
                }

                // perfectBookInfo needs the id from createBook, so the book row must exist first;
                // the author and introduction are then attached to it.
                long bookID = daoManager.createBook(bookName,1,imgID);
                daoManager.perfectBookInfo(userET.getText().toString() , etContent.getText().toString(), bookID);

                BooksInfoModel bookModel2 = new BooksInfoModel();
                bookModel2.setId(bookID);
                bookModel2.setImgID(imgID);
                bookModel2.setTitle(bookName);
                // The model repeats the saved text so subscribers can show author and introduction
                // without a reload.
                bookModel2.setAuthorName(userET.getText().toString());
                bookModel2.setIntroduction(etContent.getText().toString());

                booksEventMsg = new BooksEventMsg();
                booksEventMsg.setType(1);
                booksEventMsg.setBookId(bookID);
                booksEventMsg.setDelete(false);
                booksEventMsg.setBooksInfoModel(bookModel2);
                EventBus.getDefault().post(booksEventMsg);

                finish();
                break;
        }
    }
}
