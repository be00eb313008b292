/*
 * Registers the ten entity DAO classes with greenDAO at schema version 1 and turns a database
 * handle into DaoSession objects that share those DAO configurations. Static helpers create or
 * drop every table in one pass. The OpenHelper subclasses plug them into Android's open flow:
 * onCreate builds all tables, and DevOpenHelper, on a version change, drops every table and
 * rebuilds them empty, discarding stored data.
 */
package me.wxz.writing.quick.two.Sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it sends an existing database through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped instead of causing an
        // error.
        BooksDao.createTable(db, ifNotExists);
        CatalogueDao.createTable(db, ifNotExists);
        ChaptersDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        ImagesDao.createTable(db, ifNotExists);
        OutlineAndNoteDao.createTable(db, ifNotExists);
        RootFileDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        WorkSetDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BooksDao.dropTable(db, ifExists);
        CatalogueDao.dropTable(db, ifExists);
        ChaptersDao.dropTable(db, ifExists);
        FileDao.dropTable(db, ifExists);
        FolderDao.dropTable(db, ifExists);
        ImagesDao.dropTable(db, ifExists);
        OutlineAndNoteDao.dropTable(db, ifExists);
        RootFileDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        WorkSetDao.dropTable(db, ifExists);
    }

    /** Opens the database with a DevOpenHelper and returns a new session. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the file with DevOpenHelper, so a schema version change wipes all its data.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a newly created database has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row is lost here; the tables come back empty at the current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform SQLiteDatabase in greenDAO's Database interface; DaoManager uses this
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here for the session to build it; the list matches the one
        // in createAllTables.
        registerDaoClass(BooksDao.class);
        registerDaoClass(CatalogueDao.class);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(FileDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(ImagesDao.class);
        registerDaoClass(OutlineAndNoteDao.class);
        registerDaoClass(RootFileDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(WorkSetDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The session identity scope caches loaded entities, so repeated loads of one key in the
        // same session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
