package com.telririx.bklib.config;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class PermissionConfig {

    /** Permission name to the word shown when the user is sent to the settings to grant it. */
    public static Map<String, String> msgs = new HashMap<>();

    static {
        msgs.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
        msgs.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
    }
}
