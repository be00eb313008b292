/*
 * Maps Folder objects to the folder table for greenDAO's AbstractDao; Folder has no relations, so
 * no session is kept or attached here. The four columns ID, name, createTime and updateTime keep
 * one order in Properties, CREATE TABLE, bindValues and readEntity.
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
 * DAO for table "folder".
 */
public class FolderDao extends AbstractDao<Folder, Long> {

    public static final String TABLENAME = "folder";

    /**
     * Properties of entity Folder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The last argument is the column name used in SQL and the third the Java field name; here
         * they are the same.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "updateTime");
    }

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the create do nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"name\" TEXT " + // 1: name
                ",\"createTime\" INTEGER NOT NULL " + // 2: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Folder entity) {
        // Unbound parameters become NULL only because bindings are cleared here; otherwise a null
        // name would keep the previous folder's name on a reused statement.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A folder inserted without ID gets its key from AUTOINCREMENT; one with ID set, such as 1
        // or 2, is stored under that exact key.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // createTime and updateTime are primitives and bind as 0 when never set.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Folder entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        Folder entity = new Folder();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        // Reads from offset onward so the same method serves a plain folder row and folder columns
        // inside a wider joined row.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // Writes the generated row id into the folder, so hasKey is true afterward.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Folder entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Folder entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao update and refresh on folders.
        return true;
    }
}
