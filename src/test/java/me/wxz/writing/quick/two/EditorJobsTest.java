package me.wxz.writing.quick.two;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.com.norsavio.editorlib.web.mark.MarkWebView;
import cn.com.norsavio.editorlib.web.mark.callback.MarkJsCallbackReceiver;

import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.events.DocEventMsg;
import com.telririx.bklib.utils.SharedUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Activity.OutlineActivity;
import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.Editor.ChapterEditorActivity;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.OutlineAndNote;
import me.wxz.writing.quick.two.Views.PunctuationView;
import me.wxz.writing.quick.two.utils.MyMD5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The chapter editor and the outline (J13–J19). Robolectric runs no JavaScript: the page's part is
 * played by calling MarkJsCallbackReceiver.executeCallback as the editor script would, and the
 * commands sent to the page are read back from the WebView.
 */
public class EditorJobsTest extends HomeScreens {
    private static final byte[] WORD = "PK\u0003\u0004 a docx".getBytes();
    private final List<DocEventMsg> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // One process has one files folder: DaoManager's paths were fixed by the first test, while
        // Robolectric gives each test a new folder. OutlineActivity writes under AppPath.
        BaseApplication.AppPath = DaoManager.docPath.substring(0, DaoManager.docPath.length() - "/assets/doc/".length());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDoc(DocEventMsg msg) {
        events.add(msg);
    }

    @Test
    public void j13ContentLoadsAndEditsAutosaveWithWordCount() throws Exception {
        long book = dao.createBook("夜航", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        Chapters ch = chapter(book, volume, "一", "他说：\"走\"\n", 5);
        // the page finishes loading before the screen's first layout, which blurs the editor
        ActivityController<ChapterEditorActivity> c = Robolectric.buildActivity(ChapterEditorActivity.class, tapChapter(openCatalogue(book), 1)).create();
        ChapterEditorActivity e = c.get();

        WebView web = e.findViewById(R.id.webMark);
        ShadowWebView page = shadowOf(web);
        assertNull(page.getLastEvaluatedJavascript()); // the script waits for the page
        page.getWebViewClient().onPageFinished(web, MarkWebView.BASE_URL);
        String script = LocalConfig.jsPath + MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(app)) + ".js";
        assertTrue(js(e).contains("s.src=" + JSONObject.quote("file://" + script)));
        opened.add(c.start().postCreate(null).resume().visible());
        idle();

        play("LOADJSED", "{\"tag\":\"editor\",\"loaded\":true}");
        assertTrue(js(e).startsWith("mark.create("));
        assertTrue(js(e).endsWith("," + JSONObject.quote("他说：\"走\"\n") + ",\"\",\"markdown\");"));
        assertEquals("5字", text(e, R.id.wordNumTV));

        play("WORDSNUMBER", "7");
        assertEquals("7字", text(e, R.id.wordNumTV));
        play("MARKDATA", ""); // nothing to save
        Thread.sleep(200);
        assertTrue(events.isEmpty());
        play("MARKDATA", "他说：走吧");
        waitFor(() -> "他说：走吧".equals(dao.readFileJson(dao.getFile(ch.getFileId()))));
        Chapters stored = dao.getChapterInfoWithId(ch.getID());
        assertEquals(7, stored.getWordNum());
        assertEquals(0, stored.getStatus());
        assertEquals(1000, events.get(0).getType());
        assertFalse(events.get(0).isSave());
    }

