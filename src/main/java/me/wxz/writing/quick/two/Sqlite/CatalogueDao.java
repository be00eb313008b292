/*
 * Maps Catalogue objects to the catalogue table for greenDAO's AbstractDao, which drives inserts,
 * updates, loads and key handling through the overrides here. Four things describe one column
 * layout: the Properties ordinals, the CREATE TABLE column order, the bind parameter indexes and
 * the cursor offsets. A column that is added or moved must change all four together. Catalogue has
 * no relations, so unlike ChaptersDao no session is attached to loaded entities.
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
 * DAO for table "catalogue".
 */
public class CatalogueDao extends AbstractDao<Catalogue, Long> {

    public static final String TABLENAME = "catalogue";

    /**
     * Properties of entity Catalogue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal; it equals the cursor offset in readEntity
         * and is one less than the bind index, so catalogueName at 2 binds at 3.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property BookId = new Property(1, long.class, "bookId", false, "bookId");
        public final static Property CatalogueName = new Property(2, String.class, "catalogueName", false, "catalogueName");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "updateTime");
    }

    public CatalogueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"catalogue\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"bookId\" INTEGER NOT NULL " + // 1: bookId
                ",\"catalogueName\" TEXT " + // 2: catalogueName
                ",\"createTime\" INTEGER NOT NULL " + // 3: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"catalogue\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Catalogue entity) {
        // Clearing first makes each skipped parameter bind as NULL instead of keeping a value from
        // the entity bound before on the same statement.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID leaves parameter 1 as NULL, so the AUTOINCREMENT key gives the new row its id.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getBookId());

        String catalogueName = entity.getCatalogueName();
        if (catalogueName != null) {
            stmt.bindString(3, catalogueName);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Catalogue entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Catalogue readEntity(Cursor cursor, int offset) {
        Catalogue entity = new Catalogue();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Catalogue entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        // Only ID and catalogueName can be null; the NOT NULL long columns are read with getLong
        // directly.
        entity.setCatalogueName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Catalogue entity, long rowId) {
        // Copies the new row id back so the caller's object is keyed after insert; a fresh
        // Catalogue inserted as row 12 then returns 12 from getID.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Catalogue entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Catalogue entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
