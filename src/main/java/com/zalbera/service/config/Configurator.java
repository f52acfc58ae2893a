/*
 * Abstract key/value store that loads properties files chosen by a subclass into an in-memory map
 * and keeps a subclass-chosen set of keys in step with SharedPreferences. The constructor runs
 * init(), which loads the files in order and then reconciles each listed key between preferences
 * and the cached file values. getValue() reads the cache and reloads everything when a key is
 * missing. setValue() updates preferences and the cache, then rewrites the file through a
 * temporary file and a rename. Because init() runs from this constructor, subclass implementations
 * of the abstract methods run before the subclass's own fields are initialised.
 */
package com.zalbera.service.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.common.io.IOUtils;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 配置管理器
 * 
 *
 */
public abstract class Configurator {
    /**
     * shared_preferences
     */
    public static final String SYSTEM_PROPERTIES_XML = "system_properties";

    /**
     * TAG
     */
    public static final String TAG = "Configurator";

    /**
     * 配置
     */
    private final Map<String, String> configs = new HashMap<String, String>();

    /**
     * 构造
     */
    public Configurator()
    {
        // Any failure inside init() escapes from the constructor as a ServiceException.
        init();
    }

    private String getTempFile(final String filePath) {
        // For example, "/sdcard/system.properties" maps to "/sdcard/system.properties.tmp".
        return filePath + ".tmp";
    }

