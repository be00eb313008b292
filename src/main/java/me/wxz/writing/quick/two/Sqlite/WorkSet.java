/*
 * Carries one workSet row between the app and WorkSetDao, which copies each field to and from the
 * column of the same name.
 */
package me.wxz.writing.quick.two.Sqlite;

/**
 * A world-setting entry of a book, in the group catelogueId (背景/人物/其他).
 * Entity of the table "workSet".
 */
public class WorkSet {
    /**
     * Null for a new entry; WorkSetDao fills it with the row id after the insert.
     */
    private Long ID;
    private long bookId;
    /**
     * Primitive, so its NOT NULL column always receives a value, which is 0 if never set.
     */
    private long catelogueId;
    /**
     * title and introduction may be null, because their columns are plain TEXT and accept NULL.
     */
    private String title;
    private String introduction;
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

    public long getCatelogueId() {
        return catelogueId;
    }

    public void setCatelogueId(long catelogueId) {
        this.catelogueId = catelogueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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
