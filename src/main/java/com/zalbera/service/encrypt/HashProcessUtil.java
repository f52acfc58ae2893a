/*
 * Salted MD5 built on MD5Encrypt. The salt is appended to the text before encoding, so ("ab", "c")
 * and ("a", "bc") hash the same.
 */
package com.zalbera.service.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * 加盐哈希：MD5(UTF-8(info + salt))，输出 32 位小写十六进制
 */
public class HashProcessUtil {

	/**
	 * info 为 null 时返回 null；salt 为 null 时当作空串
	 */
	public static String getHashInfo(String info, String salt) {
		if (info == null) {
			return null;
		}
		try {
			return MD5Encrypt.toHex(MD5Encrypt.md5((info + (salt == null ? "" : salt)).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
