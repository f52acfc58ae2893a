/*
 * Stream helpers: closing that ignores failures, and a copy loop that moves data 4096 bytes at a
 * time until end of stream, leaving both streams open for the caller.
 */
package com.zalbera.service.utils.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具类
 */
public class IOUtils {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * 关闭流，忽略 null 和关闭时的异常
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 把输入流全部写入输出流，返回字节数（超过 Integer.MAX_VALUE 时返回 -1）；两个流都不关闭
	 */
	public static int copy(InputStream input, OutputStream output) throws IOException {
		long count = copyLarge(input, output);
		// A copy of 3,000,000,000 bytes exceeds Integer.MAX_VALUE and comes back as -1; copyLarge
		// keeps the exact long count.
		return count > Integer.MAX_VALUE ? -1 : (int) count;
	}

	static long copyLarge(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n;
		while ((n = input.read(buffer)) != -1) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
}
