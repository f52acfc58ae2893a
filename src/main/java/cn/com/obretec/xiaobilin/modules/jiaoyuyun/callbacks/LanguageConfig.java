/*
 * Holds the one saved language setting as text, read from or written to the JSON file.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**
 * 保存的语言设置（languageconfig.json）："2" 为英文，其他为中文。
 */
public class LanguageConfig {

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
