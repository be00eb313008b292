/*
 * At process start, creates the default bookshelf folder and root directory records through
 * DaoManager, giving each up to three attempts.
 */
package me.wxz.writing.quick.two.Activity;

import com.telririx.bklib.activity.BaseApplication;

import me.wxz.writing.quick.two.Sqlite.DaoManager;

public class WritingApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        createDefalutFolder(3);

        createDefalutRootFile(3);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 创建我的书架, tried at most `tries` times
    private void createDefalutFolder(int tries) {
        // Retries by recursion: with tries 3 a failure calls again with 2, then with 1, which
        // stops, so there are at most three calls. A success ends it at once.
        boolean isCreated = DaoManager.getInstance(this).createDefalutFolder();

        if (!isCreated && tries > 1) {
            createDefalutFolder(tries - 1);
        }
    }

    // 创建我的目录, tried at most `tries` times
    private void createDefalutRootFile(int tries) {
        boolean isCreated = DaoManager.getInstance(this).createDefalutRootFile(this);

        if (!isCreated && tries > 1) {
            createDefalutRootFile(tries - 1);
        }
    }


}
