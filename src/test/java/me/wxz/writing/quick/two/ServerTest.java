package me.wxz.writing.quick.two;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.EditText;

import cn.com.norsavio.editorlib.utils.NativeUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.DownLoadBean;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import me.wxz.writing.quick.two.Activity.FeedbackActivity;
import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.utils.MyMD5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private volatile ExpiredEventMsg expired;

    @Before
    public void setUp() {
        TestServer.point(app);
        UserUtils.token = null;
        UserUtils.userBean = null;
    }

    /** J3: the start asks the server for the script and FileDownloader saves it under jsPath. */
    @Test
    public void startDownloadsTheEditorScript() throws Exception {
        // The host's part: FileDownloader's service, bound in this process.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        File js = new File(LocalConfig.jsPath + MyMD5Util.stringToMD5(SharedUtils.getNotemarkUrl(app)) + ".js");
        js.delete();
        byte[] script = Files.readAllBytes(Paths.get("stubs/editor/editor.js"));

        Robolectric.buildActivity(MainActivity.class).setup();

        TestServer.await(() -> js.length() == script.length);
        assertArrayEquals(script, Files.readAllBytes(js.toPath()));
    }

    @Test
    public void wrongStateIsRefused() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", SharedUtils.getNotemarkUrl(app));
        params.put("timestamp", "1700000000");
        params.put("sys", "android");
        params.put("state", NativeUtils.getState("1700000001"));
        DownLoadBean reply = TestServer.api(null).getJsDownLoadUrl(params).execute().body();
        assertEquals(StubServer.BAD_STATE, reply.getStateCode());
        assertNull(reply.getData());
    }

    /** J31: a reply of 60004 to a signed-out token clears the login and posts ExpiredEventMsg 4444. */
    @Test
    public void endedTokenExpiresTheLogin() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginWay", "QQ");
        login.put("unionid", "union-ended");
        UserBean user = TestServer.api(null).userLogin("wxz_quick_two", login).execute().body().getData();
        String token = new Gson().toJsonTree(user).getAsJsonObject().get("token").getAsString();
        CommonBean signOut = TestServer.api(token).signOut().execute().body();
        assertEquals(0, signOut.getStateCode());
        SharedUtils.setUserInfo(app, new Gson().toJson(user));
        EventBus.getDefault().register(this);
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            ((EditText) feedback.findViewById(R.id.etContact)).setText("QQ 10001");
            ((EditText) feedback.findViewById(R.id.etContent)).setText("导出的文档打不开");
            feedback.findViewById(R.id.btnSubmit).performClick();

            TestServer.await(() -> expired != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(4444, new Gson().toJsonTree(expired).getAsJsonObject().get("type").getAsInt());
        assertNull(UserUtils.token);
        assertNull(UserUtils.userBean);
        assertEquals(0, new Gson().fromJson(SharedUtils.getUserInfo(app), UserBean.class).getTimestamp());
    }

    @Subscribe
    public void onExpired(ExpiredEventMsg msg) {
        expired = msg;
    }
}
