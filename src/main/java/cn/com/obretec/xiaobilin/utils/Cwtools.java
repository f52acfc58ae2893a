/*
 * Extends BaseUtils so its helpers can also be reached through this class, and adds grade-code
 * conversion, reflective resource-id lookup and day-precision date formatting.
 */
package cn.com.obretec.xiaobilin.utils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The older screens' helper set: the shared helpers of BaseUtils plus grade codes, resource ids by
 * name and day-precision dates.
 */
public class Cwtools extends BaseUtils {

    private static final String[] GRADE_NAMES = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "七年级", "八年级", "九年级", "高一", "高二", "高三"};

    /**
     * The grade code ("grade1" ... "grade12") of a grade name such as "三年级"; a value that is
     * already a code, or unknown, comes back unchanged.
     */
    public static String getGrade(String grade) {
        if (grade == null) {
            return "";
        }
        for (int i = 0; i < GRADE_NAMES.length; i++) {
            if (GRADE_NAMES[i].equals(grade)) {
                // Index plus one: "三年级" at index 2 gives "grade3", and "高一" at index 9 gives
                // "grade10".
                return "grade" + (i + 1);
            }
        }
        return grade;
    }

    /**
     * The grade code of a grade number, "3" giving "grade3"; other values come back unchanged.
     */
    public static String getGradeByNum(String num) {
        if (num == null) {
            return "";
        }
        String value = num.trim();
        // One or two digits only; parseInt drops a leading zero, so "03" gives "grade3", while
        // "123" is returned as is.
        if (value.matches("\\d{1,2}")) {
            return "grade" + Integer.parseInt(value);
        }
        // Returns the trimmed text, not the original.
        return value;
    }

    /**
     * The value of the static int field of this name in an R class, or 0 when there is none.
     */
    public static int getResId(String name, Class<?> rClass) {
        try {
            Field field = rClass.getField(name);
            // getInt(null) reads a static field; a missing field, or one that is not static,
            // throws, and the method returns 0.
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String getTime(Date date) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(date);
    }
}
