package cn.com.norsavio.editorlib.web.mark.bean;

/**
 * LOADJSED payload: which script was loaded and whether it loaded.
 */
public class JsUrlBean {

    private String tag;
    private boolean loaded;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
