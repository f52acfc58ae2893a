/*
 * Provides a device id that is worked out once and then cached in private shared preferences. Also
 * builds a short MD5 hex digest of joined strings.
 */
package com.zalbera.imsdk.imlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 设备标识和短摘要。
 */
public class DeviceUtils {

    private static final String PREF = "TeewonDevice";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * 设备 id：ANDROID_ID 的 MD5；取不到时生成一个随机 id 并保存下来，之后保持不变。
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // A stored id always wins, so later calls return the same value even if ANDROID_ID
        // changes.
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Uses a random UUID without dashes (32 hex chars) when ANDROID_ID is null or empty, and
        // otherwise its 32-char MD5 hex.
        id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : md5(androidId);
        sp.edit().putString(KEY_DEVICE_ID, id).apply();
        return id;
    }

    /**
     * 把几个字符串拼起来取 MD5 的前 16 位十六进制，用作偏好设置的键名。
     */
    public static String ShortMD5(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            sb.append(arg);
        }
        // Null arguments are appended as the text null; the result is 16 hex chars, taken from the
        // first 8 digest bytes.
        return md5(sb.toString()).substring(0, 16);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 makes each byte print as exactly two lowercase hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
