/*
 * Holds a chapter's id, title, introduction, creation and update times, and the ids of its file,
 * folder and volume. It is a plain carrier with no checks or derived values: whatever the copying
 * code sets is what readers get. Any id left unset reads 0 and any string null.
 */
package com.telririx.bklib.bean;

/**
 * A new chapter, copied from the saved Chapters row into a ChapterEventMsg.
 */
public class ChapterInfoModel {
    private long ID;
    private String title;
    private String introduction;
    private long createTime;
    private long updateTime;
    /**
     * fileId and folderId are stored as given and are never resolved or checked here.
     */
    private long fileId;
    private long folderId;
    /**
     * The id of the volume holding the chapter. It can only be written through this class.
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

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setCatelogueId(long catelogueId) {
        this.catelogueId = catelogueId;
    }
}
