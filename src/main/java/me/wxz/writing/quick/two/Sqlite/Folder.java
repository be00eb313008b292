/*
 * Plain data holder for one folder row; FolderDao binds and reads its four fields in declaration
 * order.
 */
package me.wxz.writing.quick.two.Sqlite;

/**
 * A chapter folder: 1 is 根目录, 2 is 回收站.
 * Entity of the table "folder".
 */
public class Folder {
    /**
     * Null until inserted, then the row id set by FolderDao.updateKeyAfterInsert; it can also be
     * preset before insert.
     */
    private Long ID;
    private String name;
    private long createTime;
    private long updateTime;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
