/*
 * Orders activity dates by start time, earliest first, by parsing the first and third
 * space-separated tokens of each start-time string.
 */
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
        Object_SelectActivity.Dates_Object first = (Object_SelectActivity.Dates_Object) o1;
        Object_SelectActivity.Dates_Object second = (Object_SelectActivity.Dates_Object) o2;
        String firstParts[] = first.getSTime().split(" ");
        String secondParts[] = second.getSTime().split(" ");
        // Keeps tokens 0 and 2 and drops token 1, so a string shaped "yyyy-MM-dd X hh:mm" becomes
        // "yyyy-MM-dd hh:mm"; with fewer than three tokens this throws
        // ArrayIndexOutOfBoundsException.
        String firstDate = firstParts[0] + " " + firstParts[2];
        String secondDate = secondParts[0] + " " + secondParts[2];
        // A new formatter is made on each call, so concurrent sorts never share one formatter
        // instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        try {
            // Orders earlier dates first; equal dates give 0. A parse failure gives 0, which counts as equal.
            return dateFormat.parse(firstDate).compareTo(dateFormat.parse(secondDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
