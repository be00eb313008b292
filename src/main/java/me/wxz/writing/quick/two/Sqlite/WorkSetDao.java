/*
 * Persists WorkSet entities in the "workSet" table through greenDAO's AbstractDao. The seven
 * columns are laid out once in createTable, and every other method relies on that order:
 * bindValues writes parameters 1 to 7, readEntity reads cursor columns offset+0 to offset+6, and
 * Properties names the same positions for queries. ID, title and introduction may be NULL; bookId,
 * catelogueId and both times are NOT NULL and always bound.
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
 * DAO for table "workSet".
 */
public class WorkSetDao extends AbstractDao<WorkSet, Long> {

    public static final String TABLENAME = "workSet";

    /**
     * Properties of entity WorkSet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property ordinals 0 to 6 are cursor positions; the matching statement parameter is
         * the ordinal plus one, so Title, ordinal 3, binds to parameter 4.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property BookId = new Property(1, long.class, "bookId", false, "bookId");
        public final static Property CatelogueId = new Property(2, long.class, "catelogueId", false, "catelogueId");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Introduction = new Property(4, String.class, "introduction", false, "introduction");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "updateTime");
    }

    public WorkSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"workSet\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"bookId\" INTEGER NOT NULL " + // 1: bookId
                ",\"catelogueId\" INTEGER NOT NULL " + // 2: catelogueId
                ",\"title\" TEXT " + // 3: title
                ",\"introduction\" TEXT " + // 4: introduction
                ",\"createTime\" INTEGER NOT NULL " + // 5: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"workSet\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkSet entity) {
        // Clearing is what keeps the skipped binds below correct: a null ID, title or introduction
        // leaves its parameter NULL instead of holding the value bound for the previous entity.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getCatelogueId());

        // title and introduction are bound only when non-null, so otherwise parameters 4 and 5 are
        // NULL and read back as null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkSet entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; at offset 3 the key is read from
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkSet readEntity(Cursor cursor, int offset) {
        WorkSet entity = new WorkSet();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkSet entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setCatelogueId(cursor.getLong(offset + 2));
        // isNull is checked only for the nullable columns; the NOT NULL integer columns are read
        // directly.
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkSet entity, long rowId) {
        // After this the entity holds its new ID, so hasKey returns true and getKey returns that
        // id; rowId 7, for example, becomes ID 7.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkSet entity) {
        // Returns null for a null entity as well as for an entity not yet inserted.
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(WorkSet entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
