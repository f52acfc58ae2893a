/*
 * Groups stateless static helpers used across screens: string and phone checks, role and weekday
 * names, great-circle distance, percent-decoding, the soft keyboard, toasts and EditText input
 * filters. The two filter installers share addFilter, which appends to the field's existing
 * filters, and GetVersion delegates to ApkUtils.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Small helpers shared by many screens: input checks and filters, soft keyboard, role names,
 * dates and distances.
 */
public class BaseUtils {

    /**
     * Anchored at both ends, so the whole trimmed input must be a 1 followed by exactly ten
     * digits; "1380013800", which has ten digits in all, fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * A negated class, so any match is a character outside the allowed set, and find() is enough
     * to detect one.
     */
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_@.\\-]");
    /**
     * Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final double EARTH_RADIUS = 6378137.0;

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // Trims first, so surrounding spaces do not make a valid number fail.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * The version name of this app.
     */
    public static String GetVersion(Context context) {
        return ApkUtils.getVersionName(context);
    }

    /**
     * The display name of a role code; unknown codes come back unchanged, null as "".
     */
    public static String getRole(String role) {
        if (role == null) {
            return "";
        }
        switch (role) {
            case "admin":
                return "管理员";
            case "teacher":
                return "老师";
            case "parent":
                return "家长";
            case "student":
                return "学生";
            default:
                return role;
        }
    }

    /**
     * "星期一" ... "星期日" for the date; "" for null.
     */
    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting 1 maps DAY_OF_WEEK 1..7 to indexes 0..6; a Monday gives 2, then index 1,
        // "星期一".
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Great-circle distance in metres between two points given as longitude, latitude.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine form, scaled by EARTH_RADIUS in metres: for the same longitude and latitudes 0
        // and 1 degree, a = 0.0174533 and b = 0, s reduces to a, and the result is about 111,319
        // metres.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * Turns %XX escapes (UTF-8) in server text back into characters; anything else, "+"
     * included, is kept. Null gives "".
     */
    public static String formatUrlString(String str) {
        if (str == null) {
            return "";
        }
        // With no '%' there is nothing to decode, and the input itself is returned.
        if (str.indexOf('%') < 0) {
            return str;
        }
        StringBuilder out = new StringBuilder();
        // Consecutive escapes are gathered as bytes and decoded together, so a multi-byte UTF-8
        // character spread over several %XX groups comes out as one character.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // Only a '%' followed by two hex digits is decoded; "%4g" or a trailing "%4" falls to
            // the else branch and stays literal.
            if (c == '%' && i + 2 < str.length() && isHex(str.charAt(i + 1)) && isHex(str.charAt(i + 2))) {
                bytes.write(Integer.parseInt(str.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                // Pending bytes are flushed before a plain character so the text keeps its order;
                // "a%20b" gives "a", then " ", then "b".
                if (bytes.size() > 0) {
                    out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                    bytes.reset();
                }
                out.append(c);
                i++;
            }
        }
        // Flushes escapes that end the string, as in "%41%42", which gives "AB".
        if (bytes.size() > 0) {
            out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        return out.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view's window token ties the hide request to the window that holds it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first so that the view is the one the keyboard is shown for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showToast(String message, Context context) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refuses spaces typed into the field; filters already set are kept.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Returning null accepts the input unchanged; otherwise the space-free text
                // replaces it, so pasting "a b" enters "ab".
                return text.contains(" ") ? text.replace(" ", "") : null;
            }
        });
    }

    /**
     * Refuses characters other than letters, digits, Chinese characters and _ @ . -; filters
     * already set are kept.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                // Same contract: null keeps the input, otherwise the disallowed characters are
                // stripped, so "a#b" enters "ab".
                return SPECIAL_CHARS.matcher(text).find() ? SPECIAL_CHARS.matcher(text).replaceAll("") : null;
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        // Copies the current filters into an array one longer and puts the new filter last, so
        // length limits or other filters already set keep working; each call adds another filter,
        // even a duplicate.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
