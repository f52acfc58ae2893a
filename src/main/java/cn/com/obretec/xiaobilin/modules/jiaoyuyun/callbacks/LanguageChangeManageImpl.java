/*
 * Keeps the language choice as JSON in a file under the language storage directory and turns it
 * into a locale string. getLanguage calls read, which parses the file only if it exists. When read
 * gives no config, getLanguage falls back to the app's default-language setting. save creates the
 * directory when needed and then writes the config as JSON.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.file.FileUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.File;
import java.io.IOException;

public class LanguageChangeManageImpl  implements ILanguageChangeManager {


    public static final String FILE_STORE_PATH = InternalStorageFileDirectory.language.getValue();

    public static final String FILE_NAME = "languageconfig.json";

    @Override
    public String getLanguage() {
        LanguageConfig config = read();
        if (config != null) {
            // Only a stored value of "2" maps to en_US; any other value, such as "1", gives zh_CN.
            if (config.getLanguage().equals("2")) {
                return "en_US";
            }else {
                return "zh_CN";
            }
        }else {
            // Without a saved config the default works the other way round: only an exact zh_CN
            // gives zh_CN, and anything else, including null, gives en_US.
            String lang = SingletonFactory.getInstance(AppConfigUtil.class).getValue(
                    AppConfigurator.defaultLang);
            if ("zh_CN".equals(lang)) {
                return "zh_CN";
            }else {
                return "en_US";
            }

        }
    }

    @Override
    public LanguageConfig read() {
        LanguageConfig config = null;
        // The path is built by plain concatenation, so FILE_STORE_PATH must end with a separator
        // to match the file that save writes through File(parent, child).
        File file = new File(FILE_STORE_PATH + FILE_NAME);
        if (file.exists()) {
            try {
                String json = FileUtils.readFileToString(file, "UTF-8");
                config = FastJsonUtil.fromJson(json, LanguageConfig.class);
            } catch (IOException e) {
                // A read failure leaves config null, so getLanguage falls back to the default
                // setting.
                e.printStackTrace();
            }

        }

        return config;
    }

    @Override
    public void save(LanguageConfig config) {
        File file = new File(FILE_STORE_PATH);
        if (!file.exists()||!file.isDirectory()) {
            file.mkdirs();
        }
        File saveFile = new File(FILE_STORE_PATH, FILE_NAME);
        try {
            FileUtil.saveStringToFile(FastJsonUtil.toJson(config), saveFile, "UTF-8", false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
