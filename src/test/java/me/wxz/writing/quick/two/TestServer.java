package me.wxz.writing.quick.two;

import android.content.Context;
import android.os.Looper;

import com.telririx.bklib.api.ApiAskService;
import com.telririx.bklib.utils.SharedUtils;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stub server (stubs/server) started once per JVM on a free port, and the ways tests reach it.
 */
public final class TestServer {

    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = new StubServer(0, Paths.get("stubs/editor/editor.js"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        return server;
    }

    /** Points the app's two server addresses at the running stub server. */
    public static void point(Context context) {
        SharedUtils.setBaseUrl(context, get().url());
        SharedUtils.setRedisBaseUrl(context, get().url());
    }

    /** The server's calls, sent with the given token header (or none), for a test's own setup. */
    public static ApiAskService api(String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                token == null ? chain.request() : chain.request().newBuilder().header("token", token).build())).build();
        return new Retrofit.Builder().baseUrl(get().url()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiAskService.class);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
