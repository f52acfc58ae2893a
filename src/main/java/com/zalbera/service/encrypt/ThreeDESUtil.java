/*
 * String encryption pipeline: text goes through UTF-8, triple-DES and Base64, and decryption
 * reverses those steps. Both directions build a new Cipher from the key on every call. Any failure
 * is logged as a warning and returned as null, so callers must check the result. The transport key
 * is a process-wide value stored here for other code to set and read.
 */
package com.zalbera.service.encrypt;

import android.util.Base64;

import com.zalbera.service.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加解密。
 * 密钥：key 的 UTF-8 字节放入 24 字节数组（不足补 0，超出截断）；
 * 算法 DESede/ECB/PKCS5Padding；明文按 UTF-8 编码；密文为 Base64（无换行）。
 */
public class ThreeDESUtil {
	private static final String TAG = ThreeDESUtil.class.getSimpleName();

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * 传输密钥（由服务器时间得到），未设置时为 null
	 */
	private static volatile String transportKey;

	public static String getTransportKey() {
		return transportKey;
	}

	public static void setTransportKey(String key) {
		transportKey = key;
	}

	/**
	 * 加密；key 或 data 为 null、或加密失败时返回 null
	 */
	public static String getEncryptString(String key, String data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps the output on one line; decoding uses the same flag.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		} catch (UnsupportedEncodingException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * 解密；key 或 data 为 null、密文不是合法 Base64 或解密失败时返回 null
	 */
	public static String getDecodeString(String key, String data) {
		if (key == null || data == null) {
			return null;
		}
		try {
			// A wrong key usually fails the padding check and ends in the GeneralSecurityException
			// branch.
			byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (GeneralSecurityException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		} catch (UnsupportedEncodingException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		}
		return null;
	}

	private static Cipher getCipher(int mode, String key) throws GeneralSecurityException,
			UnsupportedEncodingException {
		// Keys are fixed at 24 bytes: an 8-byte key fills 8 and leaves 16 zero bytes, and a
		// 30-byte key loses its last 6. Bytes are counted after UTF-8 encoding, so a non-ASCII
		// character uses several.
		byte[] keyBytes = new byte[24];
		byte[] raw = key.getBytes("UTF-8");
		System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
		// ECB needs no IV, so init takes only the mode and key.
		SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, secretKey);
		return cipher;
	}
}
