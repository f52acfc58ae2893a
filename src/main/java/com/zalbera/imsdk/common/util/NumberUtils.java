/*
 * Parses a decimal integer, printing the stack trace and returning defaultValue when the input is
 * null or malformed.
 */
package com.zalbera.imsdk.common.util;

public class NumberUtils {

    public static int toInt(String str, int defaultValue){
        try{
            return Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
