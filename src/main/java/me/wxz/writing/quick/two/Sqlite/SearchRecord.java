package me.wxz.writing.quick.two.Sqlite;

/**
 * A search keyword of the history, by type; createTime in seconds.
 * Entity of the table "searchRecord".
 */
public class SearchRecord {
    private Long id;
    private String keyWord;
    private int type;
    private long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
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
}
