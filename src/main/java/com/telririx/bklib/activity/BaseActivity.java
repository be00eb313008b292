/*
 * Base screen that builds a Retrofit/OkHttp client in onCreate and then runs the subclass setup
 * hooks in a fixed order. Requests go out through sendParams, and RequestPresenter reports back to
 * onSuccess or onFailure, which close whichever loading UI the task ID opened. Successful
 * responses are also scanned for a session-expiry code, which clears the static login state in
 * UserUtils and broadcasts an event over EventBus. Permission requests and activity results use
 * launchers registered during onCreate. The rest of the class is shared UI help: action bar setup,
 * confirm dialogs, the soft keyboard, top messages and Glide memory trimming.
 */
package com.telririx.bklib.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.R;
import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.config.FileConfig;
import com.telririx.bklib.config.PermissionConfig;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.http.ReceiveListener;
import com.telririx.bklib.http.RequestPresenter;
import com.telririx.bklib.listener.OnInitListener;
import com.telririx.bklib.listener.WifiListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.telririx.bklib.view.LoadingView;
import com.telririx.bklib.view.NotiMsgView;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the Retrofit call's body type, so every request sent through sendParams from one subclass
 * shares a single response type.
 */
public abstract class BaseActivity<T> extends AppCompatActivity implements View.OnClickListener, OnInitListener, ReceiveListener, WifiListener {

    protected ApiAskService apiAskService;
    public ApiAskService otherApiService;
    /**
     * Holds the only OkHttp client, which is built in onCreate before initApi because both
     * Retrofit builders pass it in.
     */
    private OkHttpClient client;
    private HttpLoggingInterceptor loggingInterceptor;
    private Retrofit retrofit;
    protected String apiCachePath;

    private RequestPresenter requestPresenter;
    protected ActionBar actionBar;
    private InputMethodManager inputMethodManager;
    private BasePopupView msgPopup;

    protected LinearLayoutManager linearLayoutManager;
    protected Intent intent;
    private LoadingView loadingView;
    private LoadingPopupView loadingPopupView;

    protected ActivityResultLauncher permissionLauncher;
    protected ActivityResultLauncher launcher;
    /**
     * Time of the last launchPermissions call, which the permission callback compares against to
     * detect an instant denial.
     */
    protected long permissionTime;

    protected int permissionType = 0;
    protected int dialogType = -1;
    protected Map<String, String> params;
    protected static final int TOAST = 1001, TITLEDISMISS = 1002;
    /**
     * Delay in milliseconds before disMissLoading hides the in-page loading view; it goes back to
     * 200 after each hide.
     */
    private long delayMillisPage = 200;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper and its
     * runnables may touch views.
     */
    private Handler delayedHandler = new Handler();

