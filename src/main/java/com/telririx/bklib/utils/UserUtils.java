package com.telririx.bklib.utils;

import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.UserBean;

/**
 * The signed-in user in memory, and what the WeChat sign-in hands back to the login screen.
 */
public class UserUtils {

    public static String token;
    public static UserBean userBean;
    /** The WeChat auth code, picked up and cleared by the login screen. */
    public static String wxCode;
    /** The WeChat error code; 0 means none. */
    public static int wxErrCode;
    /** The screen that resumed last. */
    public static BaseActivity topMsg;
    /** The app's version name. */
    public static String appVer;
}
