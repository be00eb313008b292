/*
 * Holds app-wide constants: a platform code, the app name, and storage folders for compressed
 * images, base64 image copies and scripts, each built by appending a subfolder to
 * BaseApplication.AppPath.
 */
package me.wxz.writing.quick.two.Config;

import com.telririx.bklib.activity.BaseApplication;

public class LocalConfig {
    public static final int ANDROID = 1; // 1代表安卓
    public static final String key = "YOUR_APP_KEY";
    public static final String APPNAME = "作家写作助手";//应用名称
    public static final String SUFFIX = "MI";
    public static final String picCompressPath = BaseApplication.AppPath + "/assets/doc/pic/compress/";//压缩之后图片保存路径
    public static final String picBase64Path = BaseApplication.AppPath + "/assets/doc/pic/base64/";//图片转base64路径
    public static final String jsPath = BaseApplication.AppPath + "/assets/doc/js/";//js文件路径
}
