/*
 * Static helpers that convert ints to and from 4-byte arrays and join byte arrays.
 */
package com.zalbera.service.net.socket.util;

import java.util.List;

/**
 * 帧数据的数字转换，整数均为 4 字节大端序（0x01020304 -> {1, 2, 3, 4}）
 */
public class NumberUtil {

	public static byte[] intToBytes(int value) {
		// The unsigned shift and byte cast keep each 8-bit slice, so -1 becomes {-1, -1, -1, -1}.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * 读取前 4 个字节；不足 4 个字节时抛出 IllegalArgumentException
	 */
	public static int bytesToInt(byte[] bytes) {
		if (bytes == null || bytes.length < 4) {
			throw new IllegalArgumentException("need 4 bytes.");
		}
		// Masking with 0xFF stops sign extension: {0, 0, 0, (byte) 0x80} gives 128, not -128.
		// Bytes after index 3 are ignored.
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}

	/**
	 * 按顺序拼接字节数组，null 元素跳过
	 */
	public static byte[] byteListTobyte(List<byte[]> byteList) {
		// Two passes: sum the lengths, then copy. {1, 2}, null, {3} gives {1, 2, 3}, and an empty
		// list gives an empty array.
		int length = 0;
		for (byte[] b : byteList) {
			if (b != null) {
				length += b.length;
			}
		}
		byte[] result = new byte[length];
		int pos = 0;
		for (byte[] b : byteList) {
			if (b != null) {
				System.arraycopy(b, 0, result, pos, b.length);
				pos += b.length;
			}
		}
		return result;
	}
}
