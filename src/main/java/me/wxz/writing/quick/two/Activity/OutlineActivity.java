/*
 * Edits the text of an outline or note record in a MarkWebView editor and writes it back to the
 * record's JSON file. initDatas registers this activity for editor callbacks and loads an editor
 * script. When OnLoadjsed reports that the script is loaded, the record's file content is read
 * through DaoManager and handed to create. Saving is driven by the back and save buttons: they set
 * saveType and ask the editor for its markdown, and OnMarkData then writes the result on a
 * background thread and closes the screen.
 */
package me.wxz.writing.quick.two.Activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.norsavio.editorlib.utils.NativeUtils;
import cn.com.norsavio.editorlib.web.mark.MarkWebView;
import cn.com.norsavio.editorlib.web.mark.bean.JsUrlBean;
import cn.com.norsavio.editorlib.web.mark.bean.SaveDataBean;
import cn.com.norsavio.editorlib.web.mark.bean.StyleBean;
import cn.com.norsavio.editorlib.web.mark.callback.MarkJsCallbackReceiver;
import cn.com.norsavio.editorlib.web.mark.callback.OnMarkJsCallbackListener;
import cn.com.norsavio.editorlib.web.mark.callback.OnMarkListener;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.DocDataBean;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;

import java.util.List;

import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.File;
import me.wxz.writing.quick.two.Sqlite.OutlineAndNote;
import me.wxz.writing.quick.two.utils.MyMD5Util;

public class OutlineActivity extends BaseActivity implements OnMarkJsCallbackListener, OnMarkListener {

    /**---------------------UI界面------------------------------*/
    private TextView navTitle, passBtn;//标题,右边提交按钮
    private ImageButton ibtnBack;//左边返回按钮
    private View viewStatus;//状态栏占位界面
    private MarkWebView webMark;

    private Message msg;
    /**---------------------数据------------------------------*/

    private long docId;

    private DaoManager daoManager;

    private OutlineAndNote outlineAndNote;//大纲和笔记

    private String outPath;//保存路径

    private File file;//文件

    /**
     * Starts false, so markdown the editor reports before a save request is only logged.
     */
    private boolean saveType = false;//保存方式,true时保存成功再跳出

    private String html;//保存输出内容

    /**---------------------点击事件------------------------------*/

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Back does not leave directly: both buttons save first, and the screen closes only
            // after OnMarkData has written the file.
            case R.id.ibtnBack://左边导航按钮
                saveType = true;
                SaveFileNow();
                break;

