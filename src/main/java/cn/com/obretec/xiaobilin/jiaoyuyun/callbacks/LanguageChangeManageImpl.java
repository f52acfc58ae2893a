/*
 * Stores the language choice as a JSON file in an internal-storage directory and turns it into a
 * locale string. save serializes a LanguageConfig with FastJsonUtil, creating the directory first;
 * read parses the same file back; getLanguage calls read and, when there is no file, falls back to
 * the app configuration's default language.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.file.FileUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class LanguageChangeManageImpl implements ILanguageChangeManager {
    public static final String FILE_NAME = "languageconfig.json";//语言配置文件名
    public static final String FILE_STORE_PATH = InternalStorageFileDirectory.language.getValue();

    public LanguageChangeManageImpl() {

    }

    @Override
    public LanguageConfig read() {
        // Joins path and name by plain concatenation, so FILE_STORE_PATH must end with a separator
        // to reach the file that save writes with File(parent, child).
        File configFile = new File(FILE_STORE_PATH + FILE_NAME);
        LanguageConfig languageConfigs = null;
        // No config file yet gives null, which getLanguage treats as use the default.
        if (!configFile.exists()) {
            return languageConfigs;
        }
        try {
            String json = FileUtils.readFileToString(configFile, "UTF-8");
            languageConfigs = FastJsonUtil.fromJson(json, LanguageConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return languageConfigs;
    }

    @Override
    public void save(LanguageConfig languageConfig) {
        File file = new File(FILE_STORE_PATH);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        File configFile = new File(FILE_STORE_PATH, FILE_NAME);
        try {
            FileUtil.saveStringToFile(FastJsonUtil.toJson(languageConfig), configFile, "UTF-8", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLanguage() {
        LanguageConfig config = read();
        if (config != null) {
            // A stored code of "2" maps to en_US; any other code maps to zh_CN.
            return config.getLanguage().equals("2") ? Locale.US.toString() : Locale.SIMPLIFIED_CHINESE.toString();
        } else {
            // With no saved config, the result is zh_CN only when the configured default equals
            // zh_CN; otherwise it is en_US.
            return SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.defaultLang).equals(Locale.SIMPLIFIED_CHINESE.toString()) ?
                    Locale.SIMPLIFIED_CHINESE.toString() : Locale.US.toString();
        }
    }
}
