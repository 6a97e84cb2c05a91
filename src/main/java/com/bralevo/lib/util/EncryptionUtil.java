package com.bralevo.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncryptionUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** MD5 of the UTF-8 text as 32 lowercase hex digits. */
    public static String md5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account as it goes into URL paths: URL-safe Base64 of its UTF-8 text, no padding. */
    public static String bralevoEncode(String account) {
        return Base64.encodeToString(String.valueOf(account).getBytes(UTF8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