    //网络拦截器
    private Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Only when no token is cached in memory does it read the stored user JSON, so the
            // stored copy is parsed at most until a token is found.
            if (TextUtils.isEmpty(UserUtils.token)) {
                String userInfo = SharedUtils.getUserInfo(BaseActivity.this);
                if (!TextUtils.isEmpty(userInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo);
                        // A stored token is adopted only when both keys exist and isQuit is false;
                        // otherwise the cached token stays empty.
                        if (jsonObject.has("token") && jsonObject.has("isQuit")) {
                            boolean isQuit = jsonObject.getBoolean("isQuit");
                            if (!isQuit) {
                                UserUtils.token = jsonObject.getString("token");
                            }
                        }
                    } catch (Exception e) {
                        // Malformed stored JSON is only logged, and the request still proceeds
                        // with an empty header.
                        e.printStackTrace();
                    }
                }
            }
            // The header is always added, set to the empty string when there is no token, so the
            // server sees the same header names with or without a login.
            Request tokenRequest = chain.request().newBuilder().addHeader("token", !TextUtils.isEmpty(UserUtils.token) ? UserUtils.token : "").build();
            return chain.proceed(tokenRequest);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After a process restart, any restored fragment back stack is popped entirely, so the
        // screen starts with no restored fragments.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        requestPresenter = new RequestPresenter<>(this);
        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("RetrofitLog", message);
            }
        });
        // BODY level logs full request and response bodies to the error log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logging interceptor is added first, so it sees each request before the token
        // interceptor adds its header.
        client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor)
                .addInterceptor(mTokenInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // Must follow the client build, since Retrofit takes the client at this point.
        initApi();
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // A default loading popup is created up front so showTitleLoading and disMissTitleLoading
        // work even before showLoadingTitle has run.
        loadingPopupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asLoading("加载中...");
        // Hook order matters: the layout must be set before initViews and initLoading look up
        // views, and the result launchers must be registered here in onCreate, because the
        // Activity Result API rejects registration after the activity has started.
        setContentView();
        initViews();
        initLoading();
        initDatas();
        initPath();
        setDatas();
        registerListener();
        registerForActivity();
        registerForPermission();
        setListener();
    }

    private void initPath() {
        if (!FileUtils.isFolderExist(FileConfig.jsonCachePath)) {
            FileUtils.makeFolders(FileConfig.jsonCachePath);
        }
    }

    /**
     * Reports denial when any permission comes back false, and stops checking at the first denied
     * key.
     */
    private void registerForPermission() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                boolean isAllow = true;
                if (result != null) {
                    try {
                        for (String key : result.keySet()) {
                            // Each permission's grant result is logged, with the permission name
                            // used as the log tag.
                            Log.e(key, "" + result.get(key));
                            if (!result.get(key)) {
                                isAllow = false;
                                // an immediate denial means no system prompt was shown, so point the user to the settings
                                if (System.currentTimeMillis() - permissionTime < 300) {
                                    // The message comes from PermissionConfig.msgs for the denied
                                    // permission; a missing entry makes goAuthPermission return
                                    // without showing anything.
                                    goAuthPermission(PermissionConfig.msgs.get(key));
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                onPermission(isAllow);
            }
        });
    }

    private void registerForActivity() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Passes results from launch() on to the overridable
                // onActivityResult(ActivityResult) overload below.
                BaseActivity.this.onActivityResult(result);
            }
        });
    }

    /**
     * Hook for subclasses; it receives only results started through launch(), not through
     * Jump(intent, requestCode).
     */
    protected void onActivityResult(ActivityResult mActivityResult) {

    }

    private void initApi() {
        // The base URL is read from shared settings at creation time, so a changed URL takes
        // effect only in activities created afterwards.
        retrofit = new Retrofit.Builder().baseUrl(SharedUtils.getBaseUrl(this)).addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        apiAskService = retrofit.create(ApiAskService.class);
    }

    /**
     * Builds a second service against another base URL and reuses the same client, so the token
     * and logging interceptors also apply to these calls.
     */
    protected void initOtherApi(String baseUrl) {
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        otherApiService = retrofit.create(ApiAskService.class);
    }

    protected OkHttpClient getClient() {
        return client;
    }

    private void initLoading() {
        // The layout may omit R.id.loadingView, in which case every in-page loading method below
        // does nothing.
        loadingView = findViewById(R.id.loadingView);
        if (loadingView != null) {
            loadingView.setWifiListener(this);
        }
    }

    /**
     * The task ID picks the loading UI and is echoed back to onSuccess and onFailure. 3 shows a
     * popup with the title, or the default loading text when the title is empty. 1 shows a popup
     * with no title. 2 shows the in-page loading view. Any other ID shows nothing.
     */
    protected void sendParams(Call<T> call, String title, int taskID) {
        if (taskID == 3) {
            showLoadingTitle(TextUtils.isEmpty(title) ? "加载中..." : title);
        } else if (taskID == 1) {
            showLoadingTitle("");
        } else if (taskID == 2) {
            showLoading();
        }
        requestPresenter.sendParams(call, taskID);
    }

    protected void sendParams(Call<T> call, int taskID) {
        sendParams(call, null, taskID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this activity in a static field as the most recently resumed screen, before the
        // ResumeDatas hook runs.
        UserUtils.topMsg = this;
        ResumeDatas();
    }

    @Override
    public void onSuccess(retrofit2.Response t, int taskID) {
        // Closes the same UI that sendParams opened for this task ID, then checks the body for
        // session expiry.
        if (taskID == 2) {
            disMissLoading();
        } else if (taskID == 3 || taskID == 1) {
            disMissTitleLoading();
        }
        isExpiredToken(t);
    }

    /**
     * Runs on a new thread because it converts the whole response body to JSON through Gson. Only
     * a top-level stateCode of 60004 counts: it clears the in-memory token and user, sets the
     * stored user timestamp to 0, and posts an ExpiredEventMsg of type 4444.
     */
    protected void isExpiredToken(retrofit2.Response t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(t.body()));
                    if (jsonObject.has("stateCode")) {
                        int stateCode = jsonObject.getInt("stateCode");
                        if (stateCode == 60004) {
                            UserUtils.token = null;
                            UserUtils.userBean = null;
                            setUserTimestamp(0);
                            ExpiredEventMsg expiredEventMsg = new ExpiredEventMsg();
                            expiredEventMsg.setType(4444);
                            EventBus.getDefault().post(expiredEventMsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onFailure(String msg, int taskID) {
        // On failure, task 2 leaves the in-page view visible but switches it to its no-network
        // state so the user can retry; the popup tasks simply close.
        if (taskID == 2) {
            noWifiLoading();
        } else if (taskID == 3 || taskID == 1) {
            disMissTitleLoading();
        }
    }

    private void showLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    protected void setDelayMillisPage(int delayMillisPage) {
        this.delayMillisPage = delayMillisPage;
    }

    /**
     * A delay set through setDelayMillisPage lasts for one hide only. For example,
     * setDelayMillisPage(1000) hides the next one after 1000 ms, and later hides wait 200 ms.
     */
    protected void disMissLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    setDelayMillisPage(200);
                }
            }, delayMillisPage);
        }
    }

    private void noWifiLoading() {
        if (loadingView != null) {
            loadingView.setNoWifi();
        }
    }

    protected void showLoadingTitle(String title) {
        // The previous popup is dismissed before being replaced, so it is never left on screen
        // without a reference.
        disMissTitleLoading();
        if (!TextUtils.isEmpty(title)) {
            loadingPopupView = new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading(title);
        } else {
            loadingPopupView = new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading();
        }
        showTitleLoading();
    }

    private void showTitleLoading() {
        // Showing only when the popup reports dismissed keeps it from being shown twice.
        if (loadingPopupView != null && loadingPopupView.isDismiss()) {
            loadingPopupView.show();
        }
    }

    protected void disMissTitleLoading() {
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            loadingPopupView.dismiss();
        }
    }

    protected void launchPermissions(String[] permissions) {
        if (permissionLauncher != null) {
            // Recorded just before launching so the callback can measure how quickly the answer
            // came back.
            permissionTime = System.currentTimeMillis();
            permissionLauncher.launch(permissions);
        }
    }

    /**
     * Subclasses get the combined result here. permissionType goes back to 0 after 50 ms, so an
     * override that skips super keeps its value.
     */
    protected void onPermission(Boolean permission) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionType = 0;
            }
        }, 50);
    }

    protected void goAuthPermission(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The last argument false keeps both buttons shown. Confirming opens this app's system
        // settings page.
        new XPopup.Builder(this).asConfirm("授权提醒", "授权失败，请授予" + msg, "取消", "前往授权", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                Jump(intent);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        }, false).show();
    }

    /**
     * bgColor is a color resource ID resolved through ContextCompat, not a color value. Elevation
     * 0 removes the action bar shadow on API 21 and above.
     */
    protected void setBar(Drawable drawable, int bgColor) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, bgColor)));
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(0);
            }
            getSupportActionBar().setHomeAsUpIndicator(drawable);
            actionBar.setTitle("");
        }
    }

    /**
     * statusBarColor is accepted but not used by this overload.
     */
    protected void setBar(int bgColor, int statusBarColor) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, bgColor)));
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(0);
            }
            actionBar.setTitle("");
        }
    }

    /**
     * Uses the actionBar field rather than fetching it, so a setBar overload that stores the field
     * must run first; otherwise the custom view is not applied.
     */
    protected void setBar(View view) {
        if (actionBar != null) {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(view, layoutParams);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    protected void setBarTitle(String title) {
        if (!TextUtils.isEmpty(title) && actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void Jump(Intent intent) {
        startActivity(intent);
    }

    /**
     * Overwrites the shared intent field, which goAuthPermission and launch(Class) also reuse.
     */
    protected void Jump(Class mClass) {
        intent = new Intent(this, mClass);
        startActivity(intent);
    }

    /**
     * Results from this legacy call arrive in the framework's onActivityResult(int, int, Intent),
     * not in the ActivityResult hook above.
     */
    protected void Jump(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    protected void launch(Class mClass) {
        intent = new Intent(this, mClass);
        launch(intent);
    }

    /**
     * Does nothing if called before registerForActivity has set up the launcher.
     */
    protected void launch(Intent intent) {
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

    @Override
    public void Refresh() {

    }


    @Override
    public void ResumeDatas() {

    }

    public void hideInput() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            try {
                // With no focused view, getCurrentFocus returns null and the resulting exception
                // is swallowed, so the keyboard stays as it is.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    protected void toggleInput() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * rightID is a color resource. A positive ID temporarily changes XPopup's global primary color
     * for this dialog. Confirming, cancelling and dismissing all reset dialogType to -1.
     */
    protected void showDialog(String title, String content, String leftStr, String rightStr, int rightID) {
        if (rightID > 0) {
            XPopup.setPrimaryColor(ContextCompat.getColor(this, rightID));
        }
        new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                dialogType = -1;
            }
        }).asConfirm(title, content, leftStr, rightStr, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                onDialogConfirm();
                dialogType = -1;
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                dialogType = -1;
            }
        }, false).show();
        // The global color change would otherwise leak into later popups, so it is set back to a
        // fixed dark gray after 800 ms.
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XPopup.setPrimaryColor(Color.parseColor("#282828"));
            }
        }, 800);
    }

    protected void onDialogConfirm() {
    }

    protected void setFakeBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Keeps an existing in-memory user. A stored user is adopted only if the current time from
     * DateUtils.getCurrentTime(true) minus its timestamp is at most 82800; a timestamp of 0 fails
     * this check once that difference goes past 82800.
     */
    protected void setLoginUser() {
        if (UserUtils.userBean != null) {
            return;
        }
        String userInfo = SharedUtils.getUserInfo(this);
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
            Long now = DateUtils.getCurrentTime(true);
            if (userBean != null && now - userBean.getTimestamp() <= 82800L) {
                UserUtils.userBean = userBean;
            }
        }
    }

    /**
     * Rewrites only the timestamp of the stored user JSON. isExpiredToken passes 0 so that
     * setLoginUser will reject this record.
     */
    private void setUserTimestamp(long delayTime) {
        String userInfo = SharedUtils.getUserInfo(this);
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
            if (userBean != null) {
                userBean.setTimestamp(delayTime);
                SharedUtils.setUserInfo(this, new Gson().toJson(userBean));
            }
        }
    }

    protected boolean isUserVip() {
        // A user counts as VIP only if a VIP record exists and its end time is later than the
        // current time.
        return UserUtils.userBean != null && UserUtils.userBean.getUserVip() != null && DateUtils.getCurrentTime(true) < UserUtils.userBean.getUserVip().getVipEndTime();
    }

    protected boolean isDestroy(Activity mActivity) {
        // Null, finishing and destroyed activities all count as gone; the destroyed check applies
        // only from API 17.
        return mActivity == null || mActivity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed());
    }

    public void showTopMessage(String msg) {
        if (msgPopup != null) {
            msgPopup.dismiss();
        }
        // The previous message is dismissed first, so only the latest top message is tracked. It
        // is destroyed on dismiss and slides in from the top without a dimmed background.
        msgPopup = new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).popupAnimation(PopupAnimation.TranslateFromTop).asCustom(new NotiMsgView(this, msg)).show();
    }

    public void login(Class cls) {
        new XPopup.Builder(this).asConfirm("登录提醒", "您未登录，请先进行登录", "取消", "去登录", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                Jump(cls);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        }, false).show();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //ComponentCallback2会回调这个方法来告诉APP进行内存释放
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    protected void setStautsHeight(View frameView) {
        // Sets the view's height to the status bar height using LinearLayout parameters, so the
        // view is expected to sit inside a LinearLayout.
        frameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XPopupUtils.getStatusBarHeight()));
    }

    /**
     * Called from onCreate after setDatas and before the result launchers are registered;
     * BaseEventActivity uses it to subscribe to EventBus.
     */
    protected void registerListener() {

    }
}
