/*
 * Checks two login rules of BaseActivity on a bare subclass: a request carries the token from the
 * stored user unless that user is marked as quit, and setLoginUser loads the stored user only
 * while its timestamp is recent and no user is loaded yet. Requests go to the stub server that
 * TestServer points the app at.
 */
package com.telririx.bklib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.telririx.bklib.bean.CommonBean;
import com.telririx.bklib.bean.UserBean;
import com.telririx.bklib.utils.DateUtils;
import com.telririx.bklib.utils.SharedUtils;
import com.telririx.bklib.utils.UserUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import me.wxz.writing.quick.two.TestServer;
import retrofit2.Response;
import stubserver.StubServer;

/** BaseActivity's login rules: the token header and the stored user's age. */
@RunWith(RobolectricTestRunner.class)
public class BklibBaseActivityTest {

    /** The smallest screen on BaseActivity; it keeps the last reply. */
    public static class Probe extends BaseActivity<CommonBean> {
        /**
         * Set by onSuccess and cleared by feedback() before each request, so a non-null value
         * means this request's reply has come.
         */
        CommonBean reply;

        @Override
        public void setContentView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        public void initViews() {
        }

        @Override
        public void initDatas() {
        }

        @Override
        public void setDatas() {
        }

        @Override
        public void setListener() {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onSuccess(Response t, int taskID) {
            super.onSuccess(t, taskID);
            reply = (CommonBean) t.body();
        }
    }

    private Application app;
    private Probe activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // UserUtils holds the login in static fields, so they are cleared here to keep a login
        // from an earlier test out.
        TestServer.point(app);
        UserUtils.token = null;
        UserUtils.userBean = null;
        activity = Robolectric.buildActivity(Probe.class).setup().get();
    }

    private CommonBean feedback() {
        activity.reply = null;
        Map<String, String> params = new HashMap<>();
        params.put("description", "好用");
        activity.sendParams(activity.apiAskService.feedback(params), 0);
        // The reply comes back asynchronously, so the test polls until onSuccess has stored it.
        TestServer.await(() -> activity.reply != null);
        return activity.reply;
    }

    @Test
    public void storedTokenIsSentUnlessTheUserQuit() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put("loginWay", "WX");
        login.put("code", "code-interceptor");
        // The login goes straight to the stub server so the test gets a real token, and the user
        // is then stored as the app stores it.
        UserBean user = TestServer.api(null).userLogin("wxz_quick_two", login).execute().body().getData();
        JSONObject stored = new JSONObject(new Gson().toJson(user));
        SharedUtils.setUserInfo(app, stored.toString());

        assertEquals(StubServer.OK, feedback().getStateCode());
        // The feedback request loaded the token from the stored user into UserUtils.
        assertEquals(stored.getString("token"), UserUtils.token);

        UserUtils.token = null;
        // With isQuit set in the stored user no token is loaded, so the same request is answered
        // with TOKEN_ENDED.
        SharedUtils.setUserInfo(app, stored.put("isQuit", true).toString());
        assertEquals(StubServer.TOKEN_ENDED, feedback().getStateCode());
        assertNull(UserUtils.token);
    }

    @Test
    public void storedUserLoadsOnlyWithin82800Seconds() {
        long now = DateUtils.getCurrentTime(true);
        // 82801 seconds old is one second past the 82800-second limit, so nothing is loaded.
        SharedUtils.setUserInfo(app, "{\"nickname\":\"old\",\"timestamp\":" + (now - 82801) + "}");
        activity.setLoginUser();
        assertNull(UserUtils.userBean);

        // 82790 seconds old is within the limit, so this user loads.
        SharedUtils.setUserInfo(app, "{\"nickname\":\"new\",\"timestamp\":" + (now - 82790) + "}");
        activity.setLoginUser();
        assertEquals("new", UserUtils.userBean.getNickname());

        UserBean kept = UserUtils.userBean;
        SharedUtils.setUserInfo(app, "{\"nickname\":\"other\",\"timestamp\":" + now + "}");
        activity.setLoginUser();
        // A user already in UserUtils is kept: a newer stored user does not replace it.
        assertSame(kept, UserUtils.userBean);
    }
}
