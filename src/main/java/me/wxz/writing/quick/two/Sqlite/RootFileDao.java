/*
 * Reads and writes RootFile entities in the "rootFile" table through greenDAO, which has two
 * columns: an autoincrement ID and a nullable basePath text. bindValues fills a statement in
 * column order, readEntity fills an entity from a cursor starting at a given offset, and
 * updateKeyAfterInsert records the id SQLite assigned, so a saved RootFile carries its key from
 * then on.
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
 * DAO for table "rootFile".
 */
public class RootFileDao extends AbstractDao<RootFile, Long> {

    public static final String TABLENAME = "rootFile";

    /**
     * Properties of entity RootFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property BasePath = new Property(1, String.class, "basePath", false, "basePath");
    }

    public RootFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // basePath has no NOT NULL constraint, so a RootFile with no path can be stored and reads
        // back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"rootFile\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"basePath\" TEXT);"); // 1: basePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"rootFile\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RootFile entity) {
        // Without this, a null basePath would leave parameter 2 holding whatever an earlier use of
        // the statement bound there.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String basePath = entity.getBasePath();
        if (basePath != null) {
            stmt.bindString(2, basePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RootFile entity) {
        // This overload wraps the statement and delegates, so both paths bind identically.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RootFile readEntity(Cursor cursor, int offset) {
        RootFile entity = new RootFile();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RootFile entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(RootFile entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY column, so it equals the stored
        // ID; for example, the first insert into a new table gives 1.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RootFile entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(RootFile entity) {
        // The entity must not be null here, whereas getKey returns null for a null entity.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
