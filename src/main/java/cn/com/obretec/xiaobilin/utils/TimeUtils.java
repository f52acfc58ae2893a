/*
 * Formats today's date and compares two date texts, parsing each first as a full date-time and
 * then as a bare date. A new SimpleDateFormat is created on every call, so no formatter is shared
 * between threads.
 */
package cn.com.obretec.xiaobilin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date and comparison of date-time texts.
 */
public class TimeUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentTime() {
        // The date is taken in the device's default time zone.
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /**
     * True when endTime is later than startTime. Each may be "yyyy-MM-dd HH:mm:ss" or
     * "yyyy-MM-dd"; an unreadable value gives false.
     */
    public static boolean endTimeBigStartTimeCompare(String endTime, String startTime) {
        Date end = parse(endTime);
        Date start = parse(startTime);
        // after is strict, so equal times give false. A bare date parses as that day's midnight,
        // so it equals the same day at 00:00:00 and is not after it.
        return end != null && start != null && end.after(start);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        try {
            // parse ignores text after a match, so a value with hours and minutes but no seconds
            // fails this pattern. The date-only pattern then reads just its date and drops the
            // time.
            return new SimpleDateFormat(DAY_TIME, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DAY, Locale.CHINA).parse(value);
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
