/*
 * Hosts a chapter editor built on a MarkWebView: once the editor script reports it has loaded, the
 * chapter's stored content is passed to the web editor, and edits, word counts, styles and
 * exported documents come back through the library's callbacks. Edits are posted as DocEventMsg
 * events on EventBus. A save asks the web editor for a msword export, writes the decoded bytes to
 * a .docx under the chapter's root folder, and a main-thread Handler then ends the save according
 * to saveType: stay, close, or open another chapter. A global layout listener watches the visible
 * window height to tell when the soft keyboard opens or closes, swaps the formatting footer for
 * the punctuation bar, and pins and releases the web view height around the change.
 */
package me.wxz.writing.quick.two.Editor;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norsavio.editorlib.utils.NativeUtils;
import cn.com.norsavio.editorlib.web.mark.MarkWebView;
import cn.com.norsavio.editorlib.web.mark.bean.JsUrlBean;
import cn.com.norsavio.editorlib.web.mark.bean.SaveDataBean;
import cn.com.norsavio.editorlib.web.mark.bean.StyleBean;
import cn.com.norsavio.editorlib.web.mark.callback.MarkJsCallbackReceiver;
import cn.com.norsavio.editorlib.web.mark.callback.OnMarkJsCallbackListener;
import cn.com.norsavio.editorlib.web.mark.callback.OnMarkListener;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.events.DocEventMsg;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SendUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.ToastUtils;

import java.io.FileOutputStream;
import java.util.List;

import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.Listener.OnChangeChapterListener;
import me.wxz.writing.quick.two.Listener.OnDocsListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.File;
import me.wxz.writing.quick.two.Views.ChangeChapterView;
import me.wxz.writing.quick.two.Views.EditorFooter;
import me.wxz.writing.quick.two.Views.PunctuationView;
import me.wxz.writing.quick.two.utils.MyMD5Util;
import me.wxz.writing.quick.two.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

// 打开章节编辑器
public class ChapterEditorActivity extends BaseActivity implements OnMarkJsCallbackListener, OnMarkListener, OnDocsListener, OnChangeChapterListener {

    /**
     * Values for Message.what on handler: SAVETYPEMSG resets saveType to -1, and WORDSNUM carries
     * an Integer word count in obj.
     */
    private final static int SETHTMLSUCCESS = 20001;
    private final static int UPDATEDOC = 20002;
    private final static int EDITPICTURE = 20003;
    private final static int SAVETYPEMSG = 20005;
    private final static int DOCHANDLE = 20006;
    private final static int SAVEFAIL = 20007;
    private final static int INITBASE64IMG = 20008;
    private final static int TESTINGBASE64IMG = 20009;
    private final static int SAVEDAOMSG = 20010;
    private final static int DOOBLEDRAW = 20011;
    private final static int STARTADD = 20012;
    private final static int WORDSNUM = 20013;
    private final static int SETWORDSVIS = 20014;
    private LinearLayout layoutWeb;
    private ImageButton ibtnBack, ibtnSave, rlUndo, rlRedo;
    private MarkWebView webMark;
    private String html;
    private Chapters chapters;
    /**
     * docId and bookId come from the intent. newDocId stays 0 until the chapter popup picks
     * another chapter; a nonzero value makes a finished save with saveType 1 reopen this activity
     * on that chapter.
     */
    private long docId, newDocId = 0l, bookId;
    private File file;
    private TextView wordNum;
    /**
     * Latest word count; it is shown in wordNum as the number followed by 字 and copied into each
     * DocData.
     */
    private int wordNumInt;
    private View viewStatus;
    private EditorFooter editorFooter;
    private PunctuationView punctuationView;
    private boolean isSoftStatus = false;
    /**
     * heightDiff measured while the keyboard was hidden, that is, space below the visible frame;
     * it is subtracted when the keyboard height is stored.
     */
    private int bottomHeight = 0;
    /**
     * Target .docx path. SaveFileNow fills it in and the OnSaveData writer thread reads it, so it
     * must hold the full file path before the export result is handled.
     */
    private String outPath;
    /**
     * When true, the next keyboard-hidden layout pass leaves the toolbars as they are instead of
     * blurring the editor and restoring the footer; that pass clears it.
     */
    private boolean needHide = false;
    private boolean isSaveDoc = false;
    /**
     * Background colour last reported for a label style by OnMarkStyles; setIcon_BgColor compares
     * it with #fff579 to decide which colour to apply.
     */
    private String colorString = "#ffffff";
    private DaoManager daoManager;
    private DocEventMsg docEventMsg;
    /**
     * -1 means no save in progress, 1 means save and stay (or switch chapter if newDocId is set),
     * and 2 means save and close; any value above -1 marks posted events as saves.
     */
    private int saveType = -1;
    /**
     * Chapter picker shown as a popup by setMenulist; it reports the picked chapter through
     * setNewChapterInfo.
     */
    private ChangeChapterView changeChapterView;

