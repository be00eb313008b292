package com.telririx.bklib.activity;

import android.app.Application;
import android.content.pm.PackageManager;

import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

/**
 * Sets the app-wide values before a subclass's onCreate goes on: AppPath is the app's files
 * folder, which LocalConfig, FileConfig and DaoManager build their paths from, and height is the
 * screen height in pixels.
 */
public class BaseApplication extends Application {

    public static String AppPath;
    public static int height;

    @Override
    public void onCreate() {
        AppPath = getFilesDir().getAbsolutePath();
        super.onCreate();
        height = getResources().getDisplayMetrics().heightPixels;
        try {
            UserUtils.appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Records the first start, from which getUseDay counts.
        SharedUtils.getUseDay(this);
    }
}
