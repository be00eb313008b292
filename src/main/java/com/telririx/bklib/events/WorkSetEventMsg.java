package com.telririx.bklib.events;

import com.telririx.bklib.bean.WorkSetModel;

/**
 * A setting entry was created or edited in a group of a book.
 */
public class WorkSetEventMsg {
    private long catalugeId;
    private long bookId;
    private WorkSetModel workSetModel;

    public void setCatalugeId(long catalugeId) {
        this.catalugeId = catalugeId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public WorkSetModel getWorkSetModel() {
        return workSetModel;
    }

    public void setWorkSetModel(WorkSetModel workSetModel) {
        this.workSetModel = workSetModel;
    }
}
