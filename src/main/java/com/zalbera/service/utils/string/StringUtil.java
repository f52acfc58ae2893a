/*
 * A blank check that counts a string that is empty after trim as empty.
 */
package com.zalbera.service.utils.string;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null、空串或只有空白字符时返回 true
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}
}
