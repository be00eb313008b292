/*
 * Hashes text with MD5 and renders the 16 digest bytes as lowercase hex, so every non-null input
 * gives 32 characters.
 */
package me.wxz.writing.quick.two.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyMD5Util {

    /** The MD5 of the UTF-8 bytes as 32 lowercase hex digits; "" for null. */
    public static String stringToMD5(String plainText) {
        if (plainText == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into an int from 0 to 255, so -1 prints
                // as ff, and %02x pads 0x0a to 0a so each byte takes two characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
