/*
 * Holds a volume's id, name, creation and update times and owning book id. Nothing is derived or
 * validated: each setter stores its argument as given, and unset longs stay 0.
 */
package com.telririx.bklib.bean;

/**
 * A new volume, copied from the saved Catalogue row into an ExpandableEventMsg.
 */
public class CatalogueInfoModel {
    private long id;
    private String catalogueName;
    /**
     * Both times are copied as given, in whatever unit the saved row uses.
     */
    private long createTime;
    private long updateTime;
    private long bookId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public void setCatalogueName(String catalogueName) {
        this.catalogueName = catalogueName;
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

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
