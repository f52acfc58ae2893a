/*
 * Keeps a process-wide cache of key/value settings read from a properties file whose path comes
 * from propertieConfigInfo.appConfigFilePath, and answers lookups keyed by AppConfigurator
 * constants. The constructor runs init, which creates the file if it is absent and copies every
 * entry into the configs map. getValue falls back to the constant's built-in default when the
 * stored value is empty, and reloads the file if the cache is empty. setValue rewrites the whole
 * file with one entry changed and updates the cache, so later getValue calls see the new value
 * without a reload.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.common.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class AppConfigUtil {
    private static final String TAG = "AppConfigUtil";
    private static final String PREFS_NAME = "ip_sp";
    private static final String IP_STRING_KEY = "ip_string";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public static final String ADD_DICTIONARY_YES = "1";
    public static final String ADD_DICTIONARY_NO = "0";

    private static final String CLOUDZONE_URL = "http://203.0.113.241:8012/cloudzone";

    /**
     * In-memory copy of the file's entries. getValue reads only from here, so other writes to the
     * file are not seen unless this map is empty and init runs again.
     */
    private Map<String, String> configs = new HashMap();

    public AppConfigUtil() {
        LogUtils.i("【初始化构造体】", true);
        init();
    }

    private Context getContext(){
        return SingletonFactory.getInstance(ApplicationServiceInfo.class)
                .getApplicationContext();
    }

    /**
     * Creates the config file if missing and loads its entries.
     */
    private void init() {
        preferences = this.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        File configFile = new File(propertieConfigInfo.appConfigFilePath.getDefaultValue().toString());
        LogUtils.i("【init】 文件路径 = " + configFile.getAbsolutePath());
        // A createNewFile failure is only logged. The exists check below then skips loading and
        // leaves configs empty, so the next getValue tries init again.
        if (!configFile.exists()) {
            try {
                LogUtils.i("【init】 创建文件");
                configFile.createNewFile();
            } catch (IOException e) {
                LogUtils.e("【init】 创建文件出现IOException");
                e.printStackTrace();
            }
        }
        LogUtils.i("【init】 创建文件结束");
        if (configFile.exists()) {
            loadConfigFile(configFile);
        }
    }

    private void loadConfigFile(File configFile) {
        LogUtils.i("【loadConfig】 加载配置文件中的配置项");
        InputStream in = null;
        Properties props = new Properties();

        try {
            in = FileUtils.openInputStream(configFile);
            // A failure to open or parse the file is rethrown as ServiceException. Neither the
            // constructor nor getValue catches it, so it reaches their callers.
            props.load(in);
            Iterator iterator = props.keySet().iterator();

            while(iterator.hasNext()) {
                Object obj = iterator.next();
                if(obj instanceof Object) {
                    String key = (String)obj;
                    String value = props.getProperty(key);
                    configs.put(key, value);
                }
            }
        } catch (Exception e) {
            throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), "read config file " + configFile + " failed.", e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    public String getValue(AppConfigurator param) {
        if (configs == null) {
            throw new ServiceException(ServiceExceptionCode.objectNullCode.getCodeValue(), "configs is null.");
        } else if (param == null) {
            throw new ServiceException(ServiceExceptionCode.objectNullCode.getCodeValue(), "key is null.");
        }

        // An empty cache means the file held no entries or could not be created. Each lookup then
        // re-reads the file, and with a still-empty file this happens on every call.
        if (configs.isEmpty()){
            LogUtils.i(" getValue() configs.isEmpty() -> init");
            init();
        }
        String value = configs.get(param.getKey());
        // A key stored with an empty value counts as unset, so the default wins; for example a
        // line add_dictionary= in the file yields "0".
        if (TextUtils.isEmpty(value)) {
            value = param.getDefaultValue();
        }

        // The shop entry gets the pad login path appended to its base address
        if(TextUtils.isEmpty(value) && "twsm_eshop".equals(param.getKey())) {
            value = null;
        } else if("twsm_eshop".equals(param.getKey())) {
            value = value + "/shop/padLogin";
        }

        return value;
    }

    public int getVisibleDictionary() {
        // Reads through the shared AppConfigUtil instance from SingletonFactory rather than this
        // object, so the answer reflects that instance's cache.
        String ads = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.add_dictionary);
        LogUtils.i("XmppFloatWindowView", "dev add_dictionary=" + ads);

        // Only the exact string "1" shows the dictionary. The default "0", or any other text such
        // as " 1", gives View.GONE.
        if("1".compareTo(ads) != 0)
            return View.GONE;
        return View.VISIBLE;
    }

    public void setValue(String key,String value){
        Properties props = new Properties();
        File configFile = new File(propertieConfigInfo.appConfigFilePath.getDefaultValue().toString());
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!configFile.exists()){
                configFile.createNewFile();
            }

            in = new FileInputStream(propertieConfigInfo.appConfigFilePath.getDefaultValue().toString());
            props.load(in);
            // The existing entries must be read before this stream opens. FileOutputStream
            // truncates the file, so opening it first would lose every other key.
            out = new FileOutputStream(propertieConfigInfo.appConfigFilePath.getDefaultValue().toString());
            // A null value is stored as empty text, which getValue later treats as unset and
            // replaces with the default.
            if (value == null) {
                value = "";
            }
            props.setProperty(key, value);
            props.store(out, "Update '" + key + "' value");
            // The cache is updated only after store succeeds, so an IOException leaves the map
            // unchanged.
            configs.put(key,value);
            LogUtils.i("【设置配置项】 " + key + ": " + value);
        } catch (IOException e) {
            throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), "read inputStream failed.", e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

}
