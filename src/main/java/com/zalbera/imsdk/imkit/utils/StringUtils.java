package com.zalbera.imsdk.imkit.utils;

/**
 * 两个 id 合成一个缓存键（群 id + 用户 id），以及从键里取回它们。
 */
public class StringUtils {

    private static final String SEPARATOR = "\u0001";

    public static String getKey(String groupId, String userId) {
        return groupId + SEPARATOR + userId;
    }

    public static String getGroupId(String key) {
        int i = key.indexOf(SEPARATOR);
        return i < 0 ? key : key.substring(0, i);
    }

    public static String getUserId(String key) {
        int i = key.indexOf(SEPARATOR);
        return i < 0 ? null : key.substring(i + SEPARATOR.length());
    }
}
