package me.wxz.writing.quick.two.Sqlite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telririx.bklib.events.DocData;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local storage through DaoManager, on the database that WritingApplication's start opened. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
    private Application app;
    private DaoManager dao;
    private SQLiteDatabase raw; // a second connection to Books.db, to count rows

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start();
        raw = SQLiteDatabase.openDatabase(app.getDatabasePath("Books.db").getPath(), null, 0);
    }

    /**
     * A start as in a new process. The DaoManager singleton outlives a test in Robolectric's class
     * loader, still on an earlier test's database, so it is dropped before the app starts again.
     */
    private void start() throws Exception {
        Field instance = DaoManager.class.getDeclaredField("daoManager");
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
        dao = DaoManager.getInstance(app);
    }

    @After
    public void tearDown() {
        raw.close();
    }

    private long count(String table, String where) {
        return DatabaseUtils.queryNumEntries(raw, table, where);
    }

    @Test
    public void startCreatesFoldersAndRootFileOnce() throws Exception {
        start(); // a later start on the same database
        assertEquals("根目录", dao.getFolder(DaoManager.DEFALUTFOLDER).getName());
        assertEquals("回收站", dao.getFolder(DaoManager.RECYCLEFOLDER).getName());
        assertEquals(2, count("folder", null));
        assertEquals(1, count("rootFile", null));
        assertEquals(DaoManager.docPath, dao.getRootFile(DaoManager.rootFileID, null).getBasePath());
    }

    @Test
    public void startOnADatabaseThatKeepsFailingReturns() throws Exception {
        Field helper = DaoManager.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        ((SQLiteOpenHelper) helper.get(dao)).close();
        app.onCreate(); // gives up instead of retrying until the stack overflows
    }

    @Test
    public void successiveSavesOfAChapterKeepTheNewestContent() throws Exception {
        long book = dao.createBook("快存", 0, 0);
        Chapters ch = dao.createChapterWithCatalogueID(book, dao.addCatalogue("第1卷", book).getID(), 1, "一", "");
        DocData older = new DocData();
        older.setHtml(new String(new char[8_000_000]).replace('\0', '旧')); // slow to write
        DocData newer = new DocData();
        newer.setHtml("新稿");
        dao.updateDoc(ch.getID(), older, false);
        dao.updateDoc(ch.getID(), newer, false);
        for (int i = 0; i < 100 && !"新稿".equals(dao.readFileJson(dao.getFile(ch.getFileId()))); i++) Thread.sleep(50);
        Thread.sleep(1500); // time for a write still running to land
        assertEquals("新稿", dao.readFileJson(dao.getFile(ch.getFileId())));
    }
}