            case R.id.passBtn://右边导航按钮
                saveType = true;
                SaveFileNow();
                break;

        }

    }

    /**---------------------生命周期------------------------------*/
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_outline);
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
        webMark = findViewById(R.id.webMark);

    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);
        docId = getIntent().getLongExtra("docId", 0);
        navTitle.setText(getIntent().getStringExtra("navTitle"));
        daoManager = DaoManager.getInstance(this);
        // The receiver is given this listener before loadScript runs, so the load result has
        // somewhere to go.
        MarkJsCallbackReceiver.create().setOnMarkJsCallbackListener(this);
        webMark.setDebug(true);

        passBtn.setText("保存");
        passBtn.setTextColor(ContextCompat.getColor(this, R.color.color_theme_blue));

        // The script name is the MD5 of a URL held in SharedUtils plus ".js", looked up under
        // LocalConfig.jsPath.
        String jsName = MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(this)) + ".js";
        loadScript(LocalConfig.jsPath + jsName);
    }

    @Override
    public void setDatas() {

    }

    @Override
    public void setListener() {

        ibtnBack.setOnClickListener(this);
        passBtn.setOnClickListener(this);

    }

    /**
     * The record is reloaded before markdown is requested, so OnMarkData reads the current fileId;
     * the write itself happens in that callback.
     */
    private void SaveFileNow() {

        outlineAndNote = daoManager.getOaN(docId);

        getMarkdown();

    }

    /**---------------------笔记编辑------------------------------*/
    @Override
    public void OnLoadjsed(JsUrlBean jsUrlBean) {

        // The content lookup below uses outlineAndNote, which is fetched here only when docId is
        // positive.
        if (jsUrlBean.isLoaded() && docId > 0) {
            outlineAndNote = daoManager.getOaN(docId);
        }
        if (jsUrlBean.isLoaded()) {

            file = daoManager.getFile(outlineAndNote.getFileId());
            // Null and empty content both reach the editor as an empty string; it is created in
            // markdown mode with the public key derived from SharedUtils as its first argument.
            String content = daoManager.readFileJson(file);

            if (content != null && content.length() > 0) {
                create(NativeUtils.getPublicKey(SharedUtils.getPublic_Key(this)), content, "", "markdown");
            } else {
                create(NativeUtils.getPublicKey(SharedUtils.getPublic_Key(this)), "", "", "markdown");
            }

        }

    }

    @Override
    public void OnHtmlData(String htmlData) {

    }

    @Override
    public void OnMarkBlur(boolean blur) {

    }

    @Override
    public void OnMarkData(String markdown) {

        Log.e("TAG", "OnMarkData: " + markdown);
        if (saveType) {

            // The markdown is kept in the html field for the worker thread to read.
            this.html = markdown;

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // The target path is this folder plus the file name from the record's File
                    // entry.
                    String folderPath = BaseApplication.AppPath + "/assets/doc/json/";

                    if (!FileUtils.isFolderExist(folderPath)) {
                        FileUtils.makeFolders(folderPath);
                    }

                    // This File is the app's Sqlite entity, not java.io.File; when no entry exists
                    // nothing is written, but the screen still closes.
                    File file = daoManager.getFile(outlineAndNote.getFileId());
                    if (file != null) {
                        // The markdown becomes the data field of a DocDataBean and is written as
                        // that bean's Gson JSON.
                        DocDataBean docDataBean = new DocDataBean();
                        docDataBean.setData(html);

                        FileUtils.writeFile(folderPath + file.getFileName(), new Gson().toJson(docDataBean), false);
                    }

                    finish();
                }
            }).start();
        }
    }

    @Override
    public void OnJsonData(String jsonData) {

    }

    @Override
    public void OnTextData(String textData) {

    }

    @Override
    public void OnSaveData(SaveDataBean saveDataBean) {

    }

    @Override
    public void OnMarkImgsData(String imgsData) {

    }

    @Override
    public void OnMarkStyles(List<StyleBean> styleBeans) {

    }

    @Override
    public void OnWordsNumber(int wordsNumber) {

    }

    @Override
    public void OnMarkFocus(boolean focus) {

    }

    @Override
    public void OnLoaded(boolean loaded) {

    }

    @Override
    public void OnRendererCrash() {

    }

    /**
     * The editor calls this activity uses are passed straight to webMark; the other interface
     * methods have no body.
     */
    @Override
    public void loadScript(String path) {
        webMark.loadScript(path);
    }

    @Override
    public void loadJs(String path, String data) {
        webMark.loadJs(path, data);
    }

    @Override
    public void create(String auth, String data, String preview, String styles) {
        webMark.create(auth, data, preview, styles);
    }

    @Override
    public void save(String auth, String data, String preview) {
        webMark.save(auth, data, preview);
    }

    @Override
    public void undo() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void focus() {

    }

    @Override
    public void getMarkdown() {
        webMark.getMarkdown();
    }

    @Override
    public void getHTML() {

    }

    @Override
    public void getJSON() {

    }

    @Override
    public void getTEXT() {

    }

    @Override
    public void getIMGS() {

    }

    @Override
    public void insertImage(String path, String title) {

    }

    @Override
    public void insertText(String text) {

    }

    @Override
    public void setMarkdown(String html, int number) {

    }

    @Override
    public void setHTML(String html, int number) {

    }

    @Override
    public void setLink(String path, String target) {

    }

    @Override
    public void setBold() {

    }

    @Override
    public void setItalic() {

    }

    @Override
    public void setStrike() {

    }

    @Override
    public void setUnderline() {

    }

    @Override
    public void setFontColor(String color) {

    }

    @Override
    public void setFontSize(int size) {

    }

    @Override
    public void setBackgroundColor(String color) {

    }

    @Override
    public void setCode() {

    }

    @Override
    public void setCodeBlock() {

    }

    @Override
    public void setLine() {

    }

    @Override
    public void setUnorderedList() {

    }

    @Override
    public void setTaskList() {

    }

    @Override
    public void setOrderedList() {

    }

    @Override
    public void setOutdent() {

    }

    @Override
    public void setIndent() {

    }

    @Override
    public void setJustify(String justify) {

    }

    @Override
    public void insertTable(int row, int col) {

    }

    @Override
    public void setBlockQuote() {

    }

    @Override
    public void setPlaceholder(String value) {
        webMark.setPlaceholder(value);
    }

    @Override
    public void setHeight(int height) {

    }

    @Override
    public void blur() {

    }

    @Override
    public void destroy() {

    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {


            }

        }
    };
}
