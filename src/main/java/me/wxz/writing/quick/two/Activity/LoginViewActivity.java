/*
 * Signs a user in through QQ or WeChat once the agreement checkbox is ticked, and posts the
 * resulting identity to the userLogin endpoint. QQ runs as three SDK requests chained through
 * onComplete, with qqType recording which reply comes next. WeChat sends an auth request and later
 * reads the code or error code that UserUtils holds when ResumeDatas runs. Both paths end in
 * sendParams with request code 0, whose success is passed through handler to save the user, offer
 * phone binding and close the screen.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.UserLoginBean;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.StringUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.utils.UserUtils;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import me.wxz.writing.quick.two.Listener.OnUserAgreeListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Views.UserAgreeView;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own QQ listener and as the agreement view's listener, so SDK replies and popup
 * choices all land in this instance.
 */
public class LoginViewActivity extends BaseActivity implements IUiListener, OnUserAgreeListener{

    private TextView navTitle,passBtn,tvProtocol,tvPrivacy;//标题,右边提交按钮,用户协议,隐私政策
    private ImageButton ibtnBack;

    /**---------------------第三方登录数据------------------------------*/
    private ImageView ivUserAgree;//用户同意协议
    private RelativeLayout rlWX,rlQQ;//微信登录按钮,QQ登录按钮

    private View viewStatus;//状态栏占位界面
    private BasePopupView userAgreePopup;//用户协议弹框提示

    private IWXAPI iwxapi;//微信请求API
    private LinearLayout llUserAgree;//同意协议布局
    private UserAgreeView userAgreeView;//用户协议布局

    /**---------------------QQ登录使用------------------------------*/
    private Tencent mTencent;

    private UserInfo mInfo;

    /**
     * openid comes from the first QQ reply and unionID from the third; only unionID goes into the
     * login request.
     */
    private String openid, unionID;

    private String nickname;//昵称

    private String figureurl;//头像

    private String sex;//性别

    private String year;//出生年

    private String addr;//城市

    /**
     * Advanced in onComplete from 0 to 1 after the openid reply and from 1 to 2 after the profile
     * reply; set back to 0 by goQQLogin and after any reply handled in onComplete's else branch.
     */
    private int qqType = 0;//0 openid请求/1请求用户信息/2请求UNIONID

    /**---------------------第三方登录数据------------------------------*/

    private boolean isUserAgree = false;//用户是否同意登录

    /**
     * Set when the WeChat request is sent, so ResumeDatas can dismiss loading when the user
     * returns with no code.
     */
    private boolean isWxLogin = false;//是否微信登录

    /**---------------------登录完成数据------------------------------*/

    private UserLoginBean userLoginBean;

    /**---------------------登录完成数据------------------------------*/

    /**-------------------------------------消息发送---------------------------------------------*/

    private Message msg;

    /**
     * onAgree reads it to start the chosen login and then clears it to 0.
     */
    private int loginType = 0;//0是没有登录类型,1是微信登录,2是QQ登录

    /**
     * Built with no Looper argument, so it runs handleMessage on the thread that created the
     * activity; onSuccess posts here so the follow-up screen work happens on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // For what 1, onSuccess has already checked that obj is a UserLoginBean, so
                    // the cast holds.
                    userLoginBean = (UserLoginBean) msg.obj;
                    if (userLoginBean != null) {
                        ToastUtils.show(LoginViewActivity.this, userLoginBean.getMsg());//提示消息
                        UserUtils.userBean = userLoginBean.getData();//赋值给用户信息类
                        //存用户信息
                        SharedUtils.setUserInfo(LoginViewActivity.this, new Gson().toJson(userLoginBean.getData()));
                        // The new user's token is read from the stored user on the next request.
                        UserUtils.token = null;

                        if (userLoginBean != null) {
                            // A user with no binding record, or with an empty bound mobile, is
                            // sent to BindPhoneActivity before this screen closes.
                            if (userLoginBean.getData().getUserBinding() == null || StringUtils.isEmpty(userLoginBean.getData().getUserBinding().getMobile())) {
                                intent = new Intent(LoginViewActivity.this, BindPhoneActivity.class);
                                intent.putExtra("fromLogin", 1);//获取绑定手机号
                                intent.putExtra("skip", true);//是否显示跳过按钮
                                Jump(intent);
                            }

                        }
                        // Closes the login screen in both cases, including right after starting
                        // BindPhoneActivity.
                        finish();

                    }
                    // The title loading is dismissed 100 ms later through case TITLEDISMISS, even when the
                    // body was null.
                    sendEmptyMessageDelayed(TITLEDISMISS, 100);

                    break;

                case TITLEDISMISS:
                    disMissTitleLoading();
                    break;

            }
        }
    };

    /**-------------------------------------事件处理---------------------------------------------*/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ibtnBack:

