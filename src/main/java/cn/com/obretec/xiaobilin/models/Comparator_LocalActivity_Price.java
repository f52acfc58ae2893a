/*
 * Orders the price entries of a selectable activity date by ascending price, for use with a sort
 * call.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.Comparator;

/**
 * 本地活动同时间段排序接口，比较价格
 */

public class Comparator_LocalActivity_Price implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Any other object type throws ClassCastException at these casts.
        Object_SelectActivity.Dates_Object.DatePrices_Object first = (Object_SelectActivity.Dates_Object.DatePrices_Object) o1;
        Object_SelectActivity.Dates_Object.DatePrices_Object second = (Object_SelectActivity.Dates_Object.DatePrices_Object) o2;
        // Float.compare puts NaN after every number and -0.0 before 0.0.
        return Float.compare(first.getPrice(), second.getPrice());
    }
}
