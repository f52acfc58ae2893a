/*
 * Text tests that accept null instead of throwing on it; isNumeric builds on isEmpty.
 */
package cn.com.obretec.xiaobilin.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /**
     * True for null or a zero-length value.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // Character.isWhitespace covers spaces, tabs and line breaks but not the non-breaking
        // space, which counts as text.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEquals(String actual, String expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    /**
     * True for a non-empty run of digits only.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts digits from other scripts, such as full-width ones,
            // but no sign or decimal point, so "-1" and "1.5" give false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
