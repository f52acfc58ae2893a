/*
 * Pairs each configuration key with a default value. getDefaultValue returns the fixed path for
 * the file entries, but for platformIP it reads the saved server setting on every call, so a
 * change to that setting takes effect on the next read.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;

/**
 * 教育云平台的基本配置项：平台地址、应用配置文件（AppConfigUtil 读取的 properties）和本地数据库的路径。
 * The platform address has no built-in value: it is the server chosen in the app's server setting
 * (the SERVERS preference, ServerActivity), so pointing that setting at a server points the
 * education-cloud calls there too. The other entries are files under the app's WebAischool folder.
 */
public enum propertieConfigInfo {

    platformIP("platformIP", ""),

    /**
     * The paths are built once, when the enum is first loaded, by joining a directory prefix and a
     * file name directly, so the prefix must end with a separator.
     */
    appConfigFilePath("appConfigFilePath", InternalStorageFileDirectory.config.getValue() + "config.properties"),

    serviceDatabasePath("serviceDatabasePath", InternalStorageFileDirectory.database.getValue() + "service.db"),

    userDatabasePath("userDatabasePath", InternalStorageFileDirectory.database.getValue() + "user.db");

    private final String key;
    private final String defaultValue;

    propertieConfigInfo(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    /**
     * For platformIP: the SERVERS setting with a scheme and without a trailing slash ("" when none
     * is set); for the others their path.
     */
    public String getDefaultValue() {
        if (this == platformIP) {
            Context context = MyApplication.getAppContext();
            // A null application context skips the lookup and falls back to the stored default.
            String server = context == null ? null : AppSharedPreferences.getInstance(context).get(Constant.SERVERS);
            if (TextUtils.isEmpty(server)) {
                return defaultValue;
            }
            if (!server.startsWith("http://") && !server.startsWith("https://")) {
                // As the app's request interceptor does with this setting.
                server = "https://" + server;
            }
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        return defaultValue;
    }
}
