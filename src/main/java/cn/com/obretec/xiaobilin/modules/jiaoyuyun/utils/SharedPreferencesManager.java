/*
 * Stores values as fastjson text in two private preferences files: "aischool_store_space" for
 * general values, and "config", which only getPortalValue reads. The constructor opens both files
 * at once, so ApplicationServiceInfo must already hold a context. Writes use commit, so they
 * finish synchronously on the calling thread. Reads log parse failures and return null instead of
 * throwing.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zalbera.service.base.SingletonFactory;

import java.io.Serializable;

public class SharedPreferencesManager {

	private static final String logTag = SharedPreferencesManager.class.getSimpleName();

	private Context context = null;

	private final static String storeSpaceName = "aischool_store_space";

	private final static String configName = "config";

	private SharedPreferences storeSpacePrefs = null;


	private SharedPreferences configPrefs = null;

	public SharedPreferencesManager() {
		super();
		this.context = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();
		this.storeSpacePrefs = this.context.getSharedPreferences(storeSpaceName, Context.MODE_PRIVATE);
		this.configPrefs = this.context.getSharedPreferences(configName, Context.MODE_PRIVATE);
	}

	/**
	 * Clears only the store-space file; the config file is left untouched.
	 */
	public void clearAll() {
		SharedPreferences.Editor editor = this.storeSpacePrefs.edit();
		editor.clear();
		editor.commit();
	}

	public void clearSharePrefValues() {
		SharedPreferencesKeyInfo[] infos = SharedPreferencesKeyInfo.values();
		if (infos != null) {
			for (SharedPreferencesKeyInfo info : infos) {
				// Writes the JSON form of an empty string rather than removing the keys, so every
				// enum key stays present.
				this.setValue(info, "");
			}
		}
	}

	public <T extends Serializable> T getPortalValue(final SharedPreferencesKeyInfo key, final Class<T> classT) {
		try {
			// Reads from the config file, not the store space, so values written by setValue are
			// not visible here.
			String json = this.configPrefs.getString(key.getKey(), "");

			return cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(json, classT);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.w( logTag,e.getLocalizedMessage(),e);
		}
		return null;
	}

	public <T extends Serializable> T getValue(final SharedPreferencesKeyInfo key, final Class<T> classT) {
		try {
			String json = this.storeSpacePrefs.getString(key.getKey(), "");

			return cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(json, classT);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.w( logTag,e.getLocalizedMessage(),e);
		}
		return null;
	}

	public void removeValue(SharedPreferencesKeyInfo key) {
		SharedPreferences.Editor edit = this.storeSpacePrefs.edit();
		edit.remove(key.getKey());
		edit.commit();
	}

	public <T extends Serializable> void setValue(final SharedPreferencesKeyInfo key, final T value) {
		this.storeSpacePrefs.edit().putString(key.getKey(), cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.toJson(value)).commit();
	}

	/**
	 * Returns false for a null key or value, and for any key that matches a
	 * SharedPreferencesKeyInfo key, such as "color". Enum keys can therefore be written only
	 * through the typed overload.
	 */
	public <T extends Serializable> boolean setValue(final String key, final T value) {
		if (key == null || value == null) {
			return false;
		}
		if (SharedPreferencesKeyInfo.getInstance(key) != null) {
			return false;
		}

		this.storeSpacePrefs.edit().putString(key, cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.toJson(value)).commit();
		return true;
	}
	public void removeValue(String key) {
		try {
			// Null or empty keys are ignored.
			if (StringUtils.isEmpty(key)) {
				return;
			}
			SharedPreferences.Editor edit = this.storeSpacePrefs.edit();
			edit.remove(key);
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public <T extends Serializable> T getValue(final String key, final Class<T> classT) {
		try {
			final String json = this.storeSpacePrefs.getString(key, "");
			return cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(json, classT);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.w( logTag,e.getLocalizedMessage(),e);
		}
		return null;
	}

	public <T extends Serializable> T getValue(final String key, final Class<T> classT, final String defaultValue) {

		try {

			// defaultValue is the raw JSON used when the key is missing, so it must itself parse
			// into classT.
			final String json = this.storeSpacePrefs.getString(key, defaultValue);

			return cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil.fromJson(json, classT);

		} catch (final Exception e) {

			e.printStackTrace();

			LogUtils.w( logTag,e.getLocalizedMessage(),e);

		}

		return null;

	}

}
