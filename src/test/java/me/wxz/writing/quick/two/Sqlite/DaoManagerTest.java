package me.wxz.writing.quick.two.Sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telririx.bklib.events.DocData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
    private SQLiteDatabase raw; // a second connection to Books.db, to count and seed rows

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
        assertEquals("根目录", dao.getFolder(1).getName());
        assertEquals("回收站", dao.getFolder(2).getName());
        assertEquals(2, count("folder", null));
        assertEquals(1, count("rootFile", null));
        assertEquals(DaoManager.docPath, dao.getRootFile(DaoManager.rootFileID, null).getBasePath());
    }

    @Test
    public void deleteAndRestoreMoveBooksBetweenShelfAndBin() {
        long kept = dao.createBook("留下", 0, 0);
        long binned = dao.createBook("删掉", 0, 0);
        dao.deleteBookWithBookId(binned);
        assertEquals(List.of(kept), ids(dao.getAllBooks()));
        assertEquals(List.of(binned), ids(dao.getAllDeleteBooks()));
        dao.recoverBookWithBookId(binned);
        assertEquals(2, dao.getAllBooks().size());
        assertTrue(dao.getAllDeleteBooks().isEmpty());
        assertEquals(1, dao.getBookWithId(binned).getType());
    }

    private static List<Long> ids(List<Books> books) {
        List<Long> ids = new ArrayList<>();
        for (Books b : books) ids.add(b.getID());
        return ids;
    }

    @Test
    public void chaptersOfAVolumeLeaveOutRecycledOnes() {
        long book = dao.createBook("书", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        long other = dao.addCatalogue("第2卷", book).getID();
        Chapters first = dao.createChapterWithCatalogueID(book, volume, 1, "一", "");
        Chapters second = dao.createChapterWithCatalogueID(book, volume, 1, "二", "");
        dao.createChapterWithCatalogueID(book, other, 1, "三", "");
        dao.deleteChapterWithID(first.getID());
        List<Chapters> listed = dao.getAllChaptersWithCatalogueId(volume);
        assertEquals(1, listed.size());
        assertEquals(second.getID(), listed.get(0).getID());
        assertEquals(2, dao.getAllChaptersWithBookId(book).size());
        // the editor reaches the save folder through the two to-one relations
        assertEquals(DaoManager.docPath, dao.getChapterInfoWithId(second.getID()).getFile().getRootFile().getBasePath());
    }

    @Test
    public void searchHistoryKeepsSixNewestAndOneRowPerKeyword() {
        for (int i = 0; i < 8; i++) {
            raw.execSQL("insert into searchRecord (keyWord, type, createTime) values (?, 1, ?)", new Object[]{"k" + i, 100 + i});
        }
        raw.execSQL("insert into searchRecord (keyWord, type, createTime) values ('other', 2, 1)");
        List<SearchRecord> shown = dao.getSearchRecord(1);
        assertEquals(6, shown.size());
        assertEquals("k7", shown.get(0).getKeyWord());
        assertEquals(6, count("searchRecord", "type = 1"));
        assertEquals(0, count("searchRecord", "keyWord in ('k0', 'k1')"));
        assertEquals(1, count("searchRecord", "type = 2"));

        long id = dao.addSearckKeyWord("k2", 1).getId();
        assertEquals(id, (long) dao.addSearckKeyWord("k2", 1).getId());
        assertEquals(1, count("searchRecord", "keyWord = 'k2'"));
        assertEquals("k2", dao.getSearchRecord(1).get(0).getKeyWord());
    }

    @Test
    public void updateDocWritesContentAndWordSumsFollow() throws Exception {
        long book = dao.createBook("甲", 0, 0);
        long otherBook = dao.createBook("乙", 0, 0);
        Chapters chapter = dao.createChapterWithCatalogueID(book, dao.addCatalogue("卷", book).getID(), 1, "章", "");
        Chapters second = dao.createChapterWithCatalogueID(book, 0, 1, "章二", "");
        Chapters other = dao.createChapterWithCatalogueID(otherBook, 0, 1, "章三", "");
        dao.updateDoc(chapter.getID(), doc("<p>你好</p>", 2), true);
        dao.updateDoc(second.getID(), doc("<p>x</p>", 30), false);
        dao.updateDoc(other.getID(), doc("<p>y</p>", 400), false);

        Chapters saved = dao.getChapterInfoWithId(chapter.getID());
        assertEquals(1, saved.getStatus());
        assertEquals(2, saved.getWordNum());
        File file = dao.getFile(saved.getFileId());
        for (int i = 0; i < 100 && !"<p>你好</p>".equals(dao.readFileJson(file)); i++) Thread.sleep(20);
        assertEquals("<p>你好</p>", dao.readFileJson(file));

        assertEquals(32, dao.getBookWordNumWithBookId(book));
        assertEquals(432, dao.getAllBookWordNum());
    }

    private static DocData doc(String html, int words) {
        DocData d = new DocData();
        d.setHtml(html);
        d.setWordNum(words);
        return d;
    }
}
