/*
 * CharSequence checks that handle null up front; equals compares content, so a StringBuilder and a
 * String with the same characters count as equal.
 */
package com.zalbera.service.utils.common.lang;

/**
 * 字符串判断工具
 */
public class StringUtils {

	/**
	 * null 或长度为 0 时返回 true（空白字符不算空）
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * 两个都为 null 时相等
	 */
	public static boolean equals(CharSequence cs1, CharSequence cs2) {
		if (cs1 == cs2) {
			return true;
		}
		if (cs1 == null || cs2 == null) {
			return false;
		}
		return cs1.toString().equals(cs2.toString());
	}
}
