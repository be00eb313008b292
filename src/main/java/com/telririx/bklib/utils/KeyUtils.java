package com.telririx.bklib.utils;

import java.util.UUID;

public class KeyUtils {

    /** A new file name that no other document has. */
    public static String getDocKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
