// Stand-in for the speech-assessment SDK (ZipMD5Entity): the saved MD5 of each unzipped offline
// resource file, kept as a JSON object under the "ssound_sdk" preference (the key
// com.xs.ZipMD5Manager reads it back from).
package com.constraint;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZipMD5Entity {
    private static final String PREF_KEY = "ssound_sdk";

    /** True when hashes were saved before (or have been saved through this entity). */
    public boolean isSaveSuccess;

    private final Map<String, String> md5ByPath = new LinkedHashMap<>();

    public ZipMD5Entity(String savedJson) {
        if (!TextUtils.isEmpty(savedJson)) {
            try {
                JSONObject json = new JSONObject(savedJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    md5ByPath.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                md5ByPath.clear();
            }
        }
        isSaveSuccess = !md5ByPath.isEmpty();
    }

    public static List<String> addResourcePathList(OffLineSourceEnum source) {
        return source == null ? new ArrayList<>() : new ArrayList<>(source.getResourcePaths());
    }

    /** The saved MD5 for a resource path, or "" when none was saved. */
    public String loadMD5(String path) {
        String md5 = md5ByPath.get(path);
        return md5 == null ? "" : md5;
    }

    public void saveMD5(SharedPreferences preferences, String path, String md5) {
        md5ByPath.put(path, md5);
        preferences.edit().putString(PREF_KEY, new JSONObject(md5ByPath).toString()).apply();
        isSaveSuccess = true;
    }
}