    @Override
    public void onClick(View view) {
        // Save and back both go through SaveFileNow. Only saveType differs, and it decides what
        // the handler does once the write finishes.
        switch (view.getId()) {

            case R.id.ibtnSave:
                // 保存
                saveType = 1;
                SaveFileNow();
                break;

            case R.id.ibtnBack:
                // 保存并返回
                saveType = 2;
                SaveFileNow();
                break;

            case R.id.rlRedo:
                // 回撤重做
                webMark.redo();
                break;

            case R.id.rlUndo:
                // 回撤撤销
                webMark.undo();
                break;
        }
    }

    // 保存输入的内容，立即保存
    private void SaveFileNow() {
        // The chapter is read again so that its status and title reflect the database, not the
        // copy held since loading.
        chapters = daoManager.getChapterInfoWithId(docId);
        // Status 1 ends the screen at once with no export, whichever button started the save; the
        // saveType set by the caller is left as it is.
        if (chapters.getStatus() == 1) {
            finish();
            return;
        }
        outPath = file.getRootFile().getBasePath() + "file/";
        if (!FileUtils.isFolderExist(outPath)) {
            FileUtils.makeFolders(outPath);
        }
        // The export request is sent while outPath still names only the folder. The next line
        // completes it to folder plus title plus .docx, e.g. base/file/ and title Ch1 give
        // base/file/Ch1.docx, which is the path OnSaveData writes.
        save("msword", "", "");
        outPath = outPath + chapters.getTitle() + ".docx";
        // Status here is never 1, so the Markdown is fetched when status is 0 or when the .docx
        // does not exist yet. A back press (saveType 2) shows no loading dialog. When status is
        // another value and the .docx exists, only the export is requested.
        if(chapters.getStatus() == 0 || !FileUtils.isFileExist(outPath)) {
            // 获取Markdown数据
            if (saveType != 2) {
                showLoadingTitle("保存中...");
            }
            getMarkdown();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_editor);
    }

    @Override
    public void initViews() {
        // Dark status bar icons; viewStatus is sized to the status bar later, in setDatas.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        viewStatus = findViewById(R.id.viewStatus);
        ibtnBack = findViewById(R.id.ibtnBack);
        wordNum = findViewById(R.id.wordNumTV);
        webMark = findViewById(R.id.webMark);
        editorFooter = findViewById(R.id.editor_Footer);
        punctuationView = findViewById(R.id.editor_Punctuation);
        layoutWeb = findViewById(R.id.layoutWeb);

        ibtnSave = findViewById(R.id.ibtnSave);
        rlRedo = findViewById(R.id.rlRedo);
        rlUndo = findViewById(R.id.rlUndo);
    }

    @Override
    public void initDatas() {
        // Both ids default to 0 when the extras are absent; docId selects the chapter that create
        // and SaveFileNow load.
        docId = getIntent().getLongExtra("docId", 0);
        bookId = getIntent().getLongExtra("bookId", 0);
        // The chapter picker is built here because its constructor takes bookId; its listener is
        // attached in setListener.
        changeChapterView = new ChangeChapterView(ChapterEditorActivity.this, bookId);
        // Save, undo and redo stay hidden until the layout listener sees the keyboard open.
        ibtnSave.setVisibility(View.GONE);
        rlRedo.setVisibility(View.GONE);
        rlUndo.setVisibility(View.GONE);
    }

