/*
 * Hex MD5 helpers; md5 and toHex are package-private and are also used by HashProcessUtil.
 */
package com.zalbera.service.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：UTF-8 字节的 MD5，输出 32 位小写十六进制
 */
public class MD5Encrypt {

	/**
	 * 返回密码的 MD5 值；password 为 null 时返回 null
	 */
	public static String getEncryptedPwd(String password) {
		if (password == null) {
			return null;
		}
		try {
			return toHex(md5(password.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new MessageDigest per call, so concurrent callers share no state; every Java platform must
	 * provide MD5, so the catch is not expected to run.
	 */
	static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// High nibble then low nibble, each masked to drop sign extension: byte -1 becomes
			// "ff" and 10 becomes "0a".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
