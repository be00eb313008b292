package com.telririx.bklib.bean;

/**
 * The server's answer to getJsDownLoadUrl: data is the editor script's URL.
 */
public class DownLoadBean {
    private int stateCode;
    private String data;

    public int getStateCode() {
        return stateCode;
    }

    public String getData() {
        return data;
    }
}
