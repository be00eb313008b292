/*
 * Gives fragments a shared base: lifecycle hooks called in a fixed order, a Retrofit client that
 * adds the user's token header, loading popups tied to request task IDs, a permission flow,
 * confirm dialogs and restoring the stored login. onCreate builds the request objects and
 * registers the permission launcher, and onCreateView then sets up the subclass's views and data.
 * A request's reply comes back through onSuccess or onFailure, which closes any loading popup;
 * onSuccess also starts the expired-token check. The token, the in-memory user and the stored user
 * JSON are shared through UserUtils and SharedUtils, so the interceptor, the expiry check and
 * setLoginUser all act on the same login.
 */
package com.telririx.bklib.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.util.XPopupUtils;
import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.config.PermissionConfig;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.http.ReceiveListener;
import com.telririx.bklib.http.RequestPresenter;
import com.telririx.bklib.listener.OnInitListener;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fragments' twin of BaseActivity. onCreateView runs setContentView (which sets layout), inflates
 * it into view, then initViews, initDatas, setDatas and setListener; ResumeDatas runs on each
 * resume. Requests go through the same RequestPresenter and ApiAskService, with the same token
 * header and expired-login check.
 */
public abstract class BaseFragment<T> extends Fragment implements View.OnClickListener, OnInitListener, ReceiveListener {

    /**
     * The inflated layout. It is null until onCreateView runs.
     */
    protected View view;
    /**
     * Must be set by setContentView before onCreateView inflates it; an unset 0 is not a valid
     * layout resource.
     */
    protected int layout;
    protected Intent intent;
    protected Map<String, String> params;
    protected ApiAskService apiAskService;
    protected ActivityResultLauncher permissionLauncher;
    /**
     * Time the permission request was launched, used for the 300 ms check in the result callback.
     */
    protected long permissionTime;
    /**
     * Lets a subclass remember which request is running. It goes back to 0 50 ms after each
     * result.
     */
    protected int permissionType = 0;
    /**
     * -1 means no dialog is waiting. Every way of closing a dialog from showDialog resets it to
     * -1.
     */
    protected int dialogType = -1;

    private RequestPresenter requestPresenter;
    private BasePopupView loadingPopupView;
    /**
     * Bound to the main looper, so the delayed resets run on the UI thread.
     */
    private Handler delayedHandler = new Handler(Looper.getMainLooper());

