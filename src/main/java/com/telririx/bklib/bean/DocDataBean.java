package com.telririx.bklib.bean;

/**
 * The JSON kept in a document's file: data holds the HTML.
 */
public class DocDataBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
