package com.telririx.bklib.config;

import com.telririx.bklib.activity.BaseApplication;

public class FileConfig {

    /** Folder for cached request results. It ends with "/" so makeFolders creates it whole. */
    public static final String jsonCachePath = BaseApplication.AppPath + "/assets/json/cache/";
}
