/*
 * Maps SearchRecord entities onto the "searchRecord" table for greenDAO. Unlike the other tables
 * here, its key column is the lowercase id, and keyWord is the only nullable field besides it;
 * type and createTime are NOT NULL and always bound. The binding order in bindValues and the
 * reading order in readEntity both follow the column order in createTable. updateKeyAfterInsert
 * writes the generated id back, so later saves treat the record as stored.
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
 * DAO for table "searchRecord".
 */
public class SearchRecordDao extends AbstractDao<SearchRecord, Long> {

    public static final String TABLENAME = "searchRecord";

    /**
     * Properties of entity SearchRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property KeyWord = new Property(1, String.class, "keyWord", false, "keyWord");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "createTime");
    }

    public SearchRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false this runs CREATE TABLE "searchRecord" ("id" INTEGER PRIMARY KEY
        // AUTOINCREMENT ,"keyWord" TEXT ,"type" INTEGER NOT NULL ,"createTime" INTEGER NOT NULL);
        // which fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"searchRecord\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: id
                ",\"keyWord\" TEXT " + // 1: keyWord
                ",\"type\" INTEGER NOT NULL " + // 2: type
                ",\"createTime\" INTEGER NOT NULL);"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"searchRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        // Parameters 1 and 2 are bound only when non-null; clearing first makes a skipped one NULL
        // instead of a value left over from the last record bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String keyWord = entity.getKeyWord();
        if (keyWord != null) {
            stmt.bindString(2, keyWord);
        }
        // type is an int widened to a long parameter; readEntity narrows it back with getInt.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        SearchRecord entity = new SearchRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Because isNull is checked before getString, a NULL column reads back as a null keyWord.
        entity.setKeyWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        // Callers must pass a non-null record; getKey tolerates null, but this method does not.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
