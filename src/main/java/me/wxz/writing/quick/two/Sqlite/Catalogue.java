/*
 * Plain data holder for one catalogue row; CatalogueDao copies its fields to and from the table's
 * columns in declaration order, ID first.
 */
package me.wxz.writing.quick.two.Sqlite;

/**
 * A volume (卷) of a book.
 * Entity of the table "catalogue".
 */
public class Catalogue {
    /**
     * Null until the row is inserted; CatalogueDao.updateKeyAfterInsert then sets it to the SQLite
     * row id, and hasKey tests this null.
     */
    private Long ID;
    private long bookId;
    private String catalogueName;
    private long createTime;
    private long updateTime;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        this.catalogueName = catalogueName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