    @Test
    public void j14SaveWritesDocxUnderRootFileFolderAndRefreshesRow() throws Exception {
        long book = dao.createBook("存稿", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        Chapters ch = chapter(book, volume, "二", "旧稿", 2);
        CatalogueActivity cat = openCatalogue(book);
        ChapterEditorActivity e = ready(openEditor(cat, 1));
        File docx = docx(ch);

        e.findViewById(R.id.ibtnSave).performClick();
        assertEquals("mark.getMarkdown();", js(e));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        play("SAVEDATA", "{\"contentType\":\"msword\",\"value\":\"UEsD\"}"); // too short to be a file
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(docx.exists());
        waitFor(() -> !loading.isShowing()); // the failed save ends

        e.findViewById(R.id.ibtnSave).performClick();
        play("SAVEDATA", "{\"contentType\":\"msword\",\"value\":\"" + Base64.encodeToString(WORD, Base64.NO_WRAP) + "\"}");
        play("MARKDATA", "新稿");
        waitFor(() -> events.size() == 2 && "新稿".equals(dao.readFileJson(dao.getFile(ch.getFileId()))));
        assertEquals(1001, events.get(1).getType()); // the list's row is refreshed
        assertTrue(events.get(0).isSave());
        assertArrayEquals(WORD, Files.readAllBytes(docx.toPath()));
        assertEquals(1, dao.getChapterInfoWithId(ch.getID()).getStatus());
        assertEquals(1, ((Chapters) menu(cat).getExpandableListAdapter().getChild(0, 0)).getStatus());
        assertFalse(e.isFinishing());

        e.findViewById(R.id.ibtnBack).performClick(); // saved already: back just closes
        assertTrue(e.isFinishing());
    }

    @Test
    public void j15PunctuationStyleAndUndoKeysSendTheirCommands() throws Exception {
        long book = dao.createBook("标点", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        chapter(book, volume, "三", "", 0);
        ChapterEditorActivity e = ready(openEditor(openCatalogue(book), 1));
        Object[][] keys = {
                {R.id.dh, "mark.insertText(\"、\");"}, {R.id.ibtnBold, "mark.setBold();"},
                {R.id.style_title, "mark.setFontSize(1);"}, {R.id.rlUndo, "mark.undo();"},
                {R.id.ibtnBackground, "mark.setBackgroundColor(\"#fff579\");"}};
        for (Object[] key : keys) {
            e.findViewById((int) key[0]).performClick();
            assertEquals(key[1], js(e));
        }
        PunctuationView panel = e.findViewById(R.id.editor_Punctuation);
        panel.setPumMenuHeight(600); // the measured keyboard height
        assertEquals(600, panel.findViewById(R.id.llMenu).getLayoutParams().height);
        // the page reports the marker in use: the same key now clears it
        play("MARKSTYLES", "[{\"name\":\"label\",\"value\":\"background-color:#fff579\"}]");
        e.findViewById(R.id.ibtnBackground).performClick();
        assertEquals("mark.setBackgroundColor(\"#ffffff\");", js(e));
    }

    @Test
    public void j16SwitchChapterSavesTheUnsavedOneFirst() throws Exception {
        long book = dao.createBook("换章", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        Chapters first = chapter(book, volume, "甲", "甲稿", 2);
        Chapters second = chapter(book, volume, "乙", "乙稿", 2);
        ChapterEditorActivity e = ready(openEditor(openCatalogue(book), 1));

        e.findViewById(R.id.menu_list).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("共1卷2章", ((TextView) sheet.findViewById(R.id.menuTV)).getText().toString());
        ExpandableListView list = sheet.findViewById(R.id.expandable_list);
        list.expandGroup(0);
        list.performItemClick(null, 2, 0);
        idle();
        assertFalse(sheet.isShowing());
        assertEquals("mark.getMarkdown();", js(e));

        play("SAVEDATA", "{\"contentType\":\"msword\",\"value\":\"" + Base64.encodeToString(WORD, Base64.NO_WRAP) + "\"}");
        play("MARKDATA", "甲稿改");
        waitFor(e::isFinishing);
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(ChapterEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((long) second.getID(), next.getLongExtra("docId", 0));
        assertEquals(1, dao.getChapterInfoWithId(first.getID()).getStatus());
        assertTrue(docx(first).exists());
    }

    @Test
    public void j17DeleteMovesChapterToRecycleFolderAndOffTheList() throws Exception {
        long book = dao.createBook("删章", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        Chapters ch = chapter(book, volume, "丙", "丙稿", 2);
        CatalogueActivity cat = openCatalogue(book);
        ChapterEditorActivity e = openEditor(cat, 1);

        e.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此章节", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(DaoManager.RECYCLEFOLDER, dao.getChapterInfoWithId(ch.getID()).getFolderId());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(e.isFinishing());
        waitFor(() -> menu(cat).getExpandableListAdapter().getChildrenCount(0) == 1); // 新建章节 alone
        assertTrue(dao.getAllChaptersWithCatalogueId(volume).isEmpty());
    }

    @Test
    public void j18ExportSharesACopyOfTheSavedDocx() throws Exception {
        long book = dao.createBook("导出", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        Chapters saved = chapter(book, volume, "丁", "丁稿", 2);
        chapter(book, volume, "戊", "戊稿", 2);
        DocData data = new DocData();
        data.setHtml("丁稿");
        dao.updateDoc(saved.getID(), data, true);
        File docx = docx(saved);
        docx.getParentFile().mkdirs();
        Files.write(docx.toPath(), WORD);
        CatalogueActivity cat = openCatalogue(book);
        ChapterEditorActivity e = openEditor(cat, 1);

        e.findViewById(R.id.moreBtn).performClick();
        assertTrue(e.findViewById(R.id.exportTV).isShown());
        e.findViewById(R.id.exportTV).performClick();
        Intent chooser = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("丁.docx", stream.getLastPathSegment());
        File[] shared = new File(e.getExternalFilesDir(null), "share/doc").listFiles();
        assertEquals(1, shared.length);
        assertArrayEquals(WORD, Files.readAllBytes(new File(shared[0], "丁.docx").toPath()));

        // an unsaved chapter asks to be saved first and shares nothing
        ChapterEditorActivity other = openEditor(cat, 2);
        other.findViewById(R.id.exportTV).performClick();
        assertEquals("您尚未保存章节，请先保存后在导出",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void j19OutlineAndNoteLoadAndSaveApart() throws Exception {
        long book = dao.createBook("大纲", 0, 0);
        CatalogueActivity cat = openCatalogue(book);
        String[] texts = {"大纲：三幕", "笔记：灵感"};
        for (int type = 1; type <= 2; type++) {
            cat.findViewById(type == 1 ? R.id.outline : R.id.note).performClick();
            idle();
            OutlineActivity o = ready(open(OutlineActivity.class, shadowOf(cat).getNextStartedActivity()));
            assertEquals(type == 1 ? "作品大纲" : "灵感笔记", text(o, R.id.tvTitle));
            assertTrue(js(o).endsWith(",\"\",\"\",\"markdown\");"));
            o.findViewById(R.id.passBtn).performClick();
            assertEquals("mark.getMarkdown();", js(o));
            play("MARKDATA", texts[type - 1]);
            waitFor(o::isFinishing);
        }
        for (int type = 1; type <= 2; type++) {
            OutlineAndNote stored = dao.getOaNWithBookId(book, type);
            assertEquals(texts[type - 1], dao.readFileJson(dao.getFile(stored.getFileId())));
            cat.findViewById(type == 1 ? R.id.outline : R.id.note).performClick();
            idle();
            OutlineActivity o = ready(open(OutlineActivity.class, shadowOf(cat).getNextStartedActivity()));
            assertEquals((long) stored.getID(), o.getIntent().getLongExtra("docId", 0));
            assertTrue(js(o).endsWith("," + JSONObject.quote(texts[type - 1]) + ",\"\",\"markdown\");"));
        }
    }

    /** A stored chapter with its content written and its word count set. */
    private Chapters chapter(long book, long volume, String title, String content, int words) throws Exception {
        Chapters ch = dao.createChapterWithCatalogueID(book, volume, DaoManager.DEFALUTFOLDER, title, "");
        DocData data = new DocData();
        data.setHtml(content);
        data.setWordNum(words);
        dao.updateDoc(ch.getID(), data, false);
        waitFor(() -> content.equals(dao.readFileJson(dao.getFile(ch.getFileId()))));
        return ch;
    }

    private File docx(Chapters ch) {
        return new File(dao.getFile(ch.getFileId()).getRootFile().getBasePath() + "file/" + ch.getTitle() + ".docx");
    }

    /** Taps the chapter row at this position of the first volume: the editor's intent. */
    private static Intent tapChapter(CatalogueActivity cat, int row) {
        ExpandableListView list = menu(cat);
        list.expandGroup(0);
        list.performItemClick(null, row, 0);
        idle();
        return shadowOf(cat).getNextStartedActivity();
    }

    private ChapterEditorActivity openEditor(CatalogueActivity cat, int row) {
        return open(ChapterEditorActivity.class, tapChapter(cat, row));
    }

    /** The base page finishes loading and the editor script reports itself loaded. */
    private <A extends Activity> A ready(A a) {
        WebView web = a.findViewById(R.id.webMark);
        shadowOf(web).getWebViewClient().onPageFinished(web, MarkWebView.BASE_URL);
        play("LOADJSED", "{\"tag\":\"editor\",\"loaded\":true}");
        return a;
    }

    private static void play(String tag, String value) {
        MarkJsCallbackReceiver.create().executeCallback(tag, value);
        idle();
    }

    private static String js(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webMark)).getLastEvaluatedJavascript();
    }

    /** Saves run on worker threads and end in delayed messages on the main one. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
