/*
 * Uses one shared instance: setResource stores the text and getSpelling then converts it, so the
 * two calls must come in that order, and any other caller can replace the text in between.
 */
package cn.com.obretec.xiaobilin.utils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Locale;

/**
 * Turns Chinese text into its pinyin spelling (lower case, no tones, no separators), for
 * matching names against a typed search key.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private String resource;

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * The spelling of the text last set; other characters are kept as they are.
     */
    public String getSpelling() {
        if (resource == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : resource.toCharArray()) {
            // Lower-cased with Locale.ROOT so the result is the same whatever the device locale;
            // "Ab" gives "ab".
            sb.append(Pinyin.toPinyin(c).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }
}
