/*
 * Tells listeners that a book changed. type separates an addition from an edit, bookId names the
 * book, and the delete flag marks a removal apart from type.
 */
package com.telririx.bklib.events;

import com.telririx.bklib.bean.BooksInfoModel;

/**
 * A book was added (type 1), edited (type 2) or deleted (delete true).
 */
public class BooksEventMsg {
    /**
     * 1 means added and 2 edited; it stays 0 until a sender sets it.
     */
    private int type;
    private long bookId;
    private BooksInfoModel booksInfoModel;
    private boolean delete;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBooksInfoModel(BooksInfoModel booksInfoModel) {
        this.booksInfoModel = booksInfoModel;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
