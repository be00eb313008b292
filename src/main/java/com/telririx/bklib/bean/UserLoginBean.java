package com.telririx.bklib.bean;

/**
 * The server's answer to userLogin: data is the signed-in user. stateCode has no getter: BaseActivity
 * reads it back from the body's JSON (isExpiredToken).
 */
public class UserLoginBean {
    private int stateCode;
    private String msg;
    private UserBean data;

    public String getMsg() {
        return msg;
    }

    public UserBean getData() {
        return data;
    }
}
