/*
 * Runs the two-tab main screen. Tapping a bottom tab swaps between a document fragment and a
 * personal fragment with show/hide transactions and recolors both tab icons. On first launch it
 * shows an agreement popup that cannot be dismissed, and declining it closes the activity. Data
 * setup also sends a timestamp-signed request for a script URL; onSuccess wraps the response in a
 * Message for the handler, which downloads the script once, under a hashed name, into the local
 * script folder. Book events are passed to the document fragment on the UI thread.
 */
package me.wxz.writing.quick.two;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.norsavio.editorlib.utils.NativeUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.telririx.bklib.activity.BaseEventActivity;
import com.telririx.bklib.bean.DownLoadBean;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;

import java.util.HashMap;

import me.wxz.writing.quick.two.Activity.WebPreviewActivity;
import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.Fragment.DocFragment;
import me.wxz.writing.quick.two.Fragment.MyFragment;
import me.wxz.writing.quick.two.Listener.OnAgreeListener;
import me.wxz.writing.quick.two.utils.MyMD5Util;
import me.wxz.writing.quick.two.utils.StringUtils;
import me.wxz.writing.quick.two.Views.AgreementView;

import retrofit2.Response;

public class MainActivity extends BaseEventActivity {


    private TextView btnHome, btnMy;
    /**
     * Tab buttons in the same order as fragments, so one index selects both.
     */
    private TextView[] Tabs;
    /**
     * Starts at 0, so the first setReplace(0) hides fragment 0 and then shows it again in the same
     * transaction.
     */
    private int currentTabIndex;
    /**
     * Index 0 is docFragment and index 1 is myFragment; filled in initDatas.
     */
    private Fragment[] fragments;
    private DocFragment docFragment;
    private MyFragment myFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    private Uri uri;
    private boolean back = false;
    private long noTime = 0;

    /**
     * Maps the two tab views to indexes 0 and 1, with dark status-bar text for the home tab and
     * light text for the other; other view IDs are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                switchTab(0);

                ImmersionBar.with(this).statusBarDarkFont(true).init();
                Log.e("TAG", "onClick: home!!!!!");
                break;
            case R.id.btnMy:
                switchTab(1);

                ImmersionBar.with(this).statusBarDarkFont(false).init();
                Log.e("TAG", "onClick: my!!!!!");
                break;
        }
    }

    public void switchTab(int index) {
        setReplace(index);
    }


    @Override
    public void setContentView() {
        // detectFileUriExposure exists only from API 18, hence the version check; any exception
        // here is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                // Installs a policy built before file URI exposure detection is enabled
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            } catch (Exception e) {


            }
        }

        // The immersive status bar is set before the layout is inflated.
        ImmersionBar.with(this).init();
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
        btnHome = findViewById(R.id.btnHome);
        btnMy = findViewById(R.id.btnMy);
    }

    @Override
    public void initDatas() {
        // Sets up the downloader before downJs can be reached through the handler.
        FileDownloader.setupOnApplicationOnCreate(getApplication());

        fragmentManager = getSupportFragmentManager();

        // Built from the views found in initViews, so that method must run first or both entries
        // are null.
        Tabs = new TextView[]{btnHome, btnMy};

        docFragment = new DocFragment();
        myFragment = new MyFragment();

        fragments = new Fragment[]{docFragment, myFragment};

        // Starts the asynchronous script URL request; its result comes back through onSuccess.
        getJSDownLoadUrl();
    }

    @Override
    public void setDatas() {
        setReplace(0);
        // The popup appears until the agree flag has been stored as true.
        if (!SharedUtils.getAgreeUse(this)) {
            AgreementView agreementView = new AgreementView(this);
            agreementView.setOnAgreeListener(new OnAgreeListener() {
                @Override
                public void onAgreeYes() {
                    // Persisting the flag lets later launches skip the popup.
                    SharedUtils.setAgreeUse(MainActivity.this, true);
                }

                @Override
                public void onAgreeNo() {
                    agreementView.dismiss();
                    finish();
                }

                @Override
                public void onSeeAgreement() {
                    openPage("用户协议", "protocol");
                }

                @Override
                public void onSeePolicies() {
                    openPage("隐私政策", "privacy");
                }

                @Override
                public void onChild() {
                    // The child link opens the same privacy page as onSeePolicies.
                    openPage("隐私政策", "privacy");
                }
            });
            // Back presses and outside touches cannot close it, so one of the listener buttons
            // must be used.
            new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(agreementView).show();
        }
    }

    /** The protocol and privacy pages, as SettingActivity opens them. */
    private void openPage(String title, String page) {
        // The page key becomes the HTML file name and the app name is added as a query parameter;
        // the title is passed as an extra.
        intent = new Intent(this, WebPreviewActivity.class).putExtra("title", title).putExtra("type", 1)
                .putExtra("url", "http://static.docs-host.example/m/doc/" + page + ".html?name=" + getString(R.string.app_name) + "&a=a2");
        Jump(intent);
    }

