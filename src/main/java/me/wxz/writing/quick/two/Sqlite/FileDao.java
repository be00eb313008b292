/*
 * Maps File objects to the file table for greenDAO's AbstractDao. Like ChaptersDao, it attaches
 * its session to every File it manages so File.getRootFile can load the RootFile named by rootId.
 * The three columns keep the same order in Properties, CREATE TABLE, the bind indexes and the
 * cursor offsets.
 */
package me.wxz.writing.quick.two.Sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "file".
 */
public class FileDao extends AbstractDao<File, Long> {

    public static final String TABLENAME = "file";

    /**
     * Properties of entity File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are both the cursor offsets in readEntity and one less than the bind
         * indexes in bindValues.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "fileName");
        public final static Property RootId = new Property(2, long.class, "rootId", false, "rootId");
    }

    private DaoSession daoSession;

    public FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // rootId is NOT NULL, so every stored file has a root id, while fileName may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"file\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"fileName\" TEXT " + // 1: fileName
                ",\"rootId\" INTEGER NOT NULL);"); // 2: rootId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"file\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, File entity) {
        // Clearing first keeps a null ID or fileName from inheriting the previous entity's bound
        // value on a reused statement.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
        // rootId is a primitive long, so an unset rootId binds as 0.
        stmt.bindLong(3, entity.getRootId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, File entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(File entity) {
        super.attachEntity(entity);
        // Without this session, File.getRootFile throws DaoException for files loaded or inserted
        // through this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public File readEntity(Cursor cursor, int offset) {
        File entity = new File();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, File entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A NULL fileName comes back as null, not an empty string.
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRootId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(File entity, long rowId) {
        // Stores the row id from insert into the entity; a File inserted as row 5 afterwards
        // returns 5 from getID.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(File entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(File entity) {
        // AbstractDao.save uses this to decide between update and insert; entity must not be null.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
