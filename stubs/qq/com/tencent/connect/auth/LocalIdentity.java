/*
 * Stand-in for the QQ open SDK, a sign-in service that no registry serves. QQ itself can't be
 * reached here, so every reply describes one local identity. The system property "qq.identity"
 * names it (default: the user name of this machine); its other fields are empty. Ids are derived
 * from the name, so the same identity always gets the same openid and unionid.
 */
package com.tencent.connect.auth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class LocalIdentity {
    private LocalIdentity() {
    }

    public static String name() {
        return System.getProperty("qq.identity", System.getProperty("user.name", "local"));
    }

    /** An id of the identity for one purpose: stable, and different per purpose. */
    public static String id(String purpose) {
        return UUID.nameUUIDFromBytes((purpose + ":" + name()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    /** Answers on the main thread, after the caller has returned, as the SDK does. */
    public static void answer(IUiListener listener, JSONObject reply) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(reply));
    }

    static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject login() {
        return json("ret", 0, "openid", id("openid"), "access_token", UUID.randomUUID().toString().replace("-", ""), "expires_in", "7776000");
    }

    public static JSONObject userInfo() {
        return json("ret", 0, "nickname", name(), "figureurl_qq_2", "", "gender", "", "year", "", "province", "", "city", "");
    }

    public static JSONObject unionId(QQToken token) {
        return json("client_id", token.getAppId(), "openid", token.getOpenId(), "unionid", id("unionid"));
    }
}
