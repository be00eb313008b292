/*
 * Form for adding a chapter. The title and content are saved through DaoManager into the book and
 * catalogue named by the launching intent. The saved row is then posted on EventBus as a
 * ChapterEventMsg, so other screens can show the new chapter, and the screen closes.
 */
package me.wxz.writing.quick.two.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.ChapterInfoModel;
import com.telririx.bklib.events.ChapterEventMsg;
import com.telririx.bklib.utils.ToastUtils;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

import org.greenrobot.eventbus.EventBus;

public class CreateChapterActivity extends BaseActivity {

    private ImageButton ibtnBack;
    private TextView navTitle;
    private TextView passBtn;
    private EditText etTitle;
    private EditText etContent;
    private View viewStatus;
    private DaoManager daoManager;
    private ChapterEventMsg chapterEventMsg;

    /**
     * Read from the "catalogueId" and "bookId" extras with 0 as the default. They are used both
     * for the database insert and for the posted event.
     */
    private long catalogueId;
    private long bookId;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_chapter);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        ibtnBack=findViewById(R.id.ibtnBack);
        navTitle=findViewById(R.id.tvTitle);
        passBtn=findViewById(R.id.passBtn);
        etTitle=findViewById(R.id.etTitle);
        etContent=findViewById(R.id.etContent);
        viewStatus=findViewById(R.id.viewStatus);
    }

    @Override
    public void initDatas() {
        navTitle.setText("新建章节");
        setStautsHeight(viewStatus);

        daoManager=DaoManager.getInstance(this);

        catalogueId=getIntent().getLongExtra("catalogueId",0);
        bookId=getIntent().getLongExtra("bookId",0);

        passBtn.setText("保存");
        // The toolbar's second button is reused as the Save action, drawn in the theme blue.
        passBtn.setTextColor(ContextCompat.getColor(this,R.color.color_theme_blue));
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        passBtn.setOnClickListener(this);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.passBtn:
                // Only an empty title blocks saving; empty content is allowed and stored as "".
                if(etTitle.getText().toString().length()==0){
                    ToastUtils.show(this,"请输入章节名");
                    return;
                }
                String title=etTitle.getText().toString();
                String content=etContent.getText().toString();
                // New chapters go into the default folder.
                Chapters chapters=daoManager.createChapterWithCatalogueID(bookId,catalogueId,DaoManager.DEFALUTFOLDER,title,content);
               // The returned database row, not the form text, fills the model, so subscribers
               // receive the stored ID, timestamps and folder and file IDs.
               ChapterInfoModel chapterInfoModel=new ChapterInfoModel();
               chapterInfoModel.setID(chapters.getID());
               chapterInfoModel.setTitle(chapters.getTitle());
               chapterInfoModel.setIntroduction(chapters.getIntroduction());
               chapterInfoModel.setCreateTime(chapters.getCreateTime());
               chapterInfoModel.setUpdateTime(chapters.getUpdateTime());
               chapterInfoModel.setFileId(chapters.getFileId());
               chapterInfoModel.setFolderId(chapters.getFolderId());
               chapterInfoModel.setCatelogueId(chapters.getCatelogueId());
               chapterEventMsg=new ChapterEventMsg();
               chapterEventMsg.setCatalugeId(catalogueId);
               chapterEventMsg.setBookId(bookId);
               chapterEventMsg.setChapterInfoModel(chapterInfoModel);
               // The event is posted before finish so registered subscribers can insert the
               // chapter while this screen closes.
               EventBus.getDefault().post(chapterEventMsg);
                finish();
                break;
        }
    }
}