    @Override
    public void setListener() {
        btnHome.setOnClickListener(this);
        btnMy.setOnClickListener(this);
    }


    /**
     * 切换界面
     *
     * @param index 界面索引
     */
    public void setReplace(int index) {
        try {
            back = false;

            transaction = fragmentManager.beginTransaction();

            // Adding an already-added fragment throws, so isAdded guards it.
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.rlCcontainer, fragments[index]);
            }

            // Reverts the old tab to grey with its plain icon.
            if (currentTabIndex > -1) {
                transaction.hide(fragments[currentTabIndex]);
                if (currentTabIndex == 0) {
                    Drawable drawable = getDrawable(R.mipmap.icon_home);
                    Tabs[currentTabIndex].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    Tabs[currentTabIndex].setTextColor(ContextCompat.getColor(this, R.color.colorBarGrey));
                } else if (currentTabIndex == 1) {
                    Drawable drawable = getDrawable(R.mipmap.icon_my);
                    Tabs[currentTabIndex].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    Tabs[currentTabIndex].setTextColor(ContextCompat.getColor(this, R.color.colorBarGrey));
                }
            }
            transaction.show(fragments[index]).commitAllowingStateLoss();
            if (index == 0) {
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_home_blue);
                Tabs[index].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                Tabs[index].setTextColor(ContextCompat.getColor(this, R.color.color_theme_blue));
            } else if (index == 1) {
                Drawable drawable = getDrawable(R.mipmap.icon_my_blue);
                Tabs[index].setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                Tabs[index].setTextColor(ContextCompat.getColor(this, R.color.color_theme_blue));
            }

            // Set last, so the next call knows which fragment to hide.
            currentTabIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleBookData(BooksEventMsg bookData) {
        Log.e("handleBookData","handleBookData");
        if (bookData != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    docFragment.handleBookData(bookData);
                }
            });

        }
    }

    private Message msg;
    private DownLoadBean downLoadBean;
    private String no;

    private int createIndex = -1;
    /**
     * Takes the messages built in onSuccess; only a what==1 DownLoadBean with state code 0 starts
     * downloading its data URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                downLoadBean = (DownLoadBean) msg.obj;

                if (downLoadBean != null) {
                    if (downLoadBean.getStateCode() == 0) {
                        downJs(downLoadBean.getData());
                    }
                }
            }
        }
    };

    /**
     * The same timestamp string goes into the params and into NativeUtils.getState, so both values
     * stay in step for one request.
     */
    private void getJSDownLoadUrl() {
        params = new HashMap<>();
        // Points the other API service at the stored base URL before it is used below.
        initOtherApi(SharedUtils.getRedisBaseUrl(this));
        String timestamp = "" + DateUtils.getCurrentTime(true);
        String notemarkUrl = SharedUtils.getNotemarkUrl(this);
        params.put("name", notemarkUrl);
        params.put("timestamp", timestamp);
        params.put("sys", "android");
        params.put("state", NativeUtils.getState(timestamp));
        // Request code 0; onSuccess does not check it.
        sendParams(otherApiService.getJsDownLoadUrl(params), 0);
    }

    /**
     * An empty URL is ignored, and a file already at the target path means nothing is downloaded.
     */
    private void downJs(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if(!FileUtils.isFolderExist(LocalConfig.jsPath)){
            FileUtils.makeFolders(LocalConfig.jsPath);
        }
        // Hashing the stored notemark URL gives the same file name on every launch for the same
        // value; if the hash is empty, the Base64 of the download URL is used instead.
        String fileNameMd5 = MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(this));
        String fileJsName = "";
        if (!StringUtils.isEmpty(fileNameMd5)){
            fileJsName = fileNameMd5 + ".js";
        } else {
            fileJsName =  Base64.encodeToString(url.getBytes(), Base64.NO_WRAP) + ".js";
        }
        String jsPath = LocalConfig.jsPath + fileJsName;

        if (!FileUtils.isFileExist(jsPath)) {
            // Identity encoding asks the server for the bytes uncompressed.
            FileDownloader.getImpl().create(url).addHeader("Accept-Encoding", "identity")
                    .setPath(jsPath).setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    Log.e("TAG", "completed: " + jsPath);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // Removing the partial file stops the existence check from skipping the next
                    // attempt.
                    FileUtils.deleteFile(jsPath);
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            }).start();
        }

    }

    /**
     * Every response is forwarded. what is set to 1 only for a DownLoadBean and otherwise stays 0,
     * which the handler ignores.
     */
    @Override
    public void onSuccess(Response response, int requestCode) {
        super.onSuccess(response, requestCode);
        msg = new Message();
        if (response.body() instanceof DownLoadBean) {
            msg.what  = 1;
        }

        msg.obj = response.body();
        handler.sendMessage(msg);
    }
}
