// Stand-in for TinyPinyin (com.github.promeg:tinypinyin, not served by Maven Central): the pinyin
// of one character, in capitals without tone marks (e.g. "ZHANG"). Chinese characters go through
// Android's ICU transliterator (Han-Latin, then Latin-ASCII to drop the tones); other characters,
// or any character when the transliterator is unavailable, come back as themselves.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

public final class Pinyin {

    private static Transliterator transliterator;
    private static boolean unavailable;

    private Pinyin() {
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        Transliterator t = transliterator();
        if (t == null) {
            return String.valueOf(c);
        }
        String latin = t.transliterate(String.valueOf(c)).trim();
        return latin.isEmpty() ? String.valueOf(c) : latin.toUpperCase(Locale.ROOT);
    }

    /** whether c is a CJK unified ideograph */
    private static boolean isChinese(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || (c >= '\u3400' && c <= '\u4DBF');
    }

    private static synchronized Transliterator transliterator() {
        if (transliterator == null && !unavailable) {
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                } else {
                    // Below API 29 every Chinese character comes back unchanged in this stub,
                    // whereas TinyPinyin converts it from its own bundled data on any Android
                    // version.
                    unavailable = true;
                }
            } catch (Throwable e) {
                unavailable = true;
            }
        }
        return transliterator;
    }
}
