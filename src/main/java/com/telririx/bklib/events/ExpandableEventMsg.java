/*
 * Tells listeners that a volume was added, naming the book and carrying a copy of the new volume's
 * data.
 */
package com.telririx.bklib.events;

import com.telririx.bklib.bean.CatalogueInfoModel;

/**
 * A volume was added to a book.
 */
public class ExpandableEventMsg {
    private long bookId;
    private CatalogueInfoModel catalogueInfoModel;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public CatalogueInfoModel getCatalogueInfoModel() {
        return catalogueInfoModel;
    }

    public void setCatalogueInfoModel(CatalogueInfoModel catalogueInfoModel) {
        this.catalogueInfoModel = catalogueInfoModel;
    }
}
