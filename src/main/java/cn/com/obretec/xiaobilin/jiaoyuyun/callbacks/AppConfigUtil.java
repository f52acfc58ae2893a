/*
 * Key/value application settings kept in a properties file whose path comes from
 * propertieConfigInfo.appConfigFilePath. The constructor creates the file when it is absent and
 * loads its entries into the configs map. getValue reads that map, falls back to the entry's
 * default, and reloads when the map is empty. setValue rewrites the file with the new entry and
 * updates the map, so the file and the map stay in step. The Context comes from the
 * ApplicationServiceInfo singleton.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.orhanobut.logger.Logger;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.common.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 
 * 应用程序配置信息读写到配置文件
 * 
 * 
 */
public class AppConfigUtil {
	private static final String className = AppConfigUtil.class
			.getSimpleName();
	
    private static final String sharedPreferencesName = "ip_sp";
	
	SharedPreferences sharedPreferences;
	
	SharedPreferences.Editor editor;
	private static final String ipStringKey = "ip_string";
	// 加入字典标志：yes
	public static final String ADD_DICTIONARY_YES = "1";
	// 加入字典标志：no
	public static final String ADD_DICTIONARY_NO = "0";
	private static final String defaultCloudUrl = "http://192.168.102.241:8012" + "/cloudzone";
	private Map<String, String> configs = new HashMap<String, String>();

	public AppConfigUtil() {

		Logger.i( "【初始化构造体】",true);
		init();
	}

	private void init() {
		
		// Mode 0 is Context.MODE_PRIVATE.
		sharedPreferences = getContext().getSharedPreferences(sharedPreferencesName, 0);  
		// 获取默认配置文件
		 File file = new File(propertieConfigInfo.appConfigFilePath.getDefaultValue().toString());
		 Logger.i("【init】 文件路径 = " + file.getAbsolutePath());
		 // A failed create is only logged; the exists check below then skips loading, and configs
		 // stays empty.
		 if(file != null && !file.exists())
		 {
			 try {
				 Logger.i("【init】 创建文件");
				file.createNewFile();
			}
			catch (IOException e) {
				Logger.e("【init】 创建文件出现IOException");
				e.printStackTrace();
			}
		 }
		 Logger.i("【init】 创建文件结束");
		if (file != null && file.exists())
			loadConfig(file);
	}

	/**
	 * 从文件中加载配置项
	 * 
	 * @param file
	 */
	private void loadConfig(File file) {

		Logger.i("【loadConfig】 加载配置文件中的配置项");
		Properties p = new Properties();
		FileInputStream inputStream = null;
		try {
			// Any read or parse failure becomes a ServiceException, and since init runs from the
			// constructor, an unreadable file makes construction throw.
			inputStream = FileUtils.openInputStream(file);
			p.load(inputStream);

			@SuppressWarnings("rawtypes")
			Iterator iterator = p.keySet().iterator();
			while (iterator.hasNext()) {

				Object temp = iterator.next();
				if (temp instanceof Object) {
					String key = (String) temp;
					String value = p.getProperty(key);
					// Entries are merged into configs, and a key already present is overwritten.
					configs.put(key, value);
				}
			}

		} catch (Exception e) {
			throw new ServiceException(
					ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
					"read config file " + file + " failed.", e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * 获取配置项
	 * 
	 * @param config
	 * @return
	 */
	public String getValue(AppConfigurator config) {
		if (configs == null)
			throw new ServiceException(
					ServiceExceptionCode.objectNullCode.getCodeValue(),
					"configs is null.");

		if (config == null)
			throw new ServiceException(
					ServiceExceptionCode.objectNullCode.getCodeValue(),
					"key is null.");
		
		// An empty map, for example after an empty file was loaded, makes each call re-read the
		// file.
		if(configs.isEmpty())
		{
			Logger.i(" getValue() configs.isEmpty() -> init");
			init();
		}

		String resValue = configs.get(config.getKey());
		// TextUtils.isEmpty treats "" like a missing entry, so an empty stored value also falls
		// back to the default.
		if (TextUtils.isEmpty(resValue)) {
			resValue = config.getDefaultValue();
		}
		// twsm_eshop 地址需拼接登录路径
		if ((TextUtils.isEmpty(resValue))
				&& ("twsm_eshop".equals(config.getKey())))
		{
			resValue = null;
		}
		else
		{
			if ("twsm_eshop".equals(config.getKey()))
			{
				resValue = resValue + "/shop/padLogin";
			}
		}
		return resValue;
	}
	/**
	 * 增加字典按钮是否可见
	 * @return
	 */
	public int getVisibleDictionary()
	{
		String isAddDictionary =
				SingletonFactory.getInstance(AppConfigUtil.class).
				getValue(AppConfigurator.add_dictionary);
		Logger.i("XmppFloatWindowView","kim add_dictionary="+isAddDictionary);
		// Only the exact value "1" gives View.VISIBLE; every other value gives View.GONE. The
		// value is read through the singleton instance, not through this.
		return  ADD_DICTIONARY_YES.compareTo(isAddDictionary)==0?View.VISIBLE:View.GONE;
	}

	/**
	 * 添加或修改配置项
	 * 
	 * @param key
	 * @param value
	 */
	public void setValue(String key, String value) {
		// The whole file is loaded first because opening the output stream truncates it; one key
		// is then set and all entries are stored back. A null value is saved as "", which getValue
		// then treats as missing and replaces with the default.
		Properties p = new Properties();
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		File file = new File(propertieConfigInfo.appConfigFilePath
				.getDefaultValue().toString());
		try {
			if (file != null && !file.exists()) file.createNewFile();
			inputStream = new FileInputStream(propertieConfigInfo.appConfigFilePath
					.getDefaultValue().toString());
			p.load(inputStream);
			outputStream = new FileOutputStream(propertieConfigInfo.appConfigFilePath
					.getDefaultValue().toString());
			if (value == null)
				value = "";
			p.setProperty(key, value);
			p.store(outputStream, "Update '" + key + "' value");

			// The in-memory map changes only after the file write has succeeded.
			configs.put(key, value);
			Logger.i("【设置配置项】 " + key + ": " + value);
		} catch (IOException e) {
			throw new ServiceException(
					ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
					"read inputStream failed.", e);
		} finally {
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);
		}
	}

	private Context getContext()
	{
		Context r = SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext();
		return r;
	}
}
