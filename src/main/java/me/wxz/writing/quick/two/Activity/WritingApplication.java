package me.wxz.writing.quick.two.Activity;

import com.telririx.bklib.activity.BaseApplication;

import me.wxz.writing.quick.two.Sqlite.DaoManager;

public class WritingApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The shelf folder is created before the root file on every start.
        createDefalutFolder();

        createDefalutRootFile();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 创建我的书架
    private void createDefalutFolder() {
        boolean isCreated = DaoManager.getInstance(this).createDefalutFolder();

        if (!isCreated) {
            createDefalutFolder();
        }
    }

    // 创建我的目录
    private void createDefalutRootFile() {
        boolean isCreated = DaoManager.getInstance(this).createDefalutRootFile(this);

        if (!isCreated) {
            createDefalutRootFile();
        }
    }


}
