package com.telririx.bklib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /** Formats a time in milliseconds to the second. */
    public static final SimpleDateFormat secondDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** The current time, in seconds when isSecond is true, else in milliseconds. */
    public static long getCurrentTime(boolean isSecond) {
        long millis = System.currentTimeMillis();
        return isSecond ? millis / 1000 : millis;
    }
}
