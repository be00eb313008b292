/*
 * Runs the My tab and account screens end to end under Robolectric against the stub server that
 * TestServer points the app at: word counts, WeChat and QQ login, phone and email binding,
 * feedback, sign-out, account cancel, web pages and an expired login. Login state lives in static
 * UserUtils fields and in SharedUtils storage, so setUp clears the static part before each test,
 * and every main screen built is kept for tearDown to destroy. Replies are asynchronous; the tests
 * poll with TestServer.await and drain the main looper before reading toasts or started
 * activities.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.wxz.writing.quick.two.Activity.BindEmailActivity;
import me.wxz.writing.quick.two.Activity.BindPhoneActivity;
import me.wxz.writing.quick.two.Activity.CustomerActivity;
import me.wxz.writing.quick.two.Activity.FeedbackActivity;
import me.wxz.writing.quick.two.Activity.LoginViewActivity;
import me.wxz.writing.quick.two.Activity.PersonalInfoActivity;
import me.wxz.writing.quick.two.Activity.SettingActivity;
import me.wxz.writing.quick.two.Activity.WebPreviewActivity;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The My tab and the account (J22–J31) against the running stub server. The test plays WeChat
 * and QQ: it installs their packages and hands WeChat's replies in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every MainActivity built by myTab is collected here so tearDown can take it off EventBus;
     * otherwise it would stay registered into later tests.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void tearDown() {
        // destroying the main screens takes them off the EventBus
        for (ActivityController<MainActivity> controller : mains) controller.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        // Requests go to the stub server, the stored use agreement is set to true, and the static
        // login fields are reset, since they survive from one test to the next in the same
        // process.
        TestServer.point(app);
        SharedUtils.setAgreeUse(app, true);
        UserUtils.token = null;
        UserUtils.userBean = null;
        UserUtils.wxCode = null;
        UserUtils.wxErrCode = 0;
    }

    @Test
    public void j22MyPageShowsCountsAndTheUser() throws Exception {
        // A fresh database: the DaoManager singleton outlives a test in Robolectric's class loader.
        Field instance = DaoManager.class.getDeclaredField("daoManager");
        // The singleton is cleared by reflection and app.onCreate() run again, so getInstance
        // builds a new DaoManager and the counts below start from this book alone.
        instance.setAccessible(true);
        instance.set(null, null);
        app.onCreate();
        DaoManager dao = DaoManager.getInstance(app);
        // One book with one volume and one chapter of 99999 words, so the My tab should show 99999
        // words and 1 work.
        long book = dao.createBook("长夜", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        dao.updateDoc(dao.createChapterWithCatalogueID(book, volume, DaoManager.DEFALUTFOLDER, "一", "").getID(), words(99999), false);

        ActivityController<MainActivity> controller = myTab();
        MainActivity main = controller.get();
        assertEquals("99999", text(main, R.id.wordNumTV));
        assertEquals("1", text(main, R.id.workNumTV));
        assertEquals("1", text(main, R.id.workDayTV));
        assertEquals("点击登录", text(main, R.id.userNameTV));
        assertEquals(View.GONE, main.findViewById(R.id.tvSignOut).getVisibility());

        // A second chapter of 23457 words brings the total to 123456, which the tab shows in units
        // of ten thousand as 12.35万 (123456 / 10000 = 12.3456, rounded to two places).
        dao.updateDoc(dao.createChapterWithCatalogueID(book, volume, DaoManager.DEFALUTFOLDER, "二", "").getID(), words(23457), false);
        signIn("union-my");
        // Pausing and resuming makes the tab read the counts and the signed-in user again.
        controller.pause().resume();
        assertEquals("12.35万", text(main, R.id.wordNumTV));
        assertEquals("林舟", text(main, R.id.userNameTV));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSignOut).getVisibility());

        // A restart: the stored login, still within its time, is shown.
        UserUtils.userBean = null;
        // A new main screen loads the user from SharedUtils, because its timestamp is still
        // recent.
        assertEquals("林舟", text(myTab().get(), R.id.userNameTV));

        // A user with no avatar is shown signed in too.
        JsonObject stored = new Gson().fromJson(SharedUtils.getUserInfo(app), JsonObject.class);
        stored.remove("userAvatar");
        SharedUtils.setUserInfo(app, stored.toString());
        UserUtils.userBean = null;
        main = myTab().get();
        assertEquals("林舟", text(main, R.id.userNameTV));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvSignOut).getVisibility());
    }

    @Test
    public void j23WeChatLoginWaitsForTheAgreementThenSignsIn() throws Exception {
        // WeChat is installed with the certificate the SDK checks, so the SDK treats the app as
        // present and correctly signed.
        install("com.tencent.mm", new Signature(weChatSignature()));
        ActivityController<LoginViewActivity> controller = Robolectric.buildActivity(LoginViewActivity.class).setup();
        LoginViewActivity login = controller.get();
        // Without the agreement ticked, the WeChat button only toasts and starts nothing.
        login.findViewById(R.id.rlWX).performClick();
        assertEquals("请先同意协议后登录", toast());
        assertNull(next(login));

        login.findViewById(R.id.llUserAgree).performClick();
        login.findViewById(R.id.rlWX).performClick();
        // With the agreement ticked, the tap starts an activity in WeChat's package.
        assertEquals("com.tencent.mm", next(login).getComponent().getPackageName());
        // The login screen is paused as it would be while WeChat is in front; the reply goes
        // through WXEntryActivity, which finishes right away.
        controller.pause();
        assertTrue(weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        controller.resume();
        assertEquals("授权取消", toast());
        assertNull(UserUtils.userBean);

        login.findViewById(R.id.rlWX).performClick();
        // next() takes the WeChat intent off the queue, so the intent read after the login is the
        // bind screen's.
        next(login);
        controller.pause();
        // An ERR_OK reply carries a code; on resume the login screen sends it to the server, and
        // the wait lasts until the user is set.
        weChatReplies(BaseResp.ErrCode.ERR_OK, "wx-code-5678");
        controller.resume();
        TestServer.await(() -> UserUtils.userBean != null);
        assertEquals("微信用户5678", UserUtils.userBean.getNickname());
        // The code is consumed: UserUtils.wxCode is null again after the login.
        assertNull(UserUtils.wxCode);
        assertEquals("微信用户5678", new Gson().fromJson(SharedUtils.getUserInfo(app), UserBean.class).getNickname());
        Intent bind = next(login);
        // A newly logged-in user is sent on to bind a phone with fromLogin 1, and the login screen
        // closes.
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("fromLogin", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void j24QQLoginSignsInTheLocalIdentity() {
        // The QQ login answers with the identity in this system property; it is cleared in finally
        // so other tests do not see it.
        System.setProperty("qq.identity", "青衫客");
        try {
            LoginViewActivity first = Robolectric.buildActivity(LoginViewActivity.class).setup().get();
            first.findViewById(R.id.llUserAgree).performClick();
            first.findViewById(R.id.rlQQ).performClick();
            // QQ is not installed yet, so the tap only toasts.
            assertEquals("手机没有安装QQ", toast());

            LoginViewActivity login = qqLogin();
            assertEquals("青衫客", UserUtils.userBean.getNickname());
            assertEquals("青衫客", new Gson().fromJson(SharedUtils.getUserInfo(app), UserBean.class).getNickname());
            assertEquals(BindPhoneActivity.class.getName(), next(login).getComponent().getClassName());
        } finally {
            System.clearProperty("qq.identity");
        }
    }

    @Test
    public void j25BindPhoneAndEmailRefuseBadInput() throws Exception {
        signIn("union-bind");
        // The account screen is paused while the bind screen started from it is in front, and
        // resumed afterwards to show the bound number.
        ActivityController<PersonalInfoActivity> account = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity info = account.get();
        info.findViewById(R.id.rlMobile).performClick();
        account.pause();
        BindPhoneActivity phone = Robolectric.buildActivity(BindPhoneActivity.class, next(info)).setup().get();
        // Opened from the account screen rather than from login, the bind screen hides passBtn.
        assertEquals(View.GONE, phone.findViewById(R.id.passBtn).getVisibility());
        // Ten digits are refused with a format toast; eleven digits are sent and the screen
        // closes.
        bind(phone, "1380013800", "手机号格式错误");
        bind(phone, "13800138000", null);
        account.resume();
        assertEquals("13800138000", text(info, R.id.tvMobile));

        info.findViewById(R.id.rlEmail).performClick();
        BindEmailActivity email = Robolectric.buildActivity(BindEmailActivity.class, next(info)).setup().get();
        int inputType = ((EditText) email.findViewById(R.id.etContent)).getInputType();
        // The email field takes text with the email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, inputType);
        // An address with nothing after @ is refused.
        bind(email, "writer@", "邮箱地址格式错误");
        bind(email, "writer@example.com", null);

        // Both bindings are on the in-memory user, and the email is in the stored copy too.
        UserBean.UserBinding binding = UserUtils.userBean.getUserBinding();
        assertEquals("13800138000", binding.getMobile());
        assertEquals("writer@example.com", binding.getEmail());
        binding = new Gson().fromJson(SharedUtils.getUserInfo(app), UserBean.class).getUserBinding();
        assertEquals("writer@example.com", binding.getEmail());
        // The server keeps both: the account's next sign-in brings them back.
        binding = serverLogin("union-bind").getUserBinding();
        assertEquals("13800138000", binding.getMobile());
        assertEquals("writer@example.com", binding.getEmail());
    }

    @Test
    public void j26AccountDetailsAreLoginGated() throws Exception {
        MainActivity main = myTab().get();
        main.findViewById(R.id.accountTV).performClick();
        // Signed out, the account entry opens the login screen.
        assertEquals(LoginViewActivity.class.getName(), next(main).getComponent().getClassName());

        signIn("union-details");
        // The email is set only on the in-memory user, which shows that the details screen reads
        // UserUtils.userBean.
        UserUtils.userBean.getUserBinding().setEmail("writer@example.com");
        main.findViewById(R.id.editInfoTV).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, next(main)).setup().get();
        assertEquals("林舟", text(info, R.id.tvName));
        // With no mobile bound, the 去绑定 prompt takes its place.
        assertEquals("去绑定", text(info, R.id.tvMobile));
        assertEquals("writer@example.com", text(info, R.id.tvEmail));
    }

    @Test
    public void j27FeedbackWithoutTextIsRefused() throws Exception {
        signIn("union-feedback");
        MainActivity main = myTab().get();
        main.findViewById(R.id.feedbackTV).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(main)).setup().get();
        // The count before submitting lets the test find this submission among earlier ones on the
        // shared server.
        int before = TestServer.get().feedbacks().size();
        type(feedback, R.id.etContact, "QQ 10001");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Contact alone is refused with a toast, and nothing is sent, as the count check below
        // confirms.
        assertEquals("请输入反馈内容", toast());

        type(feedback, R.id.etContent, "导出的文档打不开");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The feedback screen closes once the server has accepted the submission.
        TestServer.await(feedback::isFinishing);
        List<StubServer.Feedback> all = TestServer.get().feedbacks();
        assertEquals(before + 1, all.size());
        // The new record sits at index before, the first after those already there.
        assertEquals("QQ 10001", all.get(before).contactUs);
        assertEquals("导出的文档打不开", all.get(before).description);
    }

    @Test
    public void j28SignOutThenASecondLoginWorks() {
        qqLogin();
        ActivityController<MainActivity> controller = myTab();
        MainActivity main = controller.get();
        main.findViewById(R.id.tvSignOut).performClick();
        // Sign-out asks for a confirmation first; the wait runs until the tab hides the sign-out
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> main.findViewById(R.id.tvSignOut).getVisibility() == View.GONE);
        assertNull(UserUtils.userBean);
        assertNull(UserUtils.token);
        // Sign-out clears the stored user as well as the static fields.
        assertNull(SharedUtils.getUserInfo(app));
        // Tapping the My tab again redraws it as signed out.
        main.findViewById(R.id.btnMy).performClick();
        assertEquals("点击登录", text(main, R.id.userNameTV));

        // The second login's token is the one sent next.
        qqLogin();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        type(feedback, R.id.etContact, "QQ 10001");
        type(feedback, R.id.etContent, "再次登录后的反馈");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // The screen closing after the submit shows that the request with the second login's token
        // was accepted.
        TestServer.await(feedback::isFinishing);
    }

    @Test
    public void j29CancelTheAccountAfterTwoConfirms() throws Exception {
        // The token is kept aside so the server can be asked afterwards whether it still holds.
        String token = token(signIn("union-cancel"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvWithdraw).performClick();
        // Withdraw asks twice, as in BaseDialogTest: the first confirm opens the second dialog,
        // and the second confirm sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> UserUtils.userBean == null);
        assertNull(UserUtils.token);
        assertNull(SharedUtils.getUserInfo(app));
        assertEquals(MainActivity.class.getName(), next(setting).getComponent().getClassName());
        // The server now answers the old token with TOKEN_ENDED.
        assertEquals(StubServer.TOKEN_ENDED, TestServer.api(token).signOut().execute().body().getStateCode());
    }

    @Test
    public void j30PagesLoadTheirUrlAndChatLinksGoToTheApps() throws Exception {
        install("com.tencent.mm", new Signature(weChatSignature()));
        install("com.tencent.mobileqq");
        // WeChat's side of the customer-service chat: the SDK asks its provider.
        List<String> asked = new ArrayList<>();
        // The provider registered under the SDK's authority records each query's path and
        // arguments and returns no cursor, so the test sees what the SDK asked WeChat for.
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
                asked.add(uri.getPath() + Arrays.toString(args));
                return null;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        MainActivity main = myTab().get();
        main.findViewById(R.id.coustomerTV).performClick();
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, next(main)).setup().get();
        WebView web = customer.findViewById(R.id.webCustomer);
        // The customer page loads the fixed customer URL on the stub host.
        assertEquals("http://app.example/pages/customer/customer", shadowOf(web).getLastLoadedUrl());
        // tapLink returns true when the screen handles the link itself; the wxcustomer link makes
        // the SDK ask WeChat's provider once to open the customer chat, passing the app ID and
        // corp ID first.
        assertTrue(tapLink(web, "wxcustomer://details"));
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).startsWith("/openCustomerServiceChat[YOUR_WECHAT_APP_ID, YOUR_CORP_ID, "));

        main.findViewById(R.id.aboutTV).performClick();
        WebPreviewActivity about = Robolectric.buildActivity(WebPreviewActivity.class, next(main)).setup().get();
        web = about.findViewById(R.id.webCustomer);
        assertEquals("关于我们", text(about, R.id.tvTitle));
        // The about page gets the app info as a JSON query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://app.example/pages/about/about?appInfo={"));
        // A QQ chat link is taken over and opened as an mqqwpa view intent that keeps the uin,
        // 555.
        assertTrue(tapLink(web, "http://wpa.qq.com/msgrd?v=3&uin=555"));
        Intent chat = next(about);
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=555", chat.getDataString());
    }

    /** J31: a reply of 60004 clears the login and posts ExpiredEventMsg 4444; a fresh login then works. */
    @Test
    public void j31ExpiredLoginIsClearedAndAFreshLoginBinds() throws Exception {
        // A successful signOut ends the token at the server, so the next request made with it gets
        // the expired reply.
        String token = token(signIn("union-ended"));
        assertEquals(StubServer.OK, TestServer.api(token).signOut().execute().body().getStateCode());
        // The test subscribes to catch ExpiredEventMsg and unregisters in finally, so a failed
        // wait does not leave it registered.
        EventBus.getDefault().register(this);
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            type(feedback, R.id.etContact, "QQ 10001");
            type(feedback, R.id.etContent, "导出的文档打不开");
            feedback.findViewById(R.id.btnSubmit).performClick();
            TestServer.await(() -> expired != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The event's type field is read through Gson's JSON tree.
        assertEquals(4444, new Gson().toJsonTree(expired).getAsJsonObject().get("type").getAsInt());
        assertNull(UserUtils.token);
        assertNull(UserUtils.userBean);
        // The stored user stays, but with timestamp 0, which the 82800-second check in
        // setLoginUser rejects on the next start.
        assertEquals(0, new Gson().fromJson(SharedUtils.getUserInfo(app), UserBean.class).getTimestamp());

        // The fresh login's token, not the ended one, is sent with the next call.
        qqLogin();
        // fromLogin 0 opens the bind screen as the account screen does, not as it opens after
        // login.
        Intent bindIntent = new Intent(app, BindPhoneActivity.class).putExtra("fromLogin", 0);
        bind(Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get(), "13800138000", null);
        assertEquals("13800138000", UserUtils.userBean.getUserBinding().getMobile());
    }

    /**
     * Set by onExpired on whichever thread posts the event and read by the polling lambda, hence
     * volatile.
     */
    private volatile ExpiredEventMsg expired;

    @Subscribe
    public void onExpired(ExpiredEventMsg msg) {
        expired = msg;
    }

    // ---------------------------------------------------------------------------------------------

    /** The app's start on the My tab. The host's part: FileDownloader's service, bound in this process. */
    private ActivityController<MainActivity> myTab() {
        // Robolectric does not start the download service's separate process, so the service is
        // built here and its binder registered for that component, letting the main screen's
        // bindService connect within this process.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(controller);
        // The My tab is tapped and the main looper drained, so the tab's posted work has run
        // before the test reads it.
        controller.get().findViewById(R.id.btnMy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Logs in with QQ on the login screen; the QQ stand-in answers for the local identity. */
    private LoginViewActivity qqLogin() {
        install("com.tencent.mobileqq");
        LoginViewActivity login = Robolectric.buildActivity(LoginViewActivity.class).setup().get();
        login.findViewById(R.id.llUserAgree).performClick();
        login.findViewById(R.id.rlQQ).performClick();
        // Waits until the login reply has set the user.
        TestServer.await(() -> UserUtils.userBean != null);
        return login;
    }

    /**
     * The stub server returns the same account for the same unionid, which j25 relies on to check
     * that bindings persist.
     */
    private static UserBean serverLogin(String unionid) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("loginWay", "QQ");
        params.put("unionid", unionid);
        params.put("nickname", "林舟");
        return TestServer.api(null).userLogin("wxz_quick_two", params).execute().body().getData();
    }

    /** A user signed in at the server and kept as the login screen keeps it. */
    private UserBean signIn(String unionid) throws Exception {
        UserUtils.userBean = serverLogin(unionid);
        SharedUtils.setUserInfo(app, new Gson().toJson(UserUtils.userBean));
        return UserUtils.userBean;
    }

    private static String token(UserBean user) {
        // The token is read from the JSON form of the user.
        return new Gson().toJsonTree(user).getAsJsonObject().get("token").getAsString();
    }

    /**
     * Registers a package with the given signatures in the shadow package manager, so the app
     * finds it installed.
     */
    private void install(String packageName, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The certificate that the served SDK expects on WeChat's package. */
    private static String weChatSignature() throws Exception {
        // The expected signature is read from the SDK's own constant, so the installed package
        // matches whatever the SDK checks.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /** WeChat's SendAuth reply, delivered to WXEntryActivity as the WeChat app sends it. */
    private WXEntryActivity weChatReplies(int errCode, String code) {
        // The reply is written to a bundle the way the SDK writes it, and the extras below name
        // WeChat as the sender with a checksum computed by the SDK's own routine, so handleIntent
        // accepts the intent and calls onResp.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "WordLine";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        // Only create() is run: onCreate handles the intent, onResp stores the result in
        // UserUtils, and the activity finishes.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    /** A tap on a page link, as the WebView hands it to the screen's client. */
    private static boolean tapLink(WebView web, String url) {
        // The request is built by hand as a main-frame GET of the given URL, tapped by the user.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    private static void bind(Activity screen, String input, String refusal) {
        type(screen, R.id.etContent, input);
        screen.findViewById(R.id.btnBinding).performClick();
        // With no refusal expected, the screen must close after the server's reply; otherwise the
        // toast must match and the screen stay open.
        if (refusal == null) {
            TestServer.await(screen::isFinishing);
        } else {
            assertEquals(refusal, toast());
            assertFalse(screen.isFinishing());
        }
    }

    private static DocData words(int count) {
        DocData doc = new DocData();
        doc.setWordNum(count);
        return doc;
    }

    private static String toast() {
        // The toast is posted, so the main looper is drained before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one,
        // and null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
