// Stand-in for the speech-assessment SDK (PreferencesManager): keeps the endpoint config JSON in
// SharedPreferences.
package com.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesManager {
    private static final String PREFS = "speech_sdk";
    private static final String KEY_BASIC_URLS = "basic_urls_json";
    private static PreferencesManager instance;

    private final SharedPreferences preferences;

    private PreferencesManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public String readBasicUrlsJson() {
        return preferences.getString(KEY_BASIC_URLS, "");
    }

    public void writeBasicUrlsJson(String json) {
        preferences.edit().putString(KEY_BASIC_URLS, json).apply();
    }
}