    private boolean hasValue(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 获取配置管理器
     * 
     * @return Context
     */
    protected abstract Context getContext();

    /**
     * 获取配置文件
     * 
     * @return List<File>
     */
    protected abstract List<File> getConfigFiles();

    /**
     * 获取要保存的key
     * 
     * @return List<String>
     */
    protected abstract List<String> getKeyNeedsSaveSharedPreferences();

    /**
     * 获取sd卡上的某个配置文件名字
     * @return
     */
    protected String getSDcardConfigFileName(){
        return "system.properties";
    }

    /**
     * 保存key和value到SharedPreferences(保存到data/data)
     * 
     * @param key 键
     * @param value 值
     */
    private void saveSharedPreferences(String key, String value) {
        Context context = getContext();
        List<String> keys = getKeyNeedsSaveSharedPreferences();
        // Only keys in the subclass list with non-blank values are saved, so "  " is skipped.
        // commit() writes synchronously.
        if (keys != null && keys.contains(key) && null != value && 0 != value.trim().length()) {
            if (null != context) {
                SharedPreferences preferences = context.getSharedPreferences(SYSTEM_PROPERTIES_XML,
                    Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }

    /**
     * getValue
     * 
     * @param key 键
     * @param defaultVal 默认值
     * @return String
     */
    public String getValue(final String key, String defaultVal) {
        if (null == configs) {
            throw new ServiceException(ServiceExceptionCode.objectNullCode.getCodeValue(), "configs is null.");
        }
        if (null == key) {
            throw new ServiceException(ServiceExceptionCode.objectNullCode.getCodeValue(), "key is null.");
        }
        // An empty cache or an empty value for this key triggers a full reload of every file, plus
        // reconciliation; if the reload throws, the default is returned.
        if (configs.isEmpty() || TextUtils.isEmpty(configs.get(key))) {
            try {
                init();// 缓存中不存在时，重新载入；
            } catch (Exception e) {
                e.printStackTrace();
                return defaultVal;
            }
        }
        String val = configs.get(key);
        // A value that is still missing after the reload falls back to the default.
        if (StringUtil.isNull(val)) {// 如果是空字符就是获取失败！
            return defaultVal;
        }
        return val;
    }

    /**
     * init
     */
    public synchronized void init() {
        List<File> files = getConfigFiles();
        // With no file list, the cache is left as it was, and getValue then falls back to
        // defaults.
        if (null == files) {
            return;
        }
        try {
            // Files are loaded in list order, so a key in a later file overwrites the same key
            // from an earlier one; cached keys are overwritten but never removed.
            for (File file : files) {
                loadConfig(file);
            }
            // SharedPreferences中的值可能与配置文件中的值不一致，需要同步
            Context c = getContext();
            if (c != null) {
                //load in data/data/.../shared_prefs/system_properties.xml!
                SharedPreferences preferences = c.getSharedPreferences(SYSTEM_PROPERTIES_XML,
                    Context.MODE_PRIVATE);
                //get shouldSaveKeys;
                List<String> keyNeedsSaveSharedPreferences = getKeyNeedsSaveSharedPreferences();
                if(null!=keyNeedsSaveSharedPreferences){
                    for (String key : keyNeedsSaveSharedPreferences) {
                        // get prefsValue
                        String prefsValue = preferences.getString(key, "");
                        // get configValue
                      String configValue = configs.get(key);//来自前面已载入的配置文件
                          // The target of any write-back is always the external-storage file,
                          // whichever config file supplied configValue.
                          String path = Environment.getExternalStorageDirectory()+ File.separator + getSDcardConfigFileName();
                        // Preferences win. For example, prefs "A" with config "B" or empty writes
                        // "A" to the file and cache through setValue. Prefs empty with config "B"
                        // copies "B" into preferences, and both empty only logs. setValue shares
                        // this object's lock, which is reentrant.
                        if (hasValue(prefsValue)&& !hasValue(configValue)) {
                            setValue(path, key, prefsValue);
                        }else if(hasValue(prefsValue)&&hasValue(configValue)&&!prefsValue.equals(configValue)){ 
                            setValue(path, key, prefsValue);
                        } else if (!hasValue(prefsValue)&&hasValue(configValue)) {
                            this.saveSharedPreferences(key, configValue);
                        } else{
                            Logger.i(TAG, "value1="+prefsValue+" value2="+configValue+" ,nothing",true);
                        }
                    }
                }
            }
        } catch (ServiceException serviceException) {
            Logger.i(TAG, "init error,serviceException message="+serviceException.getMessage(), true);
            // Errors are rethrown with the default code; a ServiceException from loadConfig is
            // wrapped again.
            throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
                "init load configfile error", serviceException);
        } catch (Exception e) {
            throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
                "init load configfile error", e);
        }
        Logger.i(TAG, configs.toString(), true);
    }

    /**
     * loadConfig
     * 
     * @param file 文件
     */
    public void loadConfig(final File file) {
        checkTempFile(file, new File(getTempFile(file.getAbsolutePath())));

        Properties prop = new Properties();
        InputStream inputStream = null;
        try {

            inputStream = FileUtils.openInputStream(file);
            prop.load(inputStream);
            // Every property key is copied into the cache, replacing any earlier value.
            for (Object obj : prop.keySet()) {
                if (obj instanceof Object) {
                    String key = (String) obj;
                    configs.put(key, prop.getProperty(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure is wrapped, so one bad file aborts init() for all the
            // files after it.
            throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), "read config file "
                + file + " failed.", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    private void checkTempFile(final File file, final File tmpFile) {
    }

    /**
     * setValue
     * 
     * @param configFilePath 配置文件路径
     * @param key 键
     * @param value 值
     * @return boolean
     */
    public synchronized boolean setValue(final String configFilePath, final String key, String value) {
        Logger.e(TAG,"robin Configurator.setValue() in position.");
        // Preferences and the cache are updated even when the file cannot be rewritten. For
        // example, with a missing file, setValue returns false but later getValue calls still see
        // the new value.
        saveSharedPreferences(key, value);

        boolean canWrite = true;

        final File file = new File(configFilePath);
        final File tmpFile = new File(getTempFile(configFilePath));

        checkTempFile(file, tmpFile);//这个函数木有具体实现！？

        Properties prop = new Properties();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(configFilePath);
            prop.load(inputStream);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "robin Configurator.setValue() read inputStream failed.", e);
            canWrite = false;
        } catch (IOException e) {
            Logger.e(TAG,"robin Configurator.setValue() load ["+configFilePath+"] failed.",e);
            canWrite = false;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }

        // An empty or unreadable file is never written, so setValue does not create a new
        // properties file or fill an empty one.
        if (prop.size() == 0) {
            Logger.e(TAG,"robin Configurator.setValue() prop.size() = "+prop.size()+".");
            canWrite = false;
        }

        if (canWrite) {
            prop.setProperty(key, value);
        }
        configs.put(key, value);

        if (canWrite) {
            // Any stale temporary file is removed before the new content is written.
            tmpFile.delete();
            try {
                outputStream = new FileOutputStream(tmpFile);
                // Properties.store writes a comment header naming the key, followed by a timestamp
                // line and all properties.
                prop.store(outputStream, "Update '" + key + "' value");

            } catch (IOException e) {
                tmpFile.delete();
                Logger.e(TAG,"robin Configurator.setValue() write OutputStream failed.",e);
                canWrite = false;
            } finally {
                IOUtils.closeQuietly(outputStream);
            }
        }

        if (canWrite) {
            // A zero-length temporary file returns false and leaves the original file untouched.
            if (tmpFile.length() <= 0) {
                Logger.e(TAG,"robin Configurator.setValue() tmpfile.length() = "+tmpFile.length()+".");
                return false;
            }

            // The rename's result is returned, so false is reported if the rename fails
            // after the old file was deleted.
            file.delete();
            canWrite = tmpFile.renameTo(file);
        }

        // True only when the file was read, written and successfully replaced by the renamed
        // temporary file.
        return canWrite;

    }
}
