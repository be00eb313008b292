/*
 * A plain holder for one row of "books", filled and read by BooksDao; its boxed ID is the only
 * field that can mark a row not yet stored, while every primitive field starts at 0 on
 * construction.
 */
package me.wxz.writing.quick.two.Sqlite;

/**
 * A book. type 1 is on the shelf, type 2 is in the recycle bin; bookImgId is its cover's Images row (0: none).
 * Times are in seconds.
 * Entity of the table "books".
 */
public class Books {
    /**
     * Null until the book is inserted, when BooksDao writes the generated row id back here; a null
     * ID also makes BooksDao treat the entity as keyless.
     */
    private Long ID;
    /**
     * Each of these three may be null and is then stored as SQL NULL.
     */
    private String title;
    private String authorName;
    private String introduction;
    private long bookImgId;
    private int type;
    private long createTime;
    private long updateTime;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getBookImgId() {
        return bookImgId;
    }

    public void setBookImgId(long bookImgId) {
        this.bookImgId = bookImgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
