/*
 * Encodes to a single-line Base64 string, and decodes with the default flags, which also accept
 * input containing line breaks.
 */
package cn.com.obretec.xiaobilin.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class MBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
