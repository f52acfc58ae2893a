/*
 * File helpers on plain java.io: opening streams with checks, reading or writing a whole file as a
 * string, copying streams, files and directory trees, and recursive deletion. Every read or write
 * opens through openInputStream or openOutputStream, so a missing file, a directory or a
 * permission problem surfaces as an IOException with a reason before any stream exists. Streams
 * are closed in finally blocks with IOUtils.closeQuietly. copyDirectory calls copyFile per entry,
 * and cleanDirectory and forceDelete recurse into each other.
 */
package com.zalbera.service.utils.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件读写工具类
 */
public class FileUtils {

	/**
	 * 打开文件输入流；文件不存在、是目录或不可读时抛出 IOException
	 */
	public static FileInputStream openInputStream(File file) throws IOException {
		// The checks run before the stream opens so the exception names the reason, rather than
		// the bare FileNotFoundException that FileInputStream gives for a directory.
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			}
			if (!file.canRead()) {
				throw new IOException("File '" + file + "' cannot be read");
			}
		} else {
			throw new FileNotFoundException("File '" + file + "' does not exist");
		}
		return new FileInputStream(file);
	}

	/**
	 * 打开文件输出流，必要时创建父目录
	 */
	public static FileOutputStream openOutputStream(File file, boolean append) throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				throw new IOException("File '" + file + "' exists but is a directory");
			}
			if (!file.canWrite()) {
				throw new IOException("File '" + file + "' cannot be written to");
			}
		} else {
			File parent = file.getParentFile();
			// mkdirs returns false both on failure and when the directory already exists, so
			// isDirectory tells the two apart; a file with no parent part skips this step.
			if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
				throw new IOException("Directory '" + parent + "' could not be created");
			}
		}
		return new FileOutputStream(file, append);
	}

	/**
	 * 以平台默认编码读取整个文件
	 */
	public static String readFileToString(File file) throws IOException {
		return readFileToString(file, null);
	}

	/**
	 * 以指定编码读取整个文件，encoding 为 null 时用平台默认编码
	 */
	public static String readFileToString(File file, String encoding) throws IOException {
		InputStream in = null;
		try {
			in = openInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtils.copy(in, out);
			return encoding == null ? new String(out.toByteArray(), Charset.defaultCharset())
					: new String(out.toByteArray(), encoding);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * 把字符串写入文件，append 为 true 时追加；encoding 为 null 时用平台默认编码
	 */
	public static void writeStringToFile(File file, String data, String encoding, boolean append)
			throws IOException {
		OutputStream out = null;
		try {
			out = openOutputStream(file, append);
			// With null data the file is still created, or truncated when not appending, because
			// the stream is already open.
			if (data != null) {
				out.write(encoding == null ? data.getBytes(Charset.defaultCharset()) : data.getBytes(encoding));
			}
			// Closing here lets a failure on close surface as an exception; the closeQuietly in
			// finally then only matters on the error path.
			out.close();
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	/**
	 * 把输入流写入文件（覆盖），写完关闭输入流
	 */
	public static void copyInputStreamToFile(InputStream source, File destination) throws IOException {
		try {
			OutputStream out = openOutputStream(destination, false);
			try {
				IOUtils.copy(source, out);
				out.close();
			} finally {
				IOUtils.closeQuietly(out);
			}
		} finally {
			IOUtils.closeQuietly(source);
		}
	}

	/**
	 * 复制文件并保留修改时间
	 */
	public static void copyFile(File srcFile, File destFile) throws IOException {
		if (srcFile == null || destFile == null) {
			throw new NullPointerException("Source and destination must not be null");
		}
		if (!srcFile.exists()) {
			throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
		}
		if (srcFile.isDirectory()) {
			throw new IOException("Source '" + srcFile + "' exists but is a directory");
		}
		// Canonical paths compare after resolving '..' and symbolic links, so copying a file onto
		// itself is refused before the output stream could truncate it.
		if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
			throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
		}
		// The new input stream is handed over to copyInputStreamToFile, which closes it in every
		// case.
		copyInputStreamToFile(new FileInputStream(srcFile), destFile);
		// Comparing lengths after the copy reports a short copy, or a source that changed
		// meanwhile, instead of accepting it.
		if (srcFile.length() != destFile.length()) {
			throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
		}
		destFile.setLastModified(srcFile.lastModified());
	}

	/**
	 * 递归复制目录
	 */
	public static void copyDirectory(File srcDir, File destDir) throws IOException {
		if (srcDir == null || destDir == null) {
			throw new NullPointerException("Source and destination must not be null");
		}
		if (!srcDir.exists()) {
			throw new FileNotFoundException("Source '" + srcDir + "' does not exist");
		}
		if (!srcDir.isDirectory()) {
			throw new IOException("Source '" + srcDir + "' exists but is not a directory");
		}
		// An existing destination directory is reused; its other contents stay, and only entries
		// named as in the source are overwritten.
		if (!destDir.mkdirs() && !destDir.isDirectory()) {
			throw new IOException("Destination '" + destDir + "' directory cannot be created");
		}
		File[] files = srcDir.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + srcDir);
		}
		for (File file : files) {
			File dest = new File(destDir, file.getName());
			if (file.isDirectory()) {
				copyDirectory(file, dest);
			} else {
				copyFile(file, dest);
			}
		}
	}

	/**
	 * 删除目录下的所有内容，保留目录本身
	 */
	public static void cleanDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			throw new IllegalArgumentException(directory + " does not exist");
		}
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException(directory + " is not a directory");
		}
		File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("Failed to list contents of " + directory);
		}
		// Every entry is attempted even after a failure, and only the last IOException is
		// rethrown.
		IOException exception = null;
		for (File file : files) {
			try {
				forceDelete(file);
			} catch (IOException e) {
				exception = e;
			}
		}
		if (exception != null) {
			throw exception;
		}
	}

	/**
	 * A directory is emptied first because File.delete removes only empty directories; a failed
	 * delete still counts as success when the file no longer exists.
	 */
	private static void forceDelete(File file) throws IOException {
		if (file.isDirectory()) {
			cleanDirectory(file);
		}
		if (!file.delete() && file.exists()) {
			throw new IOException("Unable to delete " + file);
		}
	}

	/**
	 * 删除文件或目录（含内容），不抛异常；删除成功返回 true
	 */
	public static boolean deleteQuietly(File file) {
		if (file == null) {
			return false;
		}
		// Failures while emptying are swallowed; the final delete then returns false if anything
		// was left behind.
		try {
			if (file.isDirectory()) {
				cleanDirectory(file);
			}
		} catch (Exception ignored) {
			// ignore
		}
		try {
			return file.delete();
		} catch (Exception ignored) {
			return false;
		}
	}
}
