/*
 * Maps Chapters objects to the chapters table for greenDAO's AbstractDao. Unlike CatalogueDao and
 * FolderDao, it attaches its DaoSession to each entity it manages so Chapters.getFile can resolve
 * the related File row. The eleven columns keep one order across Properties, CREATE TABLE, the
 * bind indexes (ordinal plus one) and the cursor offsets (ordinal). Any schema change must touch
 * all of them together.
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
 * DAO for table "chapters".
 */
public class ChaptersDao extends AbstractDao<Chapters, Long> {

    public static final String TABLENAME = "chapters";

    /**
     * Properties of entity Chapters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Queries built with these Property objects use the column name in the last argument, such
         * as "catelogueId", so it must match the name in CREATE TABLE.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property BookId = new Property(1, long.class, "bookId", false, "bookId");
        public final static Property CatelogueId = new Property(2, long.class, "catelogueId", false, "catelogueId");
        public final static Property FolderId = new Property(3, long.class, "folderId", false, "folderId");
        public final static Property FileId = new Property(4, long.class, "fileId", false, "fileId");
        public final static Property Title = new Property(5, String.class, "title", false, "title");
        public final static Property Introduction = new Property(6, String.class, "introduction", false, "introduction");
        public final static Property WordNum = new Property(7, int.class, "wordNum", false, "wordNum");
        public final static Property Status = new Property(8, int.class, "status", false, "status");
        public final static Property CreateTime = new Property(9, long.class, "createTime", false, "createTime");
        public final static Property UpdateTime = new Property(10, long.class, "updateTime", false, "updateTime");
    }

    /**
     * Session handed to each Chapters in attachEntity so its getFile can reach FileDao.
     */
    private DaoSession daoSession;

    public ChaptersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // fileId is NOT NULL but has no foreign key, so the table accepts a fileId that names no
        // file row; getFile then returns null.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chapters\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT " + // 0: ID
                ",\"bookId\" INTEGER NOT NULL " + // 1: bookId
                ",\"catelogueId\" INTEGER NOT NULL " + // 2: catelogueId
                ",\"folderId\" INTEGER NOT NULL " + // 3: folderId
                ",\"fileId\" INTEGER NOT NULL " + // 4: fileId
                ",\"title\" TEXT " + // 5: title
                ",\"introduction\" TEXT " + // 6: introduction
                ",\"wordNum\" INTEGER NOT NULL " + // 7: wordNum
                ",\"status\" INTEGER NOT NULL " + // 8: status
                ",\"createTime\" INTEGER NOT NULL " + // 9: createTime
                ",\"updateTime\" INTEGER NOT NULL);"); // 10: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapters\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapters entity) {
        // Clearing first makes the unbound parameters for a null ID, title or introduction NULL
        // rather than values left from the previous entity on this statement.
        stmt.clearBindings();

        Long ID = entity.getID();
        // With no ID the insert leaves parameter 1 NULL and SQLite picks the key.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getBookId());
        stmt.bindLong(3, entity.getCatelogueId());
        stmt.bindLong(4, entity.getFolderId());
        stmt.bindLong(5, entity.getFileId());

        String title = entity.getTitle();
        // A null title is stored as SQL NULL and read back as null, not as an empty string.
        if (title != null) {
            stmt.bindString(6, title);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(7, introduction);
        }
        // The int fields widen to long for binding; readEntity narrows them back with getInt.
        stmt.bindLong(8, entity.getWordNum());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getCreateTime());
        stmt.bindLong(11, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapters entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Chapters entity) {
        super.attachEntity(entity);
        // AbstractDao calls this for entities it loads or inserts; without the session set here,
        // Chapters.getFile would throw DaoException for them.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for a NULL ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chapters readEntity(Cursor cursor, int offset) {
        Chapters entity = new Chapters();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapters entity, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code reads
        // a plain chapters row at 0 or chapters columns placed after others in a joined query.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setCatelogueId(cursor.getLong(offset + 2));
        entity.setFolderId(cursor.getLong(offset + 3));
        entity.setFileId(cursor.getLong(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntroduction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWordNum(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.getLong(offset + 9));
        entity.setUpdateTime(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chapters entity, long rowId) {
        // Called after insert so the caller's Chapters carries its new row id, which hasKey and
        // getKey then report.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chapters entity) {
        // Returns null for a null entity, whereas hasKey requires a non-null one.
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(Chapters entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao update and refresh calls for chapters.
        return true;
    }
}
