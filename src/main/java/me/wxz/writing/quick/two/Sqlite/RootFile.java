package me.wxz.writing.quick.two.Sqlite;

/**
 * The base folder that content files and saved documents live under.
 * Entity of the table "rootFile".
 */
public class RootFile {
    private Long ID;
    private String basePath;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