    @Override
    public void setDatas() {
        // 设置状态栏高度
        setStautsHeight(viewStatus);
        // This activity is registered as the JS callback listener before the script is loaded,
        // since OnLoadjsed is how the editor reports that load.
        MarkJsCallbackReceiver.create().setOnMarkJsCallbackListener(this);
        daoManager = DaoManager.getInstance(ChapterEditorActivity.this);
        webMark.setDebug(true);
        // 加载js
        String jsName = MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(ChapterEditorActivity.this)) + ".js";
        loadScript(LocalConfig.jsPath + jsName);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        ibtnSave.setOnClickListener(this);
        rlRedo.setOnClickListener(this);
        rlUndo.setOnClickListener(this);
        editorFooter.setOnDocsListener(this);
        punctuationView.setOnDocsListener(this);
        changeChapterView.setOnChangeChapterListener(this);
        // The global layout listener is the only keyboard detector here; it runs on every layout
        // pass of layoutWeb's view tree.
        layoutWeb.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void OnLoaded(boolean isLoaded) { }

    @Override
    public void OnRendererCrash() { }

    // js加载成功回调
    @Override
    public void OnLoadjsed(JsUrlBean jsUrlBean) {
        // Nothing is set up unless the script reports itself loaded.
        if (jsUrlBean.isLoaded()) {
            if (docId > 0) {
                // 数据库中的HTML内容
                chapters = daoManager.getChapterInfoWithId(docId);
            }
            // 获取章节本地文件内容
            wordNumInt = chapters.getWordNum();
            file = daoManager.getFile(chapters.getFileId());
            wordNum.setText(wordNumInt + "字");
            String content = daoManager.readFileJson(file);
            // The stored chapter file content is handed to the editor as Markdown, and a null or
            // empty read starts the editor blank. In both cases the key comes from NativeUtils
            // applied to the stored public key.
            if (content != null && content.length() > 0) {
                create(NativeUtils.getPublicKey(SharedUtils.getPublic_Key(ChapterEditorActivity.this)),
                        content, "", "markdown");
            } else {
                create(NativeUtils.getPublicKey(SharedUtils.getPublic_Key(ChapterEditorActivity.this)),
                        "", "", "markdown");
            }
        }
    }

    @Override
    public void OnHtmlData(String html) { }

    @Override
    public void OnMarkBlur(boolean isBlur) { }

    @Override
    public void OnMarkFocus(boolean isFocus) { }

