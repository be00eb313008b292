package cn.com.norsavio.editorlib.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.wxz.writing.quick.two.Config.LocalConfig;

/**
 * The editor library's signing helpers. getState signs a request timestamp with the app's key,
 * and the server checks a request by calling the same method.
 */
public class NativeUtils {

    /**
     * HMAC-SHA256 of the timestamp keyed with LocalConfig.key, as lower-case hex.
     */
    public static String getState(String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LocalConfig.key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((timestamp == null ? "" : timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sign) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The stored key is handed on as it is: no unwrapping is done here.
     */
    public static String getPublicKey(String key) {
        return key;
    }
}
