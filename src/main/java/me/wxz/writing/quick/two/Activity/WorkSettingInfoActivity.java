/*
 * Edits or creates one setting entry, prefilling the title and text from the intent and saving
 * through DaoManager. On save it checks both fields and writes the entry. It then copies the
 * stored WorkSet into a WorkSetModel and posts it in a WorkSetEventMsg on the default EventBus
 * before closing, which is how the listing screen learns of the change.
 */
package me.wxz.writing.quick.two.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.WorkSetModel;
import com.telririx.bklib.events.WorkSetEventMsg;
import com.telririx.bklib.utils.ToastUtils;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.WorkSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品设定详细信息
 */
public class WorkSettingInfoActivity extends BaseActivity {
    private ImageButton ibtnBack;
    private TextView navTitle, passBtn;
    private EditText etTitle;
    private EditText etContent;
    private View viewStatus;
    private DaoManager daoManager;
    private String title, info;
    private long bookId, catalogueId, workSetId;
    /**
     * Kept as a field but built anew on each save.
     */
    private WorkSetEventMsg workSetEventMsg;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_chapter);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        etTitle = findViewById(R.id.etTitle);
        etContent = findViewById(R.id.etContent);
        viewStatus = findViewById(R.id.viewStatus);
    }

    @Override
    public void initDatas() {
        // The header is the title of the group being edited.
        navTitle.setText(getIntent().getStringExtra("navTitle"));

        setStautsHeight(viewStatus);

        daoManager = DaoManager.getInstance(this);

        // Missing extras default to 0. A workSetId above 0 names the existing entry being edited.
        catalogueId = getIntent().getLongExtra("catalogueId", 0);
        bookId = getIntent().getLongExtra("bookId", 0);
        workSetId = getIntent().getLongExtra("workSetId", 0);

        title = getIntent().getStringExtra("title");
        info = getIntent().getStringExtra("info");

        // Null or empty extras leave the fields blank, as for a new entry.
        if (title != null && title.length() > 0) {
            etTitle.setText(title);
        }

        if (info != null && info.length() > 0) {
            etContent.setText(info);
        }

        // The title bar's right button is turned into the save button.
        passBtn.setText("保存");
        passBtn.setTextColor(ContextCompat.getColor(this, R.color.color_theme_blue));
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        passBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnBack:
                finish();
                break;

            case R.id.passBtn:
                // Only a zero-length string is refused; text made of spaces passes.
                if (etTitle.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请输入名称");
                    return;
                }

                if (etContent.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请输入简介");
                    return;
                }

                String title = etTitle.getText().toString();
                String content = etContent.getText().toString();
                // The DAO's return value feeds the event, so the stored ID and times go out, not
                // just what was typed.
                WorkSet workSet = workSetId > 0 ? daoManager.updateWorkSet(workSetId, title, content)
                        : daoManager.createWorkSetWithCatalogueID(bookId, catalogueId, title, content);

                WorkSetModel workSetModel = new WorkSetModel();
                workSetModel.setID(workSet.getID());
                workSetModel.setTitle(workSet.getTitle());
                workSetModel.setIntroduction(workSet.getIntroduction());
                workSetModel.setCreateTime(workSet.getCreateTime());
                workSetModel.setUpdateTime(workSet.getUpdateTime());
                workSetModel.setBookId(workSet.getBookId());
                workSetModel.setCatelogueId(workSet.getCatelogueId());

                workSetEventMsg = new WorkSetEventMsg();
                // The event carries the catalogue and book ids from this screen's extras alongside
                // the model.
                workSetEventMsg.setCatalugeId(catalogueId);
                workSetEventMsg.setBookId(bookId);
                workSetEventMsg.setWorkSetModel(workSetModel);

                // Posting comes before finish. The event is the only way the new or changed entry
                // is passed back from this screen.
                EventBus.getDefault().post(workSetEventMsg);

                finish();
                break;
        }
    }


}
