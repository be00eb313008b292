/*
 * Builds and holds the ten DAOs that one database session uses. The constructor takes a shared map
 * of per-DAO configs and copies each one. It gives the copy an identity scope of the requested
 * type and registers the DAO under its entity class, so AbstractDaoSession's generic entity
 * methods can find it. Entities that resolve relations, such as Chapters and File, reach their
 * target DAOs through the getters here.
 */
package me.wxz.writing.quick.two.Sqlite;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * A session of the database: one DAO per entity, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO lives as long as the session; a new session yields new DAOs and a new identity
     * scope.
     */
    private final BooksDao booksDao;
    private final CatalogueDao catalogueDao;
    private final ChaptersDao chaptersDao;
    private final FileDao fileDao;
    private final FolderDao folderDao;
    private final ImagesDao imagesDao;
    private final OutlineAndNoteDao outlineAndNoteDao;
    private final RootFileDao rootFileDao;
    private final SearchRecordDao searchRecordDao;
    private final WorkSetDao workSetDao;

    /**
     * daoConfigMap must hold an entry for every one of the ten DAO classes; a missing one makes
     * get return null and the clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared map's config untouched, so the identity scope created next
        // belongs to this session's copy only.
        DaoConfig booksDaoConfig = daoConfigMap.get(BooksDao.class).clone();
        // type decides whether loaded entities are cached by key in this scope or not cached at
        // all.
        booksDaoConfig.initIdentityScope(type);
        booksDao = new BooksDao(booksDaoConfig, this);
        // Registration maps the entity class to its DAO, so a generic call like insert(book) on
        // the session is sent to booksDao.
        registerDao(Books.class, booksDao);

        DaoConfig catalogueDaoConfig = daoConfigMap.get(CatalogueDao.class).clone();
        catalogueDaoConfig.initIdentityScope(type);
        catalogueDao = new CatalogueDao(catalogueDaoConfig, this);
        registerDao(Catalogue.class, catalogueDao);

        DaoConfig chaptersDaoConfig = daoConfigMap.get(ChaptersDao.class).clone();
        chaptersDaoConfig.initIdentityScope(type);
        chaptersDao = new ChaptersDao(chaptersDaoConfig, this);
        registerDao(Chapters.class, chaptersDao);

        DaoConfig fileDaoConfig = daoConfigMap.get(FileDao.class).clone();
        fileDaoConfig.initIdentityScope(type);
        fileDao = new FileDao(fileDaoConfig, this);
        registerDao(File.class, fileDao);

        DaoConfig folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);
        folderDao = new FolderDao(folderDaoConfig, this);
        registerDao(Folder.class, folderDao);

        DaoConfig imagesDaoConfig = daoConfigMap.get(ImagesDao.class).clone();
        imagesDaoConfig.initIdentityScope(type);
        imagesDao = new ImagesDao(imagesDaoConfig, this);
        registerDao(Images.class, imagesDao);

        DaoConfig outlineAndNoteDaoConfig = daoConfigMap.get(OutlineAndNoteDao.class).clone();
        outlineAndNoteDaoConfig.initIdentityScope(type);
        outlineAndNoteDao = new OutlineAndNoteDao(outlineAndNoteDaoConfig, this);
        registerDao(OutlineAndNote.class, outlineAndNoteDao);

        DaoConfig rootFileDaoConfig = daoConfigMap.get(RootFileDao.class).clone();
        rootFileDaoConfig.initIdentityScope(type);
        rootFileDao = new RootFileDao(rootFileDaoConfig, this);
        registerDao(RootFile.class, rootFileDao);

        DaoConfig searchRecordDaoConfig = daoConfigMap.get(SearchRecordDao.class).clone();
        searchRecordDaoConfig.initIdentityScope(type);
        searchRecordDao = new SearchRecordDao(searchRecordDaoConfig, this);
        registerDao(SearchRecord.class, searchRecordDao);

        DaoConfig workSetDaoConfig = daoConfigMap.get(WorkSetDao.class).clone();
        workSetDaoConfig.initIdentityScope(type);
        workSetDao = new WorkSetDao(workSetDaoConfig, this);
        registerDao(WorkSet.class, workSetDao);
    }

    public BooksDao getBooksDao() {
        return booksDao;
    }

    public CatalogueDao getCatalogueDao() {
        return catalogueDao;
    }

    public ChaptersDao getChaptersDao() {
        return chaptersDao;
    }

    /**
     * Chapters.getFile uses this to load the File a chapter points to.
     */
    public FileDao getFileDao() {
        return fileDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public ImagesDao getImagesDao() {
        return imagesDao;
    }

    public OutlineAndNoteDao getOutlineAndNoteDao() {
        return outlineAndNoteDao;
    }

    /**
     * File.getRootFile uses this to load its RootFile.
     */
    public RootFileDao getRootFileDao() {
        return rootFileDao;
    }

    public SearchRecordDao getSearchRecordDao() {
        return searchRecordDao;
    }

    public WorkSetDao getWorkSetDao() {
        return workSetDao;
    }
}