    // Restores the token from the stored user, as BaseActivity's interceptor does.
    private Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Tries the stored user only when no token is in memory and the fragment is still
            // attached.
            if (TextUtils.isEmpty(UserUtils.token) && getContext() != null) {
                String userInfo = SharedUtils.getUserInfo(getContext());
                if (!TextUtils.isEmpty(userInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo);
                        // Takes the token only if the stored JSON has both keys and isQuit is
                        // false; a signed-out user leaves the header empty.
                        if (jsonObject.has("token") && jsonObject.has("isQuit") && !jsonObject.getBoolean("isQuit")) {
                            UserUtils.token = jsonObject.getString("token");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The header is always added, with an empty string when no token is known.
            Request tokenRequest = chain.request().newBuilder().addHeader("token", !TextUtils.isEmpty(UserUtils.token) ? UserUtils.token : "").build();
            return chain.proceed(tokenRequest);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replies come back to this fragment through onSuccess and onFailure.
        requestPresenter = new RequestPresenter<>(this);
        // Allows 20 seconds to connect and 30 seconds to read each response.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(mTokenInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // The base URL is read once here, so a change to it reaches only fragments created
        // afterwards.
        apiAskService = new Retrofit.Builder().baseUrl(SharedUtils.getBaseUrl(getContext())).addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(ApiAskService.class);
        // Registered before the fragment reaches STARTED, as registerForActivityResult requires.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // Stays true when the result is null or empty, so onPermission(true) is reported
                // in that case.
                boolean isAllow = true;
                if (result != null) {
                    for (String key : result.keySet()) {
                        Log.e(key, "" + result.get(key));
                        // A null or false entry counts as a denial.
                        if (!Boolean.TRUE.equals(result.get(key))) {
                            isAllow = false;
                            // an immediate denial means no system prompt was shown, so point the user to the settings
                            if (System.currentTimeMillis() - permissionTime < 300) {
                                goAuthPermission(PermissionConfig.msgs.get(key));
                            }
                            // Only the first denied permission is handled.
                            break;
                        }
                    }
                }
                onPermission(isAllow);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView must run before inflate, because it supplies layout.
        setContentView();
        view = inflater.inflate(layout, container, false);
        // The hooks run in this order: views first, then data, then listeners, so each step can
        // rely on the ones before it.
        initViews();
        initDatas();
        setDatas();
        setListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView.
        ResumeDatas();
    }

    @Override
    public void Refresh() {
    }

    @Override
    public void ResumeDatas() {
    }

    /**
     * taskID 1 shows an untitled loading popup and 3 a titled one until the reply comes; other IDs
     * show nothing.
     */
    protected void sendParams(Call<T> call, int taskID) {
        if (taskID == 1 || taskID == 3) {
            // Closes any earlier popup before the reference is replaced, so it is not left on
            // screen with no way to close it.
            disMissTitleLoading();
            // Back and outside taps are ignored, so only a reply closes the popup. A null title
            // gives an untitled spinner.
            loadingPopupView = new XPopup.Builder(getActivity()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asLoading(taskID == 3 ? "加载中..." : null).show();
        }
        // taskID comes back unchanged in onSuccess or onFailure.
        requestPresenter.sendParams(call, taskID);
    }

    @Override
    public void onSuccess(retrofit2.Response t, int taskID) {
        // An override should call super so the popup closes and the expiry check runs.
        disMissTitleLoading();
        isExpiredToken(t);
    }

    @Override
    public void onFailure(String msg, int taskID) {
        disMissTitleLoading();
    }

    protected void disMissTitleLoading() {
        // The isShow check stops a popup that is already closed from being dismissed again.
        if (loadingPopupView != null && loadingPopupView.isShow()) {
            loadingPopupView.dismiss();
        }
    }

    /**
     * On stateCode 60004 the in-memory login is cleared, the stored user's timestamp set to 0 and
     * an ExpiredEventMsg of type 4444 posted.
     */
    protected void isExpiredToken(retrofit2.Response t) {
        // Runs off the main thread. Converting the body back to JSON lets stateCode be read
        // whatever the body class is, even one with no getter for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null body serializes to "null", which JSONObject rejects with a
                    // JSONException, so nothing happens in that case.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(t.body()));
                    if (jsonObject.has("stateCode") && jsonObject.getInt("stateCode") == 60004) {
                        UserUtils.token = null;
                        UserUtils.userBean = null;
                        // A timestamp of 0 makes setLoginUser's age check fail, so the stored user
                        // is not loaded again.
                        setUserTimestamp(0);
                        ExpiredEventMsg expiredEventMsg = new ExpiredEventMsg();
                        expiredEventMsg.setType(4444);
                        // Posted from this background thread; each subscriber's thread mode
                        // decides where it is handled.
                        EventBus.getDefault().post(expiredEventMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    protected void launchPermissions(String[] permissions) {
        if (permissionLauncher != null) {
            // Taken just before launch so the result callback can measure how fast the denial
            // came.
            permissionTime = System.currentTimeMillis();
            permissionLauncher.launch(permissions);
        }
    }

    /**
     * permissionType goes back to 0 after 50 ms. An override that skips super keeps its value.
     */
    protected void onPermission(Boolean permission) {
        // Resets later rather than at once, so code that runs right after this call still sees the
        // type.
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionType = 0;
            }
        }, 50);
    }

    protected void goAuthPermission(String msg) {
        // Permissions with no entry in PermissionConfig.msgs give a null name, so no prompt shows
        // for them.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new XPopup.Builder(getActivity()).asConfirm("授权提醒", "授权失败，请授予" + msg, "取消", "前往授权", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                intent = new Intent();
                // The flag lets the settings screen start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI opens this app's own details page in the settings.
                intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                Jump(intent);
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        }, false).show();
    }

    protected void Jump(Intent intent) {
        startActivity(intent);
    }

    protected void Jump(Class mClass) {
        intent = new Intent(getActivity(), mClass);
        startActivity(intent);
    }

    /**
     * rightID is a color resource ID, used only when positive. onDialogConfirm runs before
     * dialogType is reset, so an override can still read which dialog was confirmed.
     */
    protected void showDialog(String title, String content, String leftStr, String rightStr, int rightID) {
        if (rightID > 0) {
            // The primary color is set for every XPopup popup, not only this one; the delayed task
            // below restores it.
            XPopup.setPrimaryColor(ContextCompat.getColor(requireContext(), rightID));
        }
        new XPopup.Builder(getActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
                super.onDismiss(popupView);
                // Dismissing through the back key or an outside tap also clears the dialog type.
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
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 800 ms the global color returns to the default, even when no color was set
                // above.
                XPopup.setPrimaryColor(Color.parseColor("#282828"));
            }
        }, 800);
    }

    protected void onDialogConfirm() {
    }

    protected void setStautsHeight(View frameView) {
        // Sizes the view to the status bar height with LinearLayout params, so it belongs inside a
        // LinearLayout.
        frameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XPopupUtils.getStatusBarHeight()));
    }

    /**
     * Keeps a user already in memory. Otherwise it loads the stored user only if the stored
     * timestamp is within 82800 of the current time.
     */
    protected void setLoginUser() {
        if (UserUtils.userBean != null) {
            return;
        }
        String userInfo = SharedUtils.getUserInfo(requireContext());
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
            // For example, a stored timestamp of 1000 loads the user up to a current time of
            // 83800; at 83801 the user is not loaded and stays null.
            if (userBean != null && DateUtils.getCurrentTime(true) - userBean.getTimestamp() <= 82800L) {
                UserUtils.userBean = userBean;
            }
        }
    }

    private void setUserTimestamp(long delayTime) {
        // Returns without changes once the fragment is detached.
        if (getContext() == null) {
            return;
        }
        String userInfo = SharedUtils.getUserInfo(getContext());
        if (!TextUtils.isEmpty(userInfo)) {
            UserBean userBean = new Gson().fromJson(userInfo, UserBean.class);
            if (userBean != null) {
                // The parameter becomes the stored timestamp itself; the result is written back as
                // the whole user JSON.
                userBean.setTimestamp(delayTime);
                SharedUtils.setUserInfo(getContext(), new Gson().toJson(userBean));
            }
        }
    }
}