                finish();
                break;

            case R.id.tvProtocol://用户协议

                onProtocol();
                break;

            case R.id.tvPrivacy://隐私协议

                onPrivacy();
                break;
            // Both login buttons are gated on isUserAgree: without it only a toast appears and no
            // SDK call is made.
            case R.id.rlWX:
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后登录");
                    return;
                }
                goWxLogin();//微信登录
                break;
            case R.id.rlQQ: {
                if (!isUserAgree) {
                    ToastUtils.show(this, "请先同意协议后登录");
                    return;
                }

                goQQLogin();
            }
            break;

            // The row flips the flag, persists it and swaps the checkbox icon; onAgree repeats
            // these steps but only ever sets the flag to true.
            case R.id.llUserAgree:
                isUserAgree = !isUserAgree;
                SharedUtils.setAgreeUse(LoginViewActivity.this, isUserAgree);//记录用户是否同意协议
                ivUserAgree.setImageResource(isUserAgree ? R.mipmap.icon_check_box_sel : R.mipmap.icon_check_box);

                break;

        }
    }

    /**
     * Results for the two QQ request codes go to the Tencent SDK with this activity as listener,
     * which is how replies reach onComplete, onError or onCancel; every result still reaches
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ登录及应用栏的请求码
        if (requestCode == 11101
                || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        viewStatus = findViewById(R.id.viewStatus);
        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        passBtn.setVisibility(View.GONE);

        rlWX = findViewById(R.id.rlWX);
        rlQQ = findViewById(R.id.rlQQ);
        llUserAgree = findViewById(R.id.llUserAgree);
        ivUserAgree = findViewById(R.id.ivUserAgree);

        tvProtocol = findViewById(R.id.tvProtocol);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        // setListener dereferences userAgreeView, so it has to exist by then.
        userAgreeView = new UserAgreeView(this);
    }

    @Override
    public void initDatas() {
        setStautsHeight(viewStatus);
        navTitle.setText("登录");
        // The third argument is a FileProvider authority built from the package name; goQQLogin
        // and onComplete both depend on mTencent being set here.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext(), getPackageName() + ".file.provider");
        Tencent.setIsPermissionGranted(true);//打开接口
        //微信登录准备
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");//将应用的appid注册到微信

    }

    @Override
    public void setDatas() {
        Tencent.setIsPermissionGranted(true);//打开接口
    }

    @Override
    public void setListener() {

        ibtnBack.setOnClickListener(this);
        navTitle.setOnClickListener(this);
        passBtn.setOnClickListener(this);

        rlWX.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        llUserAgree.setOnClickListener(this);

        tvProtocol.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        userAgreeView.setOnUserAgreeListener(this);

    }

    /**---------------------------------------------QQ登录-----------------------------------------------*/
    @Override
    public void onComplete(Object response) {
        try {
            JSONObject json = new JSONObject(response.toString());

            // A ret of 0 marks the openid and profile replies; which of the two it is comes from
            // qqType, not from the JSON.
            if (json.has("ret") && json.getInt("ret") == 0) {
                if (qqType == 0 && json.has("openid")) {
                    openid = json.getString("openid");
                    // access_token and expires_in default to empty strings when absent, and they
                    // are stored with the openid so that the QQToken given to UserInfo carries
                    // them.
                    String access_token = "";
                    String expires_in = "";
                    if (json.has("access_token"))
                        access_token = json.getString("access_token");
                    if (json.has("expires_in"))
                        expires_in = json.getString("expires_in");
                    mTencent.setAccessToken(access_token, expires_in);

                    mTencent.setOpenId(openid);

                    // qqType moves to 1 before getUserInfo, whose reply comes back into this same
                    // method.
                    qqType = 1;
                    mInfo = new UserInfo(this, mTencent.getQQToken());
                    mInfo.getUserInfo(this);

                } else if (qqType == 1) {

                    qqType = 2;

                    figureurl = json.has("figureurl_qq_2") ? json.getString("figureurl_qq_2") : "";//头像

                    sex = json.has("gender") ? json.getString("gender") : "";//性别

                    // Gender becomes a code: "女" gives "2"; any other value, including a missing
                    // one read as "", gives "1".
                    if (sex.equals("女"))
                        sex = "2";
                    else
                        sex = "1";

                    nickname = json.has("nickname") ? json.getString("nickname") : "";//名字

                    year = json.getString("year");//出生年

                    String province = "", city = "";
                    if (json.has("province")) {
                        province = json.getString("province");
                    }
                    if (json.has("city")) {
                        city = json.getString("city");
                    }
                    // Province and city are joined with no separator, so "A" and "B" give "AB";
                    // either part may be empty.
                    addr = province + city;//城市

                    // qqType is already 2, so the union-ID reply is handled by the else branch
                    // below.
                    UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
                    unionInfo.getUnionId(this);

                }
            } else {
                // A reply here counts as the union-ID result only when its client_id equals the
                // app's QQ id and qqType is 2; anything else is reported as failed authorization.
                if (json.has("client_id") && json.getString("client_id").equals("YOUR_QQ_APP_ID") && qqType == 2) {

                    // unionID falls back to an empty string when the key is missing, and the
                    // request is still sent.
                    unionID = "";
                    if (json.has("unionid"))
                        unionID = json.getString("unionid");

                    params = new HashMap<>();
                    params.put("unionid", unionID);
                    params.put("nickname", nickname);
                    params.put("imgUrl", figureurl);
                    params.put("brith", year);
                    params.put("sex", sex);
                    params.put("addr", addr);
                    params.put("loginWay", "QQ");
                    params.put("source", "Excel表格②QQ");
                    params.put("codeId", SharedUtils.getUserID(this));

                    // The result returns through onSuccess or onFailure.
                    sendParams(apiAskService.userLogin("wxz_quick_two",params), 0);

                } else {
                    disMissLoading();
                    ToastUtils.show(LoginViewActivity.this, "授权失败");
                }
                // Reset after either outcome, so the next login starts again at the openid step.
                qqType = 0;
            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Errors and cancels clear both the general and the title loading indicator; onWarning
        // clears only the general one.
        disMissLoading();
        disMissTitleLoading();
    }

    @Override
    public void onCancel() {
        disMissLoading();
        disMissTitleLoading();
    }

    @Override
    public void onWarning(int code) {
        disMissLoading();
    }

    private void goQQLogin() {
        if (mTencent.isQQInstalled(this)) {

            // Clearing the token and openid first keeps the session check below from seeing a
            // token left by an earlier sign-in.
            mTencent.setAccessToken(null, null);
            mTencent.setOpenId(null);

            if (!mTencent.isSessionValid()) {

                qqType = 0;
                showLoadingTitle("登录中...");
                mTencent.login(this, "all", this);
            }
        } else {
            ToastUtils.show(this, "手机没有安装QQ");
        }
    }

    /**---------------------------------------------微信登录-----------------------------------------------*/

    //微信登录
    private void goWxLogin() {
        if (iwxapi.isWXAppInstalled()) {
            isWxLogin = true;
            showLoadingTitle("登录中...");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "WordLine";
            iwxapi.sendReq(req);
        } else {
            ToastUtils.show(this, "手机没有安装微信");
        }
    }


    /**---------------------------------------------用户协议-----------------------------------------------*/

    @Override
    public void onAgree() {
        // Agreement from the popup sets the flag to true, then starts the login recorded in
        // loginType and closes the popup through onAgreeNo.
        isUserAgree = true;
        SharedUtils.setAgreeUse(LoginViewActivity.this, isUserAgree);//记录用户是否同意协议
        ivUserAgree.setImageResource(isUserAgree ? R.mipmap.icon_check_box_sel : R.mipmap.icon_check_box);

        if (loginType == 1) {
            goWxLogin();//微信登录
        } else if (loginType == 2) {
            goQQLogin();//QQ登录
        }
        loginType = 0;
        onAgreeNo();
    }

    @Override
    public void onAgreeNo() {
        loginType = 0;
        if (userAgreePopup != null) {

            userAgreePopup.dismiss();
        }
    }

    @Override
    public void onProtocol() {//服务协议

        // Both document links open WebPreviewActivity with type 1 and a URL whose name query value
        // is the app name.
        intent = new Intent(this, WebPreviewActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://static.example/m/doc/protocol.html?name=" + getString(R.string.app_name) + "&a=a2");
        Jump(intent);

    }

    @Override
    public void onPrivacy() {//隐私政策

        intent = new Intent(this, WebPreviewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://static.example/m/doc/privacy.html?name=" + getString(R.string.app_name) + "&a=a2");
        Jump(intent);

    }


    /**---------------------------------------------回调事件-----------------------------------------------*/

    @Override
    public void ResumeDatas() {

        // This check runs before the code is consumed, so a return that carries a code is not
        // treated as an abandoned attempt.
        if (isWxLogin && StringUtils.isEmpty(UserUtils.wxCode)) {
            isWxLogin = false;
            disMissLoading();
        }
        // The code is placed in UserUtils outside this class; it is sent once and then cleared, so
        // a later resume does not send it again.
        if (!StringUtils.isEmpty(UserUtils.wxCode)) {
            params = new HashMap<>();
            params.put("loginWay", "WX");
            params.put("code", UserUtils.wxCode);
            params.put("source", "Excel表格②QQ");
            params.put("codeId", SharedUtils.getUserID(this));

            sendParams(apiAskService.userLogin("wxz_quick_two",params), 0);

            UserUtils.wxCode = null;
        }

        if (UserUtils.wxErrCode != 0) {
            disMissLoading();
            wxMsg();
            UserUtils.wxErrCode = 0;
        }

    }

    private void wxMsg() {//微信回调事件

        // For -1 the method returns without a toast and without dismissing the title loading
        // indicator.
        if (UserUtils.wxErrCode == -1) {//您的微信好像出现了问题

            return;
        }

        disMissTitleLoading();
        disMissLoading();
        String msg;

        // Only -4 and -2 have their own text; -5 and every other code show the generic message, so
        // an errCode of -2 shows "授权取消".
        switch (UserUtils.wxErrCode) {
            case -5:
                msg = "未知错误";
                break;
            case -4:
                msg = "授权被拒绝";
                break;
            case -2:
                msg = "授权取消";
                break;
            default:
                msg = "未知错误";
                break;
        }

        ToastUtils.show(this, msg);
        disMissLoading();

    }

    /**---------------------------------------------网络回调-----------------------------------------------*/
    @Override
    public void onSuccess(retrofit2.Response response, int requestCode) {
        super.onSuccess(response, requestCode);

        // what stays 0 unless the body is a UserLoginBean, and handler has no case for 0, so other
        // bodies lead to no action.
        msg = new Message();
        if (response.body() instanceof UserLoginBean) {
            msg.what = 1;
        }

        msg.obj = response.body();

        handler.sendMessage(msg);

    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        super.onFailure(errorMsg, requestCode);
        // Failure clears only the general loading indicator; the title indicator is not dismissed
        // here.
        disMissLoading();
    }

}
