package me.wxz.writing.quick.two.Sqlite;

import org.greenrobot.greendao.DaoException;

/**
 * A content file: its name under the doc folders, and the RootFile it belongs to.
 * Entity of the table "file".
 */
public class File {
    private Long ID;
    private String fileName;
    private long rootId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    private RootFile rootFile;
    private transient Long rootFile__resolvedKey;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getRootId() {
        return rootId;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    /** To-one relationship, resolved on first access. */
    public RootFile getRootFile() {
        long __key = this.rootId;
        if (rootFile__resolvedKey == null || !rootFile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RootFileDao targetDao = daoSession.getRootFileDao();
            RootFile rootFileNew = targetDao.load(__key);
            synchronized (this) {
                rootFile = rootFileNew;
                rootFile__resolvedKey = __key;
            }
        }
        return rootFile;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
