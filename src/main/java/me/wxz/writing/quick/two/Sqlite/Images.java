package me.wxz.writing.quick.two.Sqlite;

/**
 * The stored path of a book cover.
 * Entity of the table "images".
 */
public class Images {
    private Long ID;
    private String url;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
