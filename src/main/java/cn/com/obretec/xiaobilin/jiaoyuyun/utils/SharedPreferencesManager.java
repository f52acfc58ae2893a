/*
 * Stores Serializable values as JSON strings in two private preference files and reads them back.
 * Writes and most reads use the store-space file. Its keys are either SharedPreferencesKeyInfo
 * constants or free-form strings that must not collide with those constants. getPortalValue alone
 * reads the config file. Each read turns a failure into null and logs a warning, and each write
 * commits synchronously.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.Serializable;

/**
 * 配置参数存储和获取
 */
public class SharedPreferencesManager {

    /**
     * json序列化数据的常用存储
     */
    private static final String STORE_SPACE_PREF_NAME = "aischool_store_space";

    /**
     * 配置相关数据存储
     */
    private static final String CONFIG_PREF_NAME = "config";

    private final static String logTag = SharedPreferencesManager.class.getSimpleName();

    /**
     * Field initializers run at construction, so the ApplicationServiceInfo context must be
     * non-null before the first instance is built, or the next line throws.
     */
    private Context context = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();

    private SharedPreferences storeSpacePrefs = context.getSharedPreferences(STORE_SPACE_PREF_NAME, Context.MODE_PRIVATE);

    private SharedPreferences configPrefs = context.getSharedPreferences(CONFIG_PREF_NAME, Context.MODE_PRIVATE);




    /**
     * 清除所有的SharePre的值，不可逆的清除
     */
    public void clearSharePrefValues(){
        SharedPreferencesKeyInfo[] spki= SharedPreferencesKeyInfo.values();
        if(spki!=null){
            for(SharedPreferencesKeyInfo item:spki){
                // Overwrites each enum key with what FastJsonUtil.toJson makes of an empty string,
                // instead of removing it. Free-form keys and the config file are left untouched.
                setValue(item, "");
            }
        }
    }

    public void clearAll(){
        Editor editor = storeSpacePrefs.edit();
        // Unlike clearSharePrefValues, this removes every entry in the store-space file, free-form
        // keys included.
        editor.clear();
        editor.commit();
    }

    public void removeValue(SharedPreferencesKeyInfo key) {
        Editor editor = storeSpacePrefs.edit();
        editor.remove(key.getKey());
        editor.commit();
    }

    /**
     * 以json的形式写入sharedPreferences
     * @param key
     * @param t
     */
    public <T extends Serializable> void setValue(SharedPreferencesKeyInfo key,
                                                  T t) {
        // commit writes synchronously, and its boolean result is ignored.
        storeSpacePrefs.edit().putString(key.getKey(), FastJsonUtil.toJson(t)).commit();
    }

    /**
     * 获取json对象形式存储的对象
     * @param key
     * @param clazz
     * @return
     */
    public  <T extends Serializable> T getValue(SharedPreferencesKeyInfo key,
                                                        Class<T> clazz) {
        T t;
        try {
            // A missing key reads as an empty string, which is handed to fromJson. Any exception
            // that follows ends in null.
            t = FastJsonUtil.fromJson(storeSpacePrefs.getString(key.getKey(), ""),
                    clazz);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
            Logger.w(logTag, e.getLocalizedMessage(), e);
        }
        return t;
    }

    /**
     * 以json的形式写入sharedPreferences
     * @param key
     * @param t
     */
    public <T extends Serializable> boolean setValue(String key,
                                                  T t) {
        // Returns false for a null key, a null value or any key equal to a
        // SharedPreferencesKeyInfo key. Entries under those keys are therefore written only
        // through the typed overload.
        if(key == null || t == null || SharedPreferencesKeyInfo.getInstance(key) != null) {
            return false;
        }
        storeSpacePrefs.edit().putString(key, FastJsonUtil.toJson(t)).commit();
        return true;
    }

    /**
     * 获取json对象形式存储的对象
     * @param key
     * @param clazz
     * @return
     */
    public  <T extends Serializable> T getValue(String key,
                                                Class<T> clazz) {
        T t;
        try {
            t = FastJsonUtil.fromJson(storeSpacePrefs.getString(key, ""),
                    clazz);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
            Logger.w(logTag, e.getLocalizedMessage(), e);
        }
        return t;
    }


    /**
     * 获取json对象形式存储的对象
     * @param key
     * @param clazz
     * @return
     */
    public  <T extends Serializable> T getValue(String key,
                                                Class<T> clazz, String defulatValue) {
        T t;
        try {
            // The default is JSON text, parsed just like a stored value when the key is absent.
            t = FastJsonUtil.fromJson(storeSpacePrefs.getString(key, defulatValue),
                    clazz);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
            Logger.w(logTag, e.getLocalizedMessage(), e);
        }
        return t;
    }

    /**
     * 从配置存储中获取json对象形式存储的对象
     * @param key
     * @param clazz
     * @return
     */
    public  <T extends Serializable> T getPortalValue(SharedPreferencesKeyInfo key,
                                                      Class<T> clazz) {
        T t;
        try {
            t = FastJsonUtil.fromJson(configPrefs.getString(key.getKey(), ""),
                    clazz);
        } catch (Exception e) {
            t = null;
            e.printStackTrace();
            Logger.w(logTag, e.getLocalizedMessage(), e);
        }
        return t;
    }



}
