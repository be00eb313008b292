package com.telririx.bklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import me.wxz.writing.quick.two.R;

/**
 * The app's settings, kept in SharedPreferences. Settings never stored read their defaults from
 * the string resources of values/bklib_settings.xml.
 */
public class SharedUtils {

    private static final String NAME = "bklib_settings";
    private static final String BASE_URL = "baseUrl", REDIS_BASE_URL = "redisBaseUrl", USER_INFO = "userInfo",
            SOFT_HEIGHT = "softHeight", FIRST_START = "firstStart", USER_ID = "userID", AGREE_USE = "agreeUse",
            ROOT_ID = "rootID";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, int defaultID) {
        return get(context).getString(key, context.getString(defaultID));
    }

    public static String getBaseUrl(Context context) {
        return getString(context, BASE_URL, R.string.bklib_base_url);
    }

    public static void setBaseUrl(Context context, String url) {
        get(context).edit().putString(BASE_URL, url).commit();
    }

    public static String getRedisBaseUrl(Context context) {
        return getString(context, REDIS_BASE_URL, R.string.bklib_redis_base_url);
    }

    public static void setRedisBaseUrl(Context context, String url) {
        get(context).edit().putString(REDIS_BASE_URL, url).commit();
    }

    /** Name of the editor script, which the server turns into its download address. */
    public static String getNotemarkUrl(Context context) {
        return context.getString(R.string.bklib_notemark_url);
    }

    public static String getLogoUrl(Context context) {
        return context.getString(R.string.bklib_logo_url);
    }

    /** The editor's key. None ships with the app. */
    public static String getPublic_Key(Context context) {
        return context.getString(R.string.bklib_public_key);
    }

    /** The signed-in user as JSON, null when none is stored. */
    public static String getUserInfo(Context context) {
        return get(context).getString(USER_INFO, null);
    }

    /** A null userInfo removes the stored user. */
    public static void setUserInfo(Context context, String userInfo) {
        get(context).edit().putString(USER_INFO, userInfo).commit();
    }

    /** The soft keyboard's height in pixels, as last measured. */
    public static int getSoftHeight(Context context) {
        return get(context).getInt(SOFT_HEIGHT, 0);
    }

    public static void setSoftHeight(Context context, int height) {
        get(context).edit().putInt(SOFT_HEIGHT, height).commit();
    }

    /** Days of use, counting the day of the first start as day 1. The first call records it. */
    public static int getUseDay(Context context) {
        long now = System.currentTimeMillis();
        long first = get(context).getLong(FIRST_START, 0);
        if (first == 0) {
            first = now;
            get(context).edit().putLong(FIRST_START, first).commit();
        }
        return (int) ((now - first) / (24L * 60 * 60 * 1000)) + 1;
    }

    /** An ID of this installation, made on first use. */
    public static String getUserID(Context context) {
        String id = get(context).getString(USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            get(context).edit().putString(USER_ID, id).commit();
        }
        return id;
    }

    /** Whether the user agreed to the terms on the login screen. */
    public static void setAgreeUse(Context context, boolean agree) {
        get(context).edit().putBoolean(AGREE_USE, agree).commit();
    }

    public static boolean getAgreeUse(Context context) {
        return get(context).getBoolean(AGREE_USE, false);
    }

    /** The stored ID of the root file, 0 when none is stored. */
    public static Long getRootID(Context context) {
        return get(context).getLong(ROOT_ID, 0L);
    }
}