    // 编辑器变化，自动保存
    @Override
    public void OnMarkData(String markdown) {
        Log.e("TAG", "OnMarkData: " + markdown);
        // Empty Markdown is ignored, so an empty editor state posts no update.
        if (!StringUtils.isEmpty(markdown)) {
            html = markdown;
            // The event is posted from a new thread, which reads the html field at the moment it
            // runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendDocMsg(1000, html);
                }
            }).start();
        }
    }

    /**
     * Type 1000 marks an edit, 1001 a finished save and 1002 a deletion. An empty html gives a
     * message whose DocData is null.
     */
    private void sendDocMsg(int type, String html) {

        DocData docData = null;
        if (!StringUtils.isEmpty(html)) {
            docData = new DocData();
            docData.setHtml(html);
            // Both the text and the title of DocData are set to the chapter title; the body goes
            // in html.
            docData.setText(chapters.getTitle());
            docData.setTitle(chapters.getTitle());
            docData.setWordNum(wordNumInt);
        }
        docEventMsg = new DocEventMsg();
        docEventMsg.setType(type);
        docEventMsg.setDocId(docId);
        // The save flag is true whenever saveType is 1 or 2, so an edit reported during a save is
        // marked as part of that save.
        docEventMsg.setSave(saveType > -1);
        docEventMsg.setDocData(docData);
        EventBus.getDefault().post(docEventMsg);
    }

    @Override
    public void OnTextData(String text) { }

    @Override
    public void OnJsonData(String json) { }

    @Override
    public void OnMarkImgsData(String imgsData) { }

    // 保存到docx文件
    @Override
    public void OnSaveData(final SaveDataBean saveDataBean) {

        // Only msword results are handled; other content types are ignored.
        if (saveDataBean.getContentType().equals("msword")) {
            // 执行保存操作
            String base64 = saveDataBean.getValue();
            // A value shorter than 7 characters counts as a failed export: nothing is written, and
            // the save ends as a failed write does.
            if (!StringUtils.isEmpty(base64) && base64.length() >= 7) {
                if (!StringUtils.isEmpty(base64)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The value is decoded as standard Base64 on the writer thread, and
                            // any older file at outPath is deleted before the new bytes are
                            // written.
                            byte[] fileData = Base64.decode(saveDataBean.getValue(), Base64.DEFAULT);
                            FileOutputStream fos = null;
                            try {
                                // 保存word文档到指定文件夹
                                if (FileUtils.isFileExist(outPath)) {
                                    FileUtils.deleteFile(outPath);
                                }
                                fos = new FileOutputStream(new java.io.File(outPath));
                                fos.write(fileData);
                                fos.close();
                            } catch (Exception e) {
                                // On failure saveType is reset at once. When TITLEDISMISS arrives
                                // 500 ms later, it neither posts the save event nor closes or
                                // switches the chapter.
                                handler.sendEmptyMessage(SAVETYPEMSG);
                                handler.sendEmptyMessageDelayed(SAVEDAOMSG, 100);
                                Message msg = new Message();
                                msg.what = TOAST;
                                msg.obj = "保存失败";
                                handler.sendMessageDelayed(msg, 300);
                                e.printStackTrace();
                            }
                            // Sent on success and on failure alike. The TITLEDISMISS case closes the
                            // loading dialog and finishes the save according to saveType.
                            handler.sendEmptyMessageDelayed(TITLEDISMISS, 500);
                        }
                    }).start();
                }
            } else {
                ToastUtils.show(this, "保存失败");
                handler.sendEmptyMessage(SAVETYPEMSG);
                handler.sendEmptyMessageDelayed(TITLEDISMISS, 500);
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs its
     * messages on the main thread. Background threads go through it to touch views and saveType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVETYPEMSG:
                    saveType = -1;
                    break;
                case TITLEDISMISS:
                    disMissTitleLoading();
                    // saveType is still above 0 only when the write succeeded, because failures
                    // queue SAVETYPEMSG before this delayed message. The 1001 event carries no
                    // DocData because its html is empty.
                    if (saveType > 0) {
                        sendDocMsg(1001, "");
                    }
                    if (saveType == 2) {
                        finish();
                    } else if (saveType == 1) {
                        // With saveType 1 and no chapter picked, the screen stays open. With a
                        // picked chapter, a new editor instance opens on that chapter and this one
                        // finishes.
                        if (newDocId > 0) {
                            Chapters chapters = daoManager.getChapterInfoWithId(newDocId);
                            intent = new Intent(ChapterEditorActivity.this, ChapterEditorActivity.class);
                            intent.putExtra("docId", chapters.getID());
                            intent.putExtra("bookId", chapters.getBookId());
                            intent.putExtra("isEdit", true);
                            Jump(intent);
                            finish();
                        }
                    }
                    // saveType is reset after every TITLEDISMISS, so the next save starts from the
                    // idle state.
                    handler.sendEmptyMessage(SAVETYPEMSG);
                    break;
                case TOAST:
                    ToastUtils.show(ChapterEditorActivity.this, (String) msg.obj);
                    break;
                case WORDSNUM:
                    // obj is the Integer boxed by OnWordsNumber.
                    wordNumInt = (int) msg.obj;
                    wordNum.setText(wordNumInt + "字");
                    break;
            }
        }
    };

    @Override
    public void OnMarkStyles(List<StyleBean> states) {

        // Each style named label whose value contains background-color sets colorString to the
        // part after the first colon, up to any next colon. For example, background-color:#fff579
        // gives #fff579. With several matches, the last one wins.
        for (int i = 0; i < states.size(); i++) {
            StyleBean state = states.get(i);
            if (state.getName().equals("label")) {
                if (state.getValue().indexOf("background-color") != -1) {
                    Log.e("TAG", "OnMarkStylesValue: " + state.getValue());
                    Log.e("TAG", "OnMarkStylesName: " + state.getName());
                    colorString = state.getValue().split(":")[1];
                }
            }
        }
    }

    @Override
    public void OnWordsNumber(int num) {
        Log.e("TAG", "OnWordsNumber: " + num);
        // The count is sent through handler, so the TextView is updated on the main thread
        // whichever thread calls this.
        Message msg = new Message();
        msg.what = WORDSNUM;
        msg.obj = num;
        handler.sendMessage(msg);
    }

    @Override
    public void loadScript(String src) {
        webMark.loadScript(src);
    }

    @Override
    public void loadJs(String name, String code) {
        webMark.loadJs(name, code);
    }

    @Override
    public void create(String key, String value, String extra, String format) {
        // The chapter, its file and its word count are reloaded from docId before the editor is
        // created, replacing the values OnLoadjsed read earlier.
        chapters = daoManager.getChapterInfoWithId(docId);
        file = daoManager.getFile(chapters.getFileId());
        wordNumInt = chapters.getWordNum();
        webMark.create(key, value, extra, format);
    }

    @Override
    public void save(String name, String value, String extra) {
        webMark.save(name, value, extra);
    }

    @Override
    public void setPlaceholder(String placeholder) {
        webMark.setPlaceholder(placeholder);
    }

    @Override
    public void setHeight(int height) {
        webMark.setHeight(height);
    }

    @Override
    public void setBold() {
        webMark.setBold();
    }

    @Override
    public void setItalic() {
        webMark.setItalic();
    }

    @Override
    public void setIndent() {
        webMark.setIndent();
    }

    @Override
    public void setOutdent() {
        webMark.setOutdent();
    }

    @Override
    public void setJustify(String justify) {
        webMark.setJustify(justify);
    }

    @Override
    public void setUnderline() {
        webMark.setUnderline();
    }

    @Override
    public void setStrike() {
        webMark.setStrike();
    }

    @Override
    public void setFontColor(String color) {
        webMark.setFontColor(color);
    }

    @Override
    public void setBackgroundColor(String color) {
        webMark.setBackgroundColor(color);
    }

    @Override
    public void setFontSize(int size) {
        webMark.setFontSize(size);
    }

    @Override
    public void setLine() {
        webMark.setLine();
    }

    @Override
    public void setLink(String href, String title) {
        webMark.setLink(href, title);
    }

    @Override
    public void setUnorderedList() {
        webMark.setUnorderedList();
    }

    @Override
    public void setOrderedList() {
        webMark.setOrderedList();
    }

    @Override
    public void setTaskList() {
        webMark.setTaskList();
    }

    @Override
    public void setBlockQuote() {
        webMark.setBlockQuote();
    }

    @Override
    public void insertText(String text) {
        webMark.insertText(text);
    }

    @Override
    public void insertImage(String src, String alt) {
        webMark.insertImage(src, alt);
    }

    @Override
    public void insertTable(int line, int row) {
        webMark.insertTable(line, row);
    }

    @Override
    public void setHTML(String html, int addUndoStack) {
        webMark.setHTML(html, addUndoStack);
    }

    @Override
    public void setMarkdown(String markdown, int addUndoStack) {
        webMark.setMarkdown(markdown, addUndoStack);
    }

    @Override
    public void blur() {
        webMark.blur();
    }

    @Override
    public void focus() {
        webMark.focus();
    }

    @Override
    public void getHTML() {
        webMark.getHTML();
    }

    @Override
    public void getMarkdown() {
        webMark.getMarkdown();
    }

    @Override
    public void getJSON() {
        webMark.getJSON();
    }

    @Override
    public void getTEXT() {
        webMark.getTEXT();
    }

    @Override
    public void getIMGS() {
        webMark.getIMGS();
    }

    @Override
    public void undo() {
        webMark.undo();
    }

    @Override
    public void redo() {
        webMark.redo();
    }

    @Override
    public void destroy() {
        webMark.destroy();
    }

    @Override
    public void setCode() {
        webMark.setCode();
    }

    @Override
    public void setCodeBlock() {
        webMark.setCodeBlock();
    }

    // keyboard = 0 显示键盘
    // keyboard = 1 隐藏软键盘
    // 其他值 隐藏键盘
    @Override
    public void setKeyBoard(int keyboard) {

        // Before hiding, needHide stops the coming keyboard-hidden layout pass from restoring the
        // footer, and the web view height is pinned so the content does not jump.
        if (keyboard == 1) {
            needHide = true;
            lockHeight();//锁定内容高度，防止跳闪。
            hideInput();
        } else if (keyboard == 0) {
            // Showing the keyboard releases the pinned height 200 ms later through unLockHeight.
            toggleInput();
            unLockHeight();//解除内容高度锁定
        } else {
            hideInput();
        }
    }

    /**
     * heightDiff from the previous layout pass; a value above 250 means the keyboard was already
     * open.
     */
    private int heightDif = 0;//软键盘弹出隐藏状态记录

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            layoutWeb.getWindowVisibleDisplayFrame(r);
            int screenHeight = layoutWeb.getRootView().getHeight();
            // Height of the root view below the visible frame; more than 250 px is taken as the
            // keyboard. For example, root height 2340 and frame bottom 1500 give 840.
            int heightDiff = screenHeight - r.bottom;
            if (heightDiff > 250) {
                // 显示软键盘时
                isSoftStatus = true;
                // If the keyboard was already open on the last pass, there is nothing to redo.
                // heightDif keeps its earlier value above 250 because the return skips the update
                // at the end.
                if (heightDif > 250) {//两次都显示，只执行一次
                    return;
                }
                // The stored keyboard height removes the space seen while the keyboard was hidden,
                // plus 43 more, e.g. 840 - 120 - 43 = 677.
                SharedUtils.setSoftHeight(ChapterEditorActivity.this, heightDiff - bottomHeight - 43);//储存键盘高度
                editorFooter.setVisibility(View.GONE);
                editorFooter.setHideMoreMenu();
                punctuationView.setVisibility(View.VISIBLE);
                ibtnSave.setVisibility(View.VISIBLE);
                rlUndo.setVisibility(View.VISIBLE);
                rlRedo.setVisibility(View.VISIBLE);
                // The punctuation bar takes the stored keyboard height, and the web view height is
                // released.
                setPunSoftHeight();
            } else {
                try {
                    isSoftStatus = false;
                    punctuationView.setTabLine(-1);//隐藏键盘时清除选中线
                    // A hide caused by a formatting action or by setKeyBoard(1) keeps the current
                    // toolbars and only consumes the flag.
                    if (needHide) {
                        needHide = false;
                    } else {
                        webMark.blur();
                        editorFooter.setVisibility(View.VISIBLE);
                        punctuationView.setVisibility(View.GONE);
                        ibtnSave.setVisibility(View.GONE);
                        rlUndo.setVisibility(View.GONE);
                        rlRedo.setVisibility(View.GONE);
                    }
                    // The gap seen in the hidden state is remembered for the next keyboard height
                    // calculation.
                    bottomHeight = heightDiff;
                } catch (Exception e) { }
            }
            heightDif = heightDiff;
        }
    };

    /**
     * After 200 ms the web view returns to height 0 with weight 1, so it fills the space left in
     * its LinearLayout.
     */
    public void unLockHeight() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webMark.getLayoutParams(); //取webMark当前的布局参数
                linearParams.height = 0;
                linearParams.weight = 1.0f;
                webMark.setLayoutParams(linearParams);
            }
        }, 200);
    }

    /**
     * Pins the web view to a fixed height by editing its LayoutParams object in place with weight
     * 0, so its size does not follow the keyboard until unLockHeight runs.
     */
    public void lockHeight() {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webMark.getLayoutParams(); //取webMark当前的布局参数
        // With the keyboard closed, min is the current height minus the stored keyboard height.
        // The current height is kept when the app height minus twice the keyboard height is at
        // least min; otherwise min is used. For example, app 2200, keyboard 700, view 1800 give
        // min 1100, and 2200 - 1400 = 800 < 1100, so the height is 1100. With the keyboard already
        // open, the current height is kept.
        if (heightDif < 250) {
            //不是第二次修改高度时
            int min = webMark.getHeight() - SharedUtils.getSoftHeight(ChapterEditorActivity.this);
            if (BaseApplication.height - SharedUtils.getSoftHeight(ChapterEditorActivity.this) * 2 >= min) {
                //  内容高度，未超过缩小键盘的画布高度
                linearParams.height = webMark.getHeight();
            } else {
                //  内容高度，已经超过缩小键盘的画布高度
                linearParams.height = min;
            }
        } else {
            //第二次更改键盘状态来显示键盘
            linearParams.height = webMark.getHeight();
        }
        linearParams.weight = 0.0f;
    }

    /**
     * Selects the first tab of the punctuation bar, resets it and sizes its menu to the stored
     * keyboard height, then releases the web view height.
     */
    private void setPunSoftHeight() {
        punctuationView.setTabLine(0);
        punctuationView.initSet();
        punctuationView.setPumMenuHeight(SharedUtils.getSoftHeight(ChapterEditorActivity.this));
        unLockHeight();
    }

    /**
     * The same steps as setPunSoftHeight, applied to the formatting footer.
     */
    private void setSoftHeight() {
        editorFooter.initSet();
        editorFooter.setTabLine(0);
        editorFooter.setMenuHeight(SharedUtils.getSoftHeight(ChapterEditorActivity.this));
        unLockHeight();
    }

    // 目录按钮
    @Override
    public void setMenulist() {
        // 目录
        Log.e("TAG", "setMenulist: menuList");
        // The picker popup closes on a back press or an outside touch; a pick comes back in
        // setNewChapterInfo.
        new XPopup.Builder(ChapterEditorActivity.this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(changeChapterView)
                .show();
    }

    @Override
    public void setDeleteBtn() {
        // 删除
        Log.e("TAG", "setDeleteBtn: delete");
        // dialogType tells onDialogConfirm which prompt was confirmed: 1 deletes and 2 saves.
        dialogType = 1;
        showDialog("删除提醒", "确定要删除此章节", null, "删除", R.color.themeRed);
    }

    @Override
    protected void onDialogConfirm() {
        super.onDialogConfirm();
        if (dialogType == 1) {
            // The deletion is followed by a 1002 event with no DocData, and then the screen
            // closes.
            daoManager.deleteChapterWithID(docId);
            sendDocMsg(1002, "");
            ToastUtils.show(ChapterEditorActivity.this, "删除成功");
            finish();
        } else if(dialogType == 2) {
            // Confirming the export prompt starts a save that stays on this chapter.
            saveType = 1;
            SaveFileNow();
        }
    }

    @Override
    public void setEditBtn() {
        Log.e("TAG", "setEditBtn: edit");
    }

    @Override
    public void setChangeChapter() {
        Log.e("TAG", "setChangeChapter: setChangeChapter");
        editorFooter.setHideMoreMenu();
    }

    // 导出按钮
    @Override
    public void setExport() {
        Log.e("TAG", "setExport: setExport");
        editorFooter.setHideMoreMenu();
        // 分享文件
        chapters = daoManager.getChapterInfoWithId(docId);
        if (chapters.getStatus() == 1) {
            try {
                String outPath = chapters.getFile().getRootFile().getBasePath() + "file/" +
                        chapters.getTitle() + ".docx";
                String sharePath = this.getExternalFilesDir(null) + "/share/doc/";
                if (!FileUtils.isFolderExist(sharePath)) {
                    FileUtils.makeDirs(sharePath);
                }
                // The share folder is deleted and a new subfolder named after the current time in
                // milliseconds is made, so each share gets its own path.
                FileUtils.deleteFile(new java.io.File(sharePath));
                sharePath += System.currentTimeMillis() + "/";
                if (!FileUtils.isFolderExist(sharePath)) {
                    FileUtils.makeDirs(sharePath);
                }
                sharePath += chapters.getTitle() + ".docx";
                // A missing .docx ends the export with no message; any exception is also dropped.
                if (!FileUtils.isFileExist(outPath)) {
                    return;
                }
                FileUtils.copyFile(outPath, sharePath);
                // The copy is shared, not the original file.
                SendUtils.shareMultiSingle(new java.io.File(sharePath), ChapterEditorActivity.this);
            } catch (Exception e) {
            }
        } else {
            dialogType = 2;
            showDialog("导出提醒", "您尚未保存章节，请先保存后在导出", null,
                    "保存", R.color.black);
        }
    }

    // 符号选择
    @Override
    public void setPunctuationView(View view) {
        // Each punctuation key id inserts a fixed string at the cursor; both quote keys insert the
        // same straight double quote.
        if (view.getId() == R.id.dyh) {
            Log.e("TAG", "setPunctuationView: 逗号");
            webMark.insertText(",");
        } else if (view.getId() == R.id.dh) {
            webMark.insertText("、");
        } else if (view.getId() == R.id.hg) {
            webMark.insertText("-");
        } else if (view.getId() == R.id.bl) {
            webMark.insertText("～");
        } else if (view.getId() == R.id.mh) {
            webMark.insertText(":");
        } else if (view.getId() == R.id.syh) {
            webMark.insertText("\"");
        } else if (view.getId() == R.id.syh_1) {
            webMark.insertText("\"");
        } else if (view.getId() == R.id.jh) {
            webMark.insertText("。");
        } else if (view.getId() == R.id.gth) {
            webMark.insertText("!");
        } else if (view.getId() == R.id.xy) {
            webMark.insertText("<");
        } else if (view.getId() == R.id.dy) {
            webMark.insertText(">");
        } else if (view.getId() == R.id.ch) {
            webMark.insertText("x");
        } else if (view.getId() == R.id.dkh) {
            webMark.insertText("{");
        } else if (view.getId() == R.id.dkh_1) {
            webMark.insertText("}");
        } else if (view.getId() == R.id.zxg) {
            webMark.insertText("/");
        } else if (view.getId() == R.id.smh) {
            webMark.insertText("《");
        } else if (view.getId() == R.id.smh_1) {
            webMark.insertText("》");
        } else if (view.getId() == R.id.at) {
            webMark.insertText("@");
        } else if (view.getId() == R.id.slh) {
            webMark.insertText("……");
        } else if (view.getId() == R.id.xjh) {
            webMark.insertText("^");
        } else if (view.getId() == R.id.rmb) {
            webMark.insertText("¥");
        } else if (view.getId() == R.id.doller) {
            webMark.insertText("$");
        }
    }

    // 加粗
    @Override
    public void setIcon_B() {
        // Formatting actions set needHide so that the next keyboard hide keeps the editing
        // toolbars visible.
        needHide = true;
        webMark.setBold();
    }

    // 斜体
    @Override
    public void setIcon_I() {
        needHide = true;
        webMark.setItalic();
    }

    // 下划线
    @Override
    public void setIcon_U() {
        needHide = true;
        webMark.setUnderline();
    }

    // 删除线
    @Override
    public void setIcon_S() {
        needHide = true;
        webMark.setStrike();
    }

    // 背景色
    @Override
    public void setIcon_BgColor() {
        needHide = true;
        // Toggles the highlight. When the last reported label background is exactly #fff579, white
        // is applied and colorString is updated. Otherwise #fff579 is applied and colorString is
        // not changed here.
        if (colorString.equals("#fff579")) {
            webMark.setBackgroundColor("#ffffff");
            colorString = "#ffffff";
        } else {
            webMark.setBackgroundColor("#fff579");
        }
    }

    // 一级标题
    @Override
    public void setH1() {
        needHide = true;
        // setFontSize levels used here: 1 for the first-level heading, 2 for the second level and
        // 0 for body text.
        setFontSize(1);
    }

    // 二级标题
    @Override
    public void setH2() {
        needHide = true;
        setFontSize(2);
    }

    // 普通字体
    @Override
    public void setWord() {
        needHide = true;
        setFontSize(0);
    }

    // 左对齐
    @Override
    public void setWord_left() {
        needHide = true;
        webMark.setJustify("left");
    }

    // 居中显示
    @Override
    public void setWord_center() {
        needHide = true;
        webMark.setJustify("center");
    }

    // 右对齐
    @Override
    public void setWord_right() {
        needHide = true;
        webMark.setJustify("right");
    }

    // 向右凸出
    @Override
    public void setIcon_Forward() {
        needHide = true;
        // setOutdent backs the forward icon and setIndent backs the backward icon.
        webMark.setOutdent();
    }

    // 向左缩进
    @Override
    public void setIcon_Backward() {
        needHide = true;
        webMark.setIndent();
    }

    @Override
    public void setNewChapterInfo(Chapters mdoc) {
        // Picking a chapter whose id is 0 or less does nothing.
        Log.e("TAG", "setNewChapterInfo: " + mdoc.getID() + " " + mdoc.getTitle());
        // 保存当前章节
        if (mdoc.getID() > 0) {
            // newDocId is set before either path because the handler reads it. The cached
            // chapter's status decides what happens: status 0 saves first, and the switch takes
            // place in the TITLEDISMISS handling once the write finishes; status 1 switches at
            // once; any other status does nothing.
            newDocId = mdoc.getID();
            // 切换文档
            if (chapters.getStatus() == 0) {
                // 保存当前数据
                saveType = 1;
                SaveFileNow();
            } else if(chapters.getStatus() == 1) {
                // Switching opens a new ChapterEditorActivity with the picked chapter's ids and
                // isEdit set to true, then closes this one.
                Chapters chapters = daoManager.getChapterInfoWithId(newDocId);
                intent = new Intent(ChapterEditorActivity.this, ChapterEditorActivity.class);
                intent.putExtra("docId", chapters.getID());
                intent.putExtra("bookId", chapters.getBookId());
                intent.putExtra("isEdit", true);
                Jump(intent);
                finish();
            }
        }
    }

}
