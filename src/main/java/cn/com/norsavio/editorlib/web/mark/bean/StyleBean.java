package cn.com.norsavio.editorlib.web.mark.bean;

/**
 * One MARKSTYLES entry: a style in use at the cursor, e.g. name "label", value
 * "background-color:#fff579".
 */
public class StyleBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
