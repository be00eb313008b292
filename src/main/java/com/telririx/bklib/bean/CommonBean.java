package com.telririx.bklib.bean;

/**
 * A server answer with no data; stateCode 0 is success.
 */
public class CommonBean {
    private int stateCode;
    private String msg;

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
