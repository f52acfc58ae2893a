/*
 * Persists the IM user id and token in a private SharedPreferences file obtained through
 * TeewonContext, so TeewonContext.init must have run first. Writes go through apply, so they are
 * queued to disk rather than committed synchronously.
 */
package com.zalbera.imsdk.imlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbera.imsdk.imlib.TeewonContext;

/**
 * IM 登录信息的本地保存：连接成功发出后记下用户 id 和 token，注销时清除 token。
 */
public class SharedPreferencesConfig {

    private static final String PREF = "TeewonIMConfig";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";

    private static final SharedPreferencesConfig INSTANCE = new SharedPreferencesConfig();

    public static SharedPreferencesConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return TeewonContext.getInstance().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public void putUserIdAndToken(String userId, String token) {
        prefs().edit().putString(KEY_USER_ID, userId).putString(KEY_TOKEN, token).apply();
    }

    public void clearToken() {
        // Removes only the token; the stored user id stays.
        prefs().edit().remove(KEY_TOKEN).apply();
    }
}
