/*
 * Turns a fixed code point table into one-emoji strings for the input board, and marks emoji in
 * displayed text with a RelativeSizeSpan so they draw larger than nearby text. init only resets
 * the scale and ignores its context.
 */
package com.zalbera.imsdk.imkit.emoticon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * 表情：提供输入面板用的一组 emoji，并在显示文字时把其中的 emoji 稍微放大。
 */
public class AndroidEmoji {

    /**
     * Many entries lie above U+FFFF, so each is converted with Character.toChars rather than cast
     * to a char.
     */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F610, 0x1F611, 0x1F612, 0x1F613, 0x1F614,
            0x1F616, 0x1F61E, 0x1F622, 0x1F62D, 0x1F621, 0x1F620, 0x1F631, 0x1F633, 0x1F637, 0x1F44D,
            0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F339
    };

    private static float sEmojiScale = 1.2f;

    public static void init(Context context) {
        sEmojiScale = 1.2f;
    }

    /** 输入面板上的表情（每个一个字符串）。 */
    public static String[] getEmojiList() {
        String[] list = new String[EMOJI_CODES.length];
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            // toChars yields a surrogate pair for supplementary code points and a single char
            // otherwise.
            list[i] = new String(Character.toChars(EMOJI_CODES[i]));
        }
        return list;
    }

    /**
     * 把文字里的 emoji（补充平面字符和 U+2600..U+27BF）放大显示。
     */
    public static CharSequence ensure(String input) {
        // Null input gives an empty string rather than null.
        if (input == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        int i = 0;
        while (i < input.length()) {
            // Steps by code point, so a surrogate pair is spanned as one unit: a two-char emoji at
            // index 3 gets the span 3..5 and scanning resumes at 5.
            int code = input.codePointAt(i);
            int len = Character.charCount(code);
            if (code >= 0x1F000 || (code >= 0x2600 && code <= 0x27BF)) {
                builder.setSpan(new RelativeSizeSpan(sEmojiScale), i, i + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
        return builder;
    }
}
