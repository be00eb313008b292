/*
 * Holds one outlineAndNote row in memory; OutlineAndNoteDao copies each field to and from the
 * column of the same name.
 */
package me.wxz.writing.quick.two.Sqlite;

/**
 * A book's outline (type 1) or note (type 2); fileId is the File row that names its content file.
 * Entity of the table "outlineAndNote".
 */
public class OutlineAndNote {
    /**
     * Null until the entity is inserted; OutlineAndNoteDao then sets it to the new row id.
     */
    private Long ID;
    /**
     * Primitive, so it is 0 when never set; its column is NOT NULL and always receives a value.
     */
    private long bookId;
    private long fileId;
    private int type;
    private int status;
    /**
     * Both times are plain longs stored as they are; a fresh object has 0 in each.
     */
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

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
