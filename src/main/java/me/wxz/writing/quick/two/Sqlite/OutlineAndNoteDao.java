/*
 * Persists OutlineAndNote entities in the "outlineAndNote" table through greenDAO. Every field
 * except ID maps to a NOT NULL integer column and is bound unconditionally, so only the key may be
 * left NULL. readEntity reads the seven columns in the same order that bindValues writes them.
 * updateKeyAfterInsert copies the new row id into the entity, after which hasKey reports it as
 * stored and getKey returns that id.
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
 * DAO for table "outlineAndNote".
 */
public class OutlineAndNoteDao extends AbstractDao<OutlineAndNote, Long> {

    public static final String TABLENAME = "outlineAndNote";

    /**
     * Properties of entity OutlineAndNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        /**
         * bookId and fileId are declared long.class, not Long, matching the primitive fields and
         * the NOT NULL columns.
         */
        public final static Property BookId = new Property(1, long.class, "bookId", false, "bookId");
        public final static Property FileId = new Property(2, long.class, "fileId", false, "fileId");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "updateTime");
    }

    public OutlineAndNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the positions used everywhere else: ID is cursor column 0 and
        // updateTime column 6, each one higher as a statement parameter.
        db.execSQL("CREATE TABLE " + constraint + "\"outlineAndNote\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"bookId\" INTEGER NOT NULL " + // 1: bookId
                ",\"fileId\" INTEGER NOT NULL " + // 2: fileId
                ",\"type\" INTEGER NOT NULL " + // 3: type
                ",\"status\" INTEGER NOT NULL " + // 4: status
                ",\"createTime\" INTEGER NOT NULL " + // 5: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"outlineAndNote\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OutlineAndNote entity) {
        // Clearing first means an entity with a null ID leaves parameter 1 NULL, so SQLite assigns
        // the next AUTOINCREMENT value rather than reusing a key bound for an earlier entity.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getFileId());
        // type and status are ints widened to long for binding and read back with getInt, so their
        // values round-trip unchanged.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OutlineAndNote entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OutlineAndNote readEntity(Cursor cursor, int offset) {
        OutlineAndNote entity = new OutlineAndNote();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OutlineAndNote entity, int offset) {
        // offset shifts every column: at offset 0 updateTime is column 6, at offset 4 it is column
        // 10.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setFileId(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(OutlineAndNote entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OutlineAndNote entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(OutlineAndNote entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null one.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
