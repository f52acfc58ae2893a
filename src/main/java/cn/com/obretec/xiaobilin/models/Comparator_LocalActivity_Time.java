package cn.com.obretec.xiaobilin.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

/**
 * 本地活动排序接口，比较时间
 */

public class Comparator_LocalActivity_Time implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Object_SelectActivity.Dates_Object obj0 = (Object_SelectActivity.Dates_Object) o1;
        Object_SelectActivity.Dates_Object obj1 = (Object_SelectActivity.Dates_Object) o2;
        // Assumes getSTime has at least three space-separated parts and that the second part is
        // skipped. Fewer parts throw ArrayIndexOutOfBoundsException, and a null time throws
        // NullPointerException.
        String string[] = obj0.getSTime().split(" ");
        String string1[] = obj1.getSTime().split(" ");
        String date = string[0] + " " + string[2];
        String date1 = string1[0] + " " + string1[2];
        // The pattern uses hh, a 12-hour field. A fresh formatter is built on every call, so no
        // instance is shared across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        try {
            // Orders earlier dates first; equal dates give 0. A parse failure gives 0, which counts as equal.
            return dateFormat.parse(date).compareTo(dateFormat.parse(date1));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
