/*
 * Plain data holder for one chapters row that can also fetch its File row lazily. Its scalar
 * fields mirror the columns that ChaptersDao binds and reads. When ChaptersDao attaches a chapter
 * it hands over the DaoSession, which getFile uses to load the File whose ID equals fileId,
 * caching it until fileId changes.
 */
package me.wxz.writing.quick.two.Sqlite;

import org.greenrobot.greendao.DaoException;

/**
 * A chapter of a volume. folderId 1 is the default folder, 2 the recycle bin; fileId is the File row
 * that names its content file; status 1 once saved as Word. Times are in seconds.
 * Entity of the table "chapters".
 */
public class Chapters {
    /**
     * Null until inserted; ChaptersDao.updateKeyAfterInsert fills it with the row id.
     */
    private Long ID;
    private long bookId;
    private long catelogueId;
    private long folderId;
    private long fileId;
    private String title;
    private String introduction;
    private int wordNum;
    private int status;
    private long createTime;
    private long updateTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * Cached result of getFile, valid only while file__resolvedKey equals fileId.
     */
    private File file;
    private transient Long file__resolvedKey;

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

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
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

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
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

    /** To-one relationship, resolved on first access. */
    public File getFile() {
        // Compares against fileId at call time, so after setFileId(9) on a chapter cached for 7
        // the next call reloads, while a repeat call with 9 returns the cache without a query.
        long __key = this.fileId;
        if (file__resolvedKey == null || !file__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A Chapters built with new and never inserted or loaded through ChaptersDao has no
            // session and cannot resolve its file.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileDao targetDao = daoSession.getFileDao();
            // load returns null when no File row has this ID, and that null is cached like a found
            // row.
            File fileNew = targetDao.load(__key);
            // Both fields are set under the entity's lock so threads synchronizing on this chapter
            // see a matching file and key pair.
            synchronized (this) {
                file = fileNew;
                file__resolvedKey = __key;
            }
        }
        return file;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
