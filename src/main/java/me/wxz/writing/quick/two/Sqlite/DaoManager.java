/*
 * Wraps a greenDAO session over the Books.db SQLite file and provides the app's reads and writes
 * for books, catalogues, chapters, work sets, notes, images, folders, root files, file records and
 * search history. getInstance hands out one shared instance, whose constructor opens the writable
 * database, builds a DaoMaster and a session. Most public methods then query or update through a
 * DAO fetched from that session, while the two word-count methods run raw SQL. Books and chapters
 * are soft-deleted: books switch from type 1 to type 2, and chapters move to RECYCLEFOLDER.
 * Chapter and note text lives outside the database: a File row holds a generated name, a
 * background thread writes the JSON file of that name under docJsonPath, and readFileJson reads it
 * back.
 */
package me.wxz.writing.quick.two.Sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.telririx.bklib.activity.BaseApplication;
import com.telririx.bklib.bean.DocDataBean;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.KeyUtils;
import com.telririx.bklib.utils.SharedUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.wxz.writing.quick.two.utils.StringUtils;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Single shared access point to the greenDAO session for this database. DAOs are fetched lazily by
 * the init*Dao helpers, so every method calls its helper before touching a DAO field.
 */
public class DaoManager {
    /**
     * Reassigned to the readable database by each word-count query just before its raw SQL runs.
     */
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Opener for Books.db; both get*Database helpers recreate it if it is null, using the stored
     * context.
     */
    private DBOpenHelper mHelper;
    private static final String DBNAME = "Books.db";
    /**
     * Shared instance created on the first getInstance call.
     */
    private static DaoManager daoManager;
    private Context context;
    /**
     * Chapter lists show DEFALUTFOLDER only, and deleteChapterWithID moves chapters to
     * RECYCLEFOLDER.
     */
    public static final long DEFALUTFOLDER = 1;//默认文件夹ID
    public static final long RECYCLEFOLDER = 2;//回收站文件夹ID

    /**
     * Display names written into the two fixed folder rows by createDefalutFolder.
     */
    private static final String DEFALUTFOLDERNAME = "根目录";
    private static final String RECYCLEFOLDERNAME = "回收站";
    /**
     * Each chapter or note body is one JSON file here, named by its File row's fileName;
     * handleDocData writes it and readFileJson reads it.
     */
    private static final String docJsonPath = BaseApplication.AppPath + "/assets/doc/json/";//doc文件文本存储位置
    private static final String docHistoryJsonPath = BaseApplication.AppPath + "/assets/doc/history_json/";//doc文件历史文本存储位置

    /**
     * Base path recorded as the default RootFile by createDefalutRootFile when no root ID has been
     * saved.
     */
    public static final String docPath = BaseApplication.AppPath + "/assets/doc/";

    /**
     * Static, so it is created once and shared by all instances; handleDocData queues every
     * content write on it.
     */
    private static final ExecutorService docWriter = Executors.newSingleThreadExecutor();//章节内容按顺序写入


    /**
     * Static and mutable: set by createDefalutRootFile and stamped on every new File row by
     * addFile, so it must be set before files are created or those rows get root ID 0.
     */
    public static Long rootFileID = 0L;//存储在SharePreferences里面，根目录的ID

