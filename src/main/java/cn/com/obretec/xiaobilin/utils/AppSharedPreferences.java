/*
 * Keeps app settings as strings in one private SharedPreferences file named XIAOBILIN, reached
 * through a lazily created singleton. Plain values go through set and get. Lists of string maps
 * are written by setArray as a JSON array of objects and read back by getArray. Typed lists are
 * serialized by FastJsonUtil in setList and getList. Every write calls commit, and writers are
 * synchronized on the singleton while readers are not.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置保存
 */
public class AppSharedPreferences {
    private static AppSharedPreferences instance;
    private SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        preferences = context.getSharedPreferences("xiaobilin".toUpperCase(),Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call opens the file; contexts passed later are ignored.
     */
    public static synchronized AppSharedPreferences getInstance(Context context) {
        if(instance == null) {
            instance = new AppSharedPreferences(context);
        }
        return instance;
    }

    /**
     * 清除所有保存的配置信息
     */
    public synchronized void clear() {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取保存的配置信息
     * @param key
     * @return String
     */
    public String get(String key) {
        if(preferences == null) {
            return "";
        }
        // A missing key and a stored empty string both come back as an empty string, never null.
        String config = preferences.getString(key, "");
        if(!TextUtils.isEmpty(config)) {
            return config;
        }
        return "";
    }

    /**
     * 获取保存的配置信息
     * @param key
     * @return List<Map<String, String>>
     */
    public List<Map<String, String>> getArray(String key) {
        if(preferences == null) {
            return null;
        }
        List<Map<String, String>> listReturn = new ArrayList<Map<String,String>>();
        String config = preferences.getString(key, "");
        try {
            // A missing key yields an empty string, which JSONArray rejects, so the catch returns
            // an empty list; a failure partway returns the maps built so far. For example,
            // [{"a":"1"},{"b":"2"}] gives two one-entry maps.
            JSONArray jsonarray = new JSONArray(config);
            for(int i=0;i<jsonarray.length();i++) {
                JSONObject object = jsonarray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                JSONArray keys = object.names();
                // names() is null for an empty object, so an empty map is added for it.
                if(keys != null) {
                    for(int j=0;j<keys.length();j++) {
                        String kv = keys.getString(j);
                        map.put(kv, object.getString(kv));
                    }
                }
                listReturn.add(map);
            }
        } catch (JSONException e) {
        }
        return listReturn;
    }

    /**
     * 获取保存的配置信息
     * @param key
     * @return List<?>
     */
    public <T> List<T> getList(String key,Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if(preferences == null) {
            return list;
        }
        String config = preferences.getString(key, "");
        if(!TextUtils.isEmpty(config)) {
        	// A missing or empty value returns the fresh empty list; anything else is parsed by
        	// FastJsonUtil.
        	return FastJsonUtil.fromJsonToList(config, clazz);
        }
        return list;
    }


    /**
     * 删除指定的配置信息
     * @param keys
     */
    public synchronized void remove(String... keys) {
        if(preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        for(String key:keys) {
            editor.remove(key);
            // commit runs once per key inside the loop, so each removal is written separately;
            // with no keys nothing is written.
            editor.commit();
        }
    }

    /**
     * 添加配置信息
     * @param key
     * @param value
     */
    public synchronized void set(String key, String value) {
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 添加配置信息
     * @param key
     * @param value
     */
    public synchronized void setArray(String key, List<? extends Map<String, String>> value) {
        if(preferences != null) {
            JSONArray jsonarray = new JSONArray();
            for(int i=0;i<value.size();i++) {
                Map<String, String> map = value.get(i);
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                JSONObject jsonobj = new JSONObject();
                while(iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    try {
                        // An entry that put rejects is dropped, and the rest of the map is kept.
                        jsonobj.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                    }
                }
                jsonarray.put(jsonobj);
            }

            SharedPreferences.Editor editor = preferences.edit();
            // The whole list replaces any earlier value for the key, in the shape getArray reads
            // back.
            editor.putString(key, jsonarray.toString());
            editor.commit();
        }
    }

    /**
     * 添加配置信息
     * @param key
     * @param value
     */
    public synchronized <T> void setList(String key, List<T> value) {
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // A null list writes nothing and leaves any earlier value in place.
            if(value!=null) {
            	editor.putString(key, FastJsonUtil.toJson(value));
            	editor.commit();
			}
        }
    }

}
