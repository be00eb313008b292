package cn.com.norsavio.editorlib.web.mark.bean;

/**
 * SAVEDATA payload: the export format (e.g. "msword") and the content, base64 for files.
 */
public class SaveDataBean {

    private String contentType;
    private String value;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