    /**
     * The writable database is opened here, before any DAO is used, and wrapped by DaoMaster; each
     * DAO field stays null until its init*Dao helper runs.
     */
    public DaoManager(Context context) {
        this.context = context;
        mHelper = new DBOpenHelper(context, DBNAME, null);
        //获取可写数据库
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();

        // These are static greenDAO flags, so SQL and bound-value logging is switched on for every
        // QueryBuilder in the process, not just this instance's.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DBOpenHelper(context, DBNAME, null);
        }
        return mHelper.getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DBOpenHelper(context, DBNAME, null);
        }
        return mHelper.getReadableDatabase();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance; later calls ignore their context argument and return the first instance.
     */
    public static DaoManager getInstance(Context context) {

        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager(context);
                }
            }
        }
        return daoManager;
    }

    /**
     * 从SharedPreferences读取根目录的ID，没有时以docPath创建根目录记录
     */
    public boolean createDefalutRootFile(Context context) {
        // Any exception, such as a failed lookup or insert, is swallowed and reported only as a
        // false return.
        try {
            Long longID = SharedUtils.getRootID(context);
            rootFileID = longID;
            // A saved ID of 0 means none is stored, so a RootFile for docPath is looked up or
            // inserted and its ID is used instead.
            if (longID == 0L) {
                rootFileID = createRootFile(docPath);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 创建默认的文件夹和回收站文件夹
     */
    public boolean createDefalutFolder() {
        // Safe to repeat: each fixed folder is inserted with its explicit ID only when getFolder
        // finds no row for it. If the second insert fails, the method returns false even though
        // the first folder may already be saved.
        initFolderDao();
        try {
            Folder folder = getFolder(DEFALUTFOLDER);
            if (folder == null) {
                folder = new Folder();
                folder.setID(DEFALUTFOLDER);
                folder.setName(DEFALUTFOLDERNAME);
                folder.setCreateTime(DateUtils.getCurrentTime(true));
                folder.setUpdateTime(DateUtils.getCurrentTime(true));
                folderDao.insert(folder);
            }
            folder = getFolder(RECYCLEFOLDER);
            if (folder == null) {
                folder = new Folder();
                folder.setID(RECYCLEFOLDER);
                folder.setName(RECYCLEFOLDERNAME);
                folder.setCreateTime(DateUtils.getCurrentTime(true));
                folder.setUpdateTime(DateUtils.getCurrentTime(true));
                folderDao.insert(folder);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns null when no folder has this ID.
     */
    public Folder getFolder(long id) {
        initFolderDao();
        QueryBuilder qb = folderDao.queryBuilder();
        WhereCondition w = FolderDao.Properties.ID.eq(id);
        qb.where(w);
        return (Folder) qb.unique();
    }


    /**
     * rootFileDao
     */
    public Long createRootFile(String rootPath) {
        // Passing 0 as the ID makes getRootFile search by path, so an existing row for rootPath is
        // reused rather than duplicated; getRootFile also initialises rootFileDao, which the
        // insert below depends on.
        RootFile rootFile = getRootFile(0L, rootPath);
        if (rootFile == null) {
            rootFile = new RootFile();
            rootFile.setBasePath(rootPath);
            rootFileDao.insert(rootFile);
        }
        // After insert, greenDAO writes the generated key back into the entity, so this is the new
        // row's ID.
        return rootFile.getID();
    }

    public RootFile getRootFile(Long rootFileId, String rootFilePath) {
        initRootFileDao();
        // A positive ID takes precedence; otherwise the path is used, and when both are missing
        // the result is null. Example: (0, docPath) searches by BasePath, while (5, anything)
        // loads row 5.
        if (rootFileId > 0) {
            QueryBuilder qb = rootFileDao.queryBuilder();
            WhereCondition w = RootFileDao.Properties.ID.eq(rootFileId);
            qb.where(w);
            return (RootFile) qb.unique();
        } else {
            if (!StringUtils.isEmpty(rootFilePath)) {
                QueryBuilder qb = rootFileDao.queryBuilder();
                WhereCondition w = RootFileDao.Properties.BasePath.eq(rootFilePath);
                qb.where(w);
                // limit(1) stops unique() from throwing if several rows share this path.
                return (RootFile) qb.limit(1).unique();
            }
            return null;
        }
    }

    /**
     * imagesDao
     */
    //往Images表格里面添加图片的地址，并且返回图片的ID
    public long insertBoosImage(String url) {
        // An empty url still inserts a row, just without a url, and that row's generated ID is
        // returned.
        Images images = new Images();
        initImagesDao();
        if (!StringUtils.isEmpty(url)) {
            images.setUrl(url);
        }
        imagesDao.insert(images);
        return images.getID();
    }


    /**
     * Each call inserts a new row tagged with the current static rootFileID and returns the entity
     * with its generated ID filled in.
     */
    public File addFile(String fileName) {
        initFileDao();
        File file = new File();
        file.setFileName(fileName);
        file.setRootId(rootFileID);
        fileDao.insert(file);
        return file;
    }

    //从数据库获得全部文档
    public List<Books> getAllBooks() {
        // Type 1 marks books on the shelf and type 2 marks books in the recycle bin; the most
        // recently updated come first.
        initBooksDao();
        QueryBuilder qb = booksDao.queryBuilder();
        WhereCondition w = BooksDao.Properties.Type.eq(1);
        qb.where(w);
        qb.orderDesc(BooksDao.Properties.UpdateTime);
        return qb.list();
    }

    //从数据库获取已删除的文档
    public List<Books> getAllDeleteBooks() {
        // Same query as getAllBooks but for type 2, the soft-deleted books.
        initBooksDao();
        QueryBuilder qb = booksDao.queryBuilder();
        WhereCondition w = BooksDao.Properties.Type.eq(2);
        qb.where(w);
        qb.orderDesc(BooksDao.Properties.UpdateTime);
        return qb.list();
    }

    /**
     * Returns null when no book has this ID; the delete, recover and update methods then do
     * nothing.
     */
    public Books getBookWithId(long bookId) {
        initBooksDao();
        QueryBuilder qb = booksDao.queryBuilder();
        WhereCondition w = BooksDao.Properties.ID.eq(bookId);
        qb.where(w);
        Books book = (Books) qb.unique();
        return book;
    }

    /**
     * Soft delete: the row stays and only its type changes to 2, so recoverBookWithBookId can undo
     * it.
     */
    public void deleteBookWithBookId(long bookId) {
        initBooksDao();
        Books book = getBookWithId(bookId);
        if (book != null) {
            book.setType(2);
            // Refreshing the update time puts the book at the top of the recycle list.
            book.setUpdateTime(DateUtils.getCurrentTime(true));
            booksDao.update(book);
        }
    }

    //从回收站恢复文档，放回书架(type 1)
    public void recoverBookWithBookId(long bookId) {
        initBooksDao();
        Books book = getBookWithId(bookId);
        if (book != null) {
            book.setType(1);
            // Refreshing the update time puts the restored book first on the shelf.
            book.setUpdateTime(DateUtils.getCurrentTime(true));
            booksDao.update(book);
        }
    }

    /**
     * booksdao
     *
     * @param title
     * @param extraId 未使用
     * @param bookImgId
     * @return BooksID
     */
    public long createBook(String title
            , long extraId, long bookImgId) {
        // extraId is ignored and an empty title leaves the title unset. The new book starts on the
        // shelf as type 1 with both times set to now, and its generated ID is returned.
        initBooksDao();
        Books books = new Books();
        if (!StringUtils.isEmpty(title))
            books.setTitle(title);
        books.setBookImgId(bookImgId);
        books.setType(1);
        books.setCreateTime(DateUtils.getCurrentTime(true));
        books.setUpdateTime(DateUtils.getCurrentTime(true));
        booksDao.insert(books);
        return books.getID();
    }

    /**
     * Overwrites author and introduction even with null or empty values, and leaves title and
     * image untouched.
     */
    public void perfectBookInfo(String authorName, String introduction, long bookId) {
        initBooksDao();
        Books book = getBookWithId(bookId);
        if (book != null) {
            book.setAuthorName(authorName);
            book.setIntroduction(introduction);
            book.setUpdateTime(DateUtils.getCurrentTime(true));
            booksDao.update(book);
        }
    }

    /**
     * Unlike createBook, the title is written as given, so an empty title replaces the old one.
     */
    public void updateBookInfo(String title, String authorName, String introduction, long bookImgId, long bookId) {
        initBooksDao();
        Books book = getBookWithId(bookId);
        if (book != null) {
            book.setTitle(title);
            book.setAuthorName(authorName);
            book.setIntroduction(introduction);
            book.setBookImgId(bookImgId);
            book.setUpdateTime(DateUtils.getCurrentTime(true));
            booksDao.update(book);
        }
    }

    /**
     * 根据images的ID，获取图片的存储路径
     */

    public Images getImgPathWithImgId(long ImgId) {
        // Returns the whole Images row, whose url is the stored path, or null for an unknown ID.
        initImagesDao();
        QueryBuilder qb = imagesDao.queryBuilder();
        WhereCondition w = ImagesDao.Properties.ID.eq(ImgId);
        qb.where(w);
        Images images = (Images) qb.unique();
        return images;
    }


    /**
     * 获取全部的Catalogeu,BookID是一本书籍的ID
     */
    public List<Catalogue> getAllCatalogueWithBookId(long bookId) {
        // Catalogues are returned oldest first, by create time.
        initCatalogueDao();
        QueryBuilder qb = catalogueDao.queryBuilder();
        WhereCondition w = CatalogueDao.Properties.BookId.eq(bookId);
        List<Catalogue> catalogues = qb.where(w)
                .orderAsc(CatalogueDao.Properties.CreateTime).list();
        return catalogues;
    }

    /**
     * 往表格里面添加目录
     */
    public Catalogue addCatalogue(String catalogueName, long bookID) {
        // Returns the inserted entity with its generated ID.
        initCatalogueDao();
        Catalogue catalog = new Catalogue();
        catalog.setBookId(bookID);
        catalog.setCatalogueName(catalogueName);
        catalog.setCreateTime(DateUtils.getCurrentTime(true));
        catalog.setUpdateTime(DateUtils.getCurrentTime(true));
        catalogueDao.insert(catalog);
        return catalog;
    }


    /**
     * ChaptersDao
     */
    public List<Chapters> getAllChaptersWithCatalogueId(long catalogueId) {
        initChaptersDao();
        QueryBuilder qb = chaptersDao.queryBuilder();
        WhereCondition w = ChaptersDao.Properties.CatelogueId.eq(catalogueId);
        // Both where calls are ANDed together. Only chapters in the default folder are
        // listed, so recycled chapters drop out.
        List<Chapters> chapters = qb.where(w).where(ChaptersDao.Properties.FolderId.eq(DEFALUTFOLDER))
                .orderAsc(ChaptersDao.Properties.CreateTime).list();
        return chapters;
    }

    public Chapters createChapterWithCatalogueID(long bookId, long catalogueId
            , long folderId, String chapterTitle, String chapterIntroduction) {
        initChaptersDao();
        // Each chapter gets its own new File row named by KeyUtils.getDocKey(); that name becomes
        // the JSON file written later by handleDocData. The File row is inserted first so its ID
        // can be stored on the chapter.
        File file = addFile(KeyUtils.getDocKey());
        Chapters chapter = new Chapters();
        chapter.setBookId(bookId);
        chapter.setCatelogueId(catalogueId);
        chapter.setTitle(chapterTitle);
        chapter.setCreateTime(DateUtils.getCurrentTime(true));
        chapter.setUpdateTime(DateUtils.getCurrentTime(true));
        // folderId comes from the caller, and only chapters in DEFALUTFOLDER appear in the chapter
        // lists.
        chapter.setFolderId(folderId);
        chapter.setFileId(file.getID());
        chapter.setIntroduction(chapterIntroduction);
        chaptersDao.insert(chapter);
        return chapter;
    }

    /**
     * OutlineAndNoteDao
     */
    public OutlineAndNote createWorkNote(long bookID, int type) {
        // Like a chapter, a note gets a fresh File row for its JSON body; status starts at 0, and
        // type separates the kinds that getOaNWithBookId matches on.
        initOutlineAndNoteDao();
        File file = addFile(KeyUtils.getDocKey());
        OutlineAndNote oaNote = new OutlineAndNote();
        oaNote.setStatus(0);
        oaNote.setBookId(bookID);
        oaNote.setFileId(file.getID());
        oaNote.setCreateTime(DateUtils.getCurrentTime(true));
        oaNote.setUpdateTime(DateUtils.getCurrentTime(true));
        oaNote.setType(type);
        outlineAndNoteDao.insert(oaNote);
        return oaNote;
    }

    public OutlineAndNote getOaN(long id) {
        initOutlineAndNoteDao();
        QueryBuilder qb = outlineAndNoteDao.queryBuilder();
        WhereCondition w = OutlineAndNoteDao.Properties.ID.eq(id);
        qb.where(w);
        OutlineAndNote oaN = (OutlineAndNote) qb.unique();
        return oaN;
    }

    /**
     * The two where calls are ANDed; unique() returns null when nothing matches and throws if
     * several do, so this relies on at most one note per book and type.
     */
    public OutlineAndNote getOaNWithBookId(long bookId, int type) {
        initOutlineAndNoteDao();
        QueryBuilder qb = outlineAndNoteDao.queryBuilder();
        WhereCondition w = OutlineAndNoteDao.Properties.BookId.eq(bookId);
        WhereCondition w_ = OutlineAndNoteDao.Properties.Type.eq(type);
        qb.where(w).where(w_);
        OutlineAndNote oaN = (OutlineAndNote) qb.unique();
        return oaN;
    }


    /**
     * Returns null when no File row has this ID; readFileJson turns a null file into an empty
     * string.
     */
    public File getFile(long ID) {
        initFileDao();
        QueryBuilder qb = fileDao.queryBuilder();
        WhereCondition w = FileDao.Properties.ID.eq(ID);
        qb.where(w);
        File file = (File) qb.unique();
        return file;
    }

    /**
     * 读取文件中保存的文档内容
     *
     * @param file
     * @return
     */
    public String readFileJson(File file) {
        // Returns the data field of the stored DocDataBean, which handleDocData fills with HTML. A
        // null file, a missing or empty file, or JSON that fails to parse all yield an empty
        // string, because exceptions are swallowed.
        String json = "";
        if (file == null) {
            return json;
        }
        String filePath = docJsonPath + file.getFileName();
        try {
            String savedText = "";
            if (!StringUtils.isEmpty(filePath))
                if (FileUtils.isFileExist(filePath)) {
                    StringBuilder fileStringBuilder = FileUtils.readFile(filePath, "utf8");
                    savedText = fileStringBuilder.toString();
                }
            DocDataBean docDataBean = null;
            if (!StringUtils.isEmpty(savedText)) {
                docDataBean = new Gson().fromJson(savedText, DocDataBean.class);
            }
            if (docDataBean != null) {
                json = docDataBean.getData();
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * WorkSetDao
     */
    public List<WorkSet> getAllWorksetWithCatalogueId(long bookId, long catalogueId) {
        // The two conditions given to where are ANDed, so a work set must match both the catalogue
        // and the book; results are oldest first.
        initWorkSetDao();
        QueryBuilder qb = workSetDao.queryBuilder();
        WhereCondition w = WorkSetDao.Properties.CatelogueId.eq(catalogueId);
        List<WorkSet> workSets = qb.where(w, WorkSetDao.Properties.BookId.eq(bookId)).orderAsc(WorkSetDao.Properties.CreateTime).list();
        return workSets;
    }

    public WorkSet createWorkSetWithCatalogueID(long bookId, long catalogueId, String workSetTitle, String workSetIntroduction) {
        initWorkSetDao();
        WorkSet workSet = new WorkSet();
        workSet.setBookId(bookId);
        workSet.setCatelogueId(catalogueId);
        workSet.setTitle(workSetTitle);
        workSet.setCreateTime(DateUtils.getCurrentTime(true));
        workSet.setUpdateTime(DateUtils.getCurrentTime(true));
        workSet.setIntroduction(workSetIntroduction);
        workSetDao.insert(workSet);
        return workSet;
    }

    public WorkSet updateWorkSet(long workSetId, String workSetTitle, String workSetIntroduction) {
        initWorkSetDao();
        // Loads by primary key; only the title, introduction and update time change.
        WorkSet workSet = workSetDao.load(workSetId);
        workSet.setTitle(workSetTitle);
        workSet.setUpdateTime(DateUtils.getCurrentTime(true));
        workSet.setIntroduction(workSetIntroduction);
        workSetDao.update(workSet);
        return workSet;
    }


    /**
     * 获取文档中在默认文件夹里的全部章节
     *
     * @param bookID 文档Id
     */
    public List<Chapters> getAllChaptersWithBookId(long bookID) {
        // No ordering is applied, so rows come back in whatever order SQLite returns them;
        // recycled chapters are excluded.
        initChaptersDao();
        QueryBuilder qb = chaptersDao.queryBuilder();
        WhereCondition w = ChaptersDao.Properties.BookId.eq(bookID);
        List<Chapters> chapters = qb.where(w)
                .where(ChaptersDao.Properties.FolderId.eq(DEFALUTFOLDER))
                .list();
        return chapters;
    }

    /**
     * 根据章节的id，获取章节的详细信息
     *
     * @param chapterId
     * @return
     */
    public Chapters getChapterInfoWithId(long chapterId) {
        // Returns null when no chapter has this ID.
        initChaptersDao();
        QueryBuilder qb = chaptersDao.queryBuilder();
        WhereCondition w = ChaptersDao.Properties.ID.eq(chapterId);
        qb.where(w);
        return (Chapters) qb.unique();
    }

    /**
     * 更新chapter
     *
     * @param chapterId 章节id，DocData数据类，存储了本章内容的所有信息
     */
    public void updateDoc(long chapterId, final DocData docData, boolean finishDoc) {
        // The chapter row is updated synchronously, but the body is only queued, so the JSON file
        // may not be written yet when this returns. finishDoc maps to status 1, otherwise 0. For
        // an unknown chapter ID nothing is saved, not even the content.
        initChaptersDao();
        Chapters chapter = getChapterInfoWithId(chapterId);
        if (chapter != null) {
            chapter.setUpdateTime(DateUtils.getCurrentTime(true));
            chapter.setWordNum(docData.getWordNum());
            if (finishDoc) {
                chapter.setStatus(1);
            } else {
                chapter.setStatus(0);
            }
            chaptersDao.update(chapter);
            handleDocData(chapterId, chapter.getFileId(), docData);
        }
    }

    /**
     * docData里面存储了本章内容的所有信息，在子线程中写入json文件
     *
     * @param docData
     */
    private void handleDocData(long chapterId, Long fileId, final DocData docData) {
        // The writes of successive calls run one at a time, in call order, on one thread, so an
        // older content never overwrites a newer one.
        docWriter.execute(new Runnable() {
            public void run() {
                // An empty HTML value becomes an empty string, which is saved as the data field
                // that readFileJson returns.
                String html = "";
                if (!com.telririx.bklib.utils.StringUtils.isEmpty(docData.getHtml()))
                    html = docData.getHtml();
                String text = "";
                if (!com.telririx.bklib.utils.StringUtils.isEmpty(docData.getText())) {
                    text = docData.getText();
                }
                // Creates the folder on first use so the write below has a directory to go into.
                if (!FileUtils.isFolderExist(docJsonPath)) {
                    FileUtils.makeFolders(docJsonPath);
                }
                // The File row is looked up on the worker thread; without it there is no file
                // name, and the content is dropped.
                File file = getFile(fileId);
                if (file != null) {
                    DocDataBean docDataBean = new DocDataBean();
                    docDataBean.setData(html);
                    FileUtils.writeFile(docJsonPath + file.getFileName(), new Gson().toJson(docDataBean), false);
                }
            }
        });
    }

    public void deleteChapterWithID(long chapterId) {
        initChaptersDao();

        Chapters chapter = getChapterInfoWithId(chapterId);
        // This is a soft delete: the chapter moves to the recycle folder and drops out of the
        // DEFALUTFOLDER queries.
        chapter.setFolderId(RECYCLEFOLDER);
        // Only the folder changes; the chapter's File row and its stored JSON body are left in
        // place.
        chaptersDao.update(chapter);
    }

    /**
     * 删除输入的关键字
     *
     * @param recordID
     */
    public void delSearchRecord(long recordID) {
        // Deletes directly in SQL, without detaching entities that are already cached in the
        // session.
        initSearchRecordDao();
        DeleteQuery dq = searchRecordDao.queryBuilder().
                where(SearchRecordDao.Properties.Id.eq(recordID)).buildDelete();
        dq.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 查询记录，只保留最近的6条
     *
     * @param type
     * @return
     */
    public List<SearchRecord> getSearchRecord(int type) {
        initSearchRecordDao();

        // Keeps only the six newest records of this type. Example: with eight records, the query
        // returns the six newest, and every record with a create time earlier than the sixth
        // (index 5) is deleted, so the two oldest go; records tied with the sixth's time remain.
        QueryBuilder qb = searchRecordDao.queryBuilder().where(SearchRecordDao.Properties.Type.eq(type)).orderDesc(SearchRecordDao.Properties.CreateTime);
        List<SearchRecord> searchRecords = qb.limit(6).list();
        // With fewer than six records there is nothing to trim; in either case the returned list
        // is the one read before the delete.
        if (searchRecords.size() >= 6) {
            DeleteQuery dq = searchRecordDao.queryBuilder().
                    where(SearchRecordDao.Properties.CreateTime.lt(searchRecords.get(5).getCreateTime())
                            , SearchRecordDao.Properties.Type.eq(type)).buildDelete();
            dq.executeDeleteWithoutDetachingEntities();
        }
        return searchRecords;
    }

    public SearchRecord addSearckKeyWord(String keyWord, int type) {
        initSearchRecordDao();
        // An empty keyword saves nothing and returns null. A keyword already stored for this type
        // is not duplicated: its create time is refreshed instead, which moves it to the front of
        // getSearchRecord.
        if (!com.telririx.bklib.utils.StringUtils.isEmpty(keyWord)) {
            SearchRecord sr = findSearchRecord(keyWord, type);
            if (sr == null) {
                sr = new SearchRecord();
                sr.setCreateTime(DateUtils.getCurrentTime(true));
                sr.setKeyWord(keyWord);
                sr.setType(type);
                searchRecordDao.insert(sr);
            } else {
                sr.setCreateTime(DateUtils.getCurrentTime(true));
                searchRecordDao.update(sr);
            }
            return sr;
        }
        return null;
    }

    /**
     * limit(1) stops unique() from throwing if duplicate keyword rows exist.
     */
    private SearchRecord findSearchRecord(String keyWord, int type) {
        initSearchRecordDao();

        QueryBuilder qb = searchRecordDao.queryBuilder();
        WhereCondition w = SearchRecordDao.Properties.KeyWord.eq(keyWord);
        WhereCondition w1 = SearchRecordDao.Properties.Type.eq(type);
        qb.where(w, w1);
        SearchRecord searchRecord = (SearchRecord) qb.limit(1).unique();
        return searchRecord;
    }

    public List<Books> searchBooks(String key) {
        initBooksDao();
        QueryBuilder qb = booksDao.queryBuilder();
        // Substring match on the title with SQL LIKE across books of both types, so recycled books
        // are found too.
        WhereCondition w = BooksDao.Properties.Title.like("%" + key + "%");
        List<Books> books = qb.where(w).list();
        return books;
    }

    public int getAllBookWordNum() {
        // Sums wordNum over every chapter row, including chapters in the recycle folder and
        // chapters of recycled books.
        db = getReadableDatabase();
        String sql = "select sum(chapters.wordNum) from chapters";
        Cursor c = db.rawQuery(sql, null);
        int num = 0;
        if (c != null) {
            // The aggregate query returns a single row, so this loop reads at most one value.
            while (c.moveToNext()) {
                num = c.getInt(0);
            }
        }
        c.close();
        return num;
    }

    public int getBookWordNumWithBookId(long bookId) {
        // Same sum limited to one book's chapters; recycled chapters are counted here as well.
        db = getReadableDatabase();
        String sql = "select sum(chapters.wordNum) from chapters where chapters.bookId = " + bookId;
        Cursor c = db.rawQuery(sql, null);
        int num = 0;
        if (c != null) {
            while (c.moveToNext()) {
                num = c.getInt(0);
            }
        }
        c.close();
        return num;
    }

    /**
     * Dao对象
     */
    private FileDao fileDao;
    private RootFileDao rootFileDao;
    private ImagesDao imagesDao;
    private BooksDao booksDao;
    private CatalogueDao catalogueDao;
    private ChaptersDao chaptersDao;
    private FolderDao folderDao;
    private OutlineAndNoteDao outlineAndNoteDao;
    private WorkSetDao workSetDao;
    private SearchRecordDao searchRecordDao;

    private void initFileDao() {
        if (fileDao == null) {
            fileDao = mDaoSession.getFileDao();
        }
    }

    private void initRootFileDao() {
        if (rootFileDao == null) {
            rootFileDao = mDaoSession.getRootFileDao();
        }

    }

    private void initImagesDao() {
        if (imagesDao == null) {
            imagesDao = mDaoSession.getImagesDao();
        }
    }

    private void initBooksDao() {
        if (booksDao == null) {
            booksDao = mDaoSession.getBooksDao();
        }
    }

    private void initCatalogueDao() {
        if (catalogueDao == null) {
            catalogueDao = mDaoSession.getCatalogueDao();
        }
    }

    private void initChaptersDao() {
        if (chaptersDao == null) {
            chaptersDao = mDaoSession.getChaptersDao();
        }
    }

    private void initFolderDao() {
        if (folderDao == null) {
            folderDao = mDaoSession.getFolderDao();
        }
    }

    private void initOutlineAndNoteDao() {
        if (outlineAndNoteDao == null) {
            outlineAndNoteDao = mDaoSession.getOutlineAndNoteDao();
        }

    }

    private void initWorkSetDao() {
        if (workSetDao == null) {
            workSetDao = mDaoSession.getWorkSetDao();
        }
    }

    /**
     * Same lazy fetch as the helpers above; only the search history methods use searchRecordDao.
     */
    private void initSearchRecordDao() {
        if (searchRecordDao == null) {
            searchRecordDao = mDaoSession.getSearchRecordDao();
        }
    }

}
