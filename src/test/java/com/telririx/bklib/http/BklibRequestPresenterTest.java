/*
 * Checks that RequestPresenter passes a server reply to onSuccess and a failed connection to
 * onFailure, each with the caller's task ID and on the main looper. The listener records what each
 * callback received and which looper ran it.
 */
package com.telririx.bklib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.bean.CommonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import me.wxz.writing.quick.two.TestServer;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** RequestPresenter hands a reply to onSuccess and a failed call to onFailure, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BklibRequestPresenterTest {

    private Response response;
    private String failure;
    private int task;
    private Looper looper;

    private final ReceiveListener listener = new ReceiveListener() {
        @Override
        public void onSuccess(Response r, int taskID) {
            response = r;
            task = taskID;
            looper = Looper.myLooper();
        }

        @Override
        public void onFailure(String msg, int taskID) {
            failure = msg;
            task = taskID;
            looper = Looper.myLooper();
        }
    };

    @Test
    public void replyGoesToOnSuccessAndAFailedCallToOnFailure() throws Exception {
        RequestPresenter<CommonBean> presenter = new RequestPresenter<>(listener);
        // signOut without a token is answered with TOKEN_ENDED, yet still arrives through
        // onSuccess: a state code in the body does not turn the reply into a failure.
        presenter.sendParams(TestServer.api(null).signOut(), 7);
        TestServer.await(() -> response != null);
        assertEquals(StubServer.TOKEN_ENDED, ((CommonBean) response.body()).getStateCode());
        assertEquals(7, task);
        assertSame(Looper.getMainLooper(), looper);

        int closedPort;
        // Binding port 0 gets a free port, which is closed again when the try block ends, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiAskService nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closedPort + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiAskService.class);
        // Cleared so the looper checked below is the one the failure callback recorded, not the
        // one left by the success.
        looper = null;
        presenter.sendParams(nowhere.signOut(), 8);
        TestServer.await(() -> failure != null);
        assertEquals(8, task);
        assertSame(Looper.getMainLooper(), looper);
    }
}
