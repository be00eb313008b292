/*
 * Carries a new chapter together with the ids of its volume and book. Each part is set separately,
 * so any part a sender skips stays 0 or null.
 */
package com.telririx.bklib.events;

import com.telririx.bklib.bean.ChapterInfoModel;

/**
 * A chapter was created in a volume of a book.
 */
public class ChapterEventMsg {
    /**
     * The id of the volume the chapter was created in.
     */
    private long catalugeId;
    private long bookId;
    private ChapterInfoModel chapterInfoModel;

    public long getCatalugeId() {
        return catalugeId;
    }

    public void setCatalugeId(long catalugeId) {
        this.catalugeId = catalugeId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public ChapterInfoModel getChapterInfoModel() {
        return chapterInfoModel;
    }

    public void setChapterInfoModel(ChapterInfoModel chapterInfoModel) {
        this.chapterInfoModel = chapterInfoModel;
    }
}
