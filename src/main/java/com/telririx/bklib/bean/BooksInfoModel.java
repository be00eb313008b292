/*
 * Holds one book's id, title, author, introduction and imgID for display. Every field is a plain
 * value with an unchecked accessor, so ids read 0 and strings null until they are set.
 */
package com.telririx.bklib.bean;

/**
 * A book as one pager page shows it; id 0 marks the "暂无作品" placeholder.
 */
public class BooksInfoModel {
    /**
     * Compared against 0 to tell a real book from the placeholder entry.
     */
    private long id;
    private String title;
    private String authorName;
    private String introduction;
    private long imgID;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getImgID() {
        return imgID;
    }

    public void setImgID(long imgID) {
        this.imgID = imgID;
    }
}
