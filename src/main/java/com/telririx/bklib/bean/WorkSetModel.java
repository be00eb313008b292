/*
 * Holds one setting entry's id, title, introduction, creation and update times, and the book and
 * group it belongs to. Every field goes through a plain getter and setter with no validation, so
 * unset ids read 0.
 */
package com.telririx.bklib.bean;

/**
 * A new setting entry, copied from the saved WorkSet row into a WorkSetEventMsg.
 */
public class WorkSetModel {
    private long ID;
    private String title;
    private String introduction;
    private long createTime;
    private long updateTime;
    private long bookId;
    /**
     * The group key of the entry. It equals the id of the WorkSettingModel group under which the
     * entry is listed.
     */
    private long catelogueId;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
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
}
