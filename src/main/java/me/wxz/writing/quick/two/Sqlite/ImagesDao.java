/*
 * Maps Images objects to rows of the "images" table for greenDAO: createTable and dropTable manage
 * the schema, bindValues writes an entity's fields into a prepared statement, and readKey and
 * readEntity turn a cursor row back into an entity. After an insert, updateKeyAfterInsert stores
 * the new row id in the entity, and hasKey then lets saving code tell a stored entity from a new
 * one.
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
 * DAO for table "images".
 */
public class ImagesDao extends AbstractDao<Images, Long> {

    public static final String TABLENAME = "images";

    /**
     * Properties of entity Images.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column relative to the read offset; statement parameters are
         * one higher, so ID binds to parameter 1 and url to parameter 2.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Url = new Property(1, String.class, "url", false, "url");
    }

    public ImagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "images" (...), so
        // calling it on an existing table does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"images\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"url\" TEXT);"); // 1: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"images\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Images entity) {
        // Statements are reused, and a parameter left unbound after clearing is NULL; a null ID
        // thus lets AUTOINCREMENT pick the key, and a null url is stored as NULL rather than as a
        // previous entity's value.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Images entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 2 the key is read
        // from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Images readEntity(Cursor cursor, int offset) {
        Images entity = new Images();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Images entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Images entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Images entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Images entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
