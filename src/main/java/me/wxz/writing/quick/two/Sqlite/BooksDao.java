/*
 * Maps Books onto the "books" table for greenDAO's AbstractDao: createTable and dropTable manage
 * the schema, bindValues writes an entity's fields into a statement, readEntity fills an entity
 * from a cursor row, and updateKeyAfterInsert copies the new row id back. The Properties ordinals,
 * the column order in CREATE TABLE, the 1-based bind slots and the cursor offsets must all agree,
 * so adding or moving a column means changing all four together.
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
 * DAO for table "books".
 */
public class BooksDao extends AbstractDao<Books, Long> {

    public static final String TABLENAME = "books";

    /**
     * Properties of entity Books.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, whether it is the primary key, and
         * column name; the ordinal is the column's position in a read row.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property AuthorName = new Property(2, String.class, "authorName", false, "authorName");
        public final static Property Introduction = new Property(3, String.class, "introduction", false, "introduction");
        public final static Property BookImgId = new Property(4, long.class, "bookImgId", false, "bookImgId");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "updateTime");
    }

    public BooksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four numeric columns are NOT NULL to match their primitive fields; the text columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"books\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"title\" TEXT " + // 1: title
                ",\"authorName\" TEXT " + // 2: authorName
                ",\"introduction\" TEXT " + // 3: introduction
                ",\"bookImgId\" INTEGER NOT NULL " + // 4: bookImgId
                ",\"type\" INTEGER NOT NULL " + // 5: type
                ",\"createTime\" INTEGER NOT NULL " + // 6: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"books\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Books entity) {
        // Null fields are skipped rather than bound, so without clearing first, a reused statement
        // would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID leaves slot 1 NULL, so SQLite picks the next AUTOINCREMENT key on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(3, authorName);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(4, introduction);
        }
        // Slots are 1-based, one past the property ordinal: bookImgId, ordinal 4, goes to slot 5.
        stmt.bindLong(5, entity.getBookImgId());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Books entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Books readEntity(Cursor cursor, int offset) {
        Books entity = new Books();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Books entity, int offset) {
        // With offset 0, ID comes from column 0 and updateTime from column 7, matching the
        // ordinals in Properties.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntroduction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check here: these columns are NOT NULL, so a value is always present.
        entity.setBookImgId(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Books entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the key itself, so the entity now holds its
        // stored ID.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Books entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Books entity) {
        // False for an entity not yet inserted, since its ID is still null.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao run updates on these entities.
        return true;
    }
}
