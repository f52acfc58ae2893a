/*
 * Static file helpers for an Android app: existence checks, copying, recursive deletion,
 * collision-free naming, encoding sniffing, MD5 hashing, bitmap and string saving, temp-folder
 * creation and external-storage queries. Copy, write and directory cleaning delegate to the
 * project's FileUtils, zipping to ZipFileUtil, and the rest works directly on java.io.File. The
 * hash methods share one MD5 digest and are synchronized on the class so calls cannot interleave
 * updates. Most methods report failure by returning false, null or 0 and printing or logging the
 * exception; the copy and write helpers instead let IOException propagate.
 */
package com.zalbera.service.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.common.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	private static final String TAG = "FileUtil";

	private static String YYYYMMDDHHMMSS = "yyyy-MM-dd_HH-mm-ss";

	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * One shared MD5 instance backs every hash method in this class, so the hash methods are
	 * synchronized on the class; it stays null if MD5 is unavailable and the hash
	 * methods then fail.
	 */
	protected static MessageDigest messagedigest = null;
	static {
		try {
			messagedigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsaex) {
			nsaex.printStackTrace();
		}
	}

	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	/**
	 * Each byte becomes two lowercase hex chars, so a 16-byte MD5 digest yields 32 characters; the
	 * shared digest is reset afterwards.
	 */
	private static String bufferToHex(byte bytes[], int offset, int length) {
		StringBuffer stringbuffer = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexPair(bytes[i], stringbuffer);
		}
		messagedigest.reset();
		return stringbuffer.toString();
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// The byte is sign-extended to int, so masking with 0xf0 is required before the shift:
		// 0xAB (-85) gives 0xA0 >> 4 = 10 → 'a', and 0xB → 'b'.
		char c0 = hexDigits[(bt & 0xf0) >> 4];
		char c1 = hexDigits[bt & 0xf];
		stringbuffer.append(c0);
		stringbuffer.append(c1);
	}

	public static boolean checkFileExist(File file) {
		if (file == null) {
			return false;
		} else {
			return file.exists();
		}
	}

	public static boolean checkFileExist(String filePath) {
		if (filePath == null) {
			return false;
		} else {
			return checkFileExist(new File(filePath));
		}
	}

	/**
	 * 复制文件夹
	 * 
	 * @param srcdir
	 * @param destdir
	 * @throws IOException
	 */
	public static void copyDir(File srcdir, File destdir) throws IOException {
		FileUtils.copyDirectory(srcdir, destdir);
	}

	public static void copyDir(String srcdir, String destdir) throws IOException {
		copyDir(new File(srcdir), new File(destdir));
	}

	/**
	 * 拷贝文件
	 * 
	 * @param srcFile
	 * @param descFile
	 * @throws IOException
	 */
	public static void copyFile(File srcFile, File descFile) throws IOException {
		FileUtils.copyFile(srcFile, descFile);
	}

	/**
	 * 将输入流拷贝成文件
	 * @param destFile
	 * @param inputStream
	 * @throws IOException
	 */
	public static void copyInputStreamToFile(File destFile, InputStream inputStream) throws IOException {
		FileUtils.copyInputStreamToFile(
				inputStream, destFile);
	}

	/**
	 * 删除已存在的文件
	 * @param path
	 */
	public static void delExistFile(String path) {
		deleteAllFile(new File(path));
	}

	/**
	 * 彻底删除文件
	 * 
	 * @param f
	 */

	public static void deleteAllFile(File f) {

		// Recurses depth-first so every directory is emptied before its own delete; a plain file
		// has no children and is removed by the final delete.
		if (f != null) {
			if (f.exists()) { // 判断是否存在
				File[] children = f.listFiles();
				if (children != null && children.length > 0) {
					for (File file : children) {
						// listFiles never returns null entries, so the null checks in isFile and
						// isDir cannot fire here.
						if (isFile(file)) { // 判断是否为文件
							deleteFile(file);
						} else if (isDir(file)) {
							deleteAllFile(file); // 调用删除文件夹的方法
						}
					}
				}
				f.delete();
			}
		}
	}

	/**
	 * 删除目录
	 * @param dir
	 */
	public static void deleteDir(File dir) {
		deleteAllFile(dir);
	}

	public static void deleteDir(String dir) {
		deleteAllFile(new File(dir));
	}

	/**
	 * 删除单个文件
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		// A missing file counts as already deleted and returns true; a null file falls through to
		// deleteQuietly.
		if (file != null && !file.exists()) {
			return true;
		} else {
			return FileUtils.deleteQuietly(file);
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param path
	 */

	public static boolean deleteFile(String path) {
		if (path == null) {
			Logger.i(TAG, "path is null.", true);
			return false;
		} else {
			File file = new File(path);
			return deleteFile(file);
		}
	}

	/**
	 * 返回一个不和已有文件名重复的文件名
	 * @param parent
	 * @param child
	 * @return
	 */
	public static String generateFilePath(String parent, String child) {
		// The parent gets a trailing slash so it joins the child as a path; a null parent or child
		// throws.
		if (!parent.endsWith("/")) {
			parent = parent + '/';
		}
		String pathname = parent + child;
		File tFile = new File(pathname);
		if (tFile.exists()) {
			String fileName = "";
			String extName = "";
			// The split uses the last dot, so "a.tar.gz" becomes "a.tar(1).gz", and a name without
			// a dot gets the suffix at its end, as in "a(1)".
			int index = child.lastIndexOf('.');
			if (index != -1) {
				fileName = child.substring(0, index);
				extName = child.substring(index);
			}
			int number = 1;
			// Numbers start at 1 and rise until a free name appears, so if "a.txt" and "a(1).txt"
			// both exist the result is "a(2).txt".
			while (tFile.exists()) {
				if (index != -1) {
					pathname = String.format("%s%s(%d)%s", parent, fileName,
							number, extName);
				} else {
					pathname = String.format("%s%s(%d)", parent, child, number);
				}
				tFile = new File(pathname);
				number++;
			}
		}
		return pathname;
	}

	/**
	 * 获取文件的编码
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileEncoding(File file) {
		// UTF-8 stays the answer only when the file cannot be opened or read.
		String charset = "UTF-8"; // 默认编码
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			byte[] head = new byte[3];
			inputStream.read(head);
			// These signed values are the UTF-8 byte-order mark EF BB BF; the next branch matches
			// the UTF-16 big-endian mark FE FF.
			if (head[0] == -17 && head[1] == -69 && head[2] == -65)
				charset = "UTF-8";
			else if (head[0] == -2 && head[1] == -1)
				charset = "Unicode";
			else
				charset = "gb2312"; // 有待确定
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return charset;
	}

	/**
	 * 获取文件的长度
	 * @param filePath
	 * @return
	 */
	public static long getFileLength(String filePath) {

		long fileLength = 0;
		if (filePath == null) {
			Logger.w(TAG, "filePath is null");
		} else {
			File file = new File(filePath);
			// A path that does not exist also yields 0 from File.length.
			fileLength = file.length();
		}

		return fileLength;
	}

	/**
	 * Synchronized because every call feeds the shared digest; a missing file raises
	 * FileNotFoundException, which the IOException handler turns into a null result.
	 */
	public static synchronized String getFileMD5String(File file) {

		int bufferSize = 1024;
		FileInputStream fis = null;
		byte[] buffer = new byte[bufferSize];
		int read;

		try {
			fis = new FileInputStream(file);
			while ((read = fis.read(buffer)) != -1) {
				messagedigest.update(buffer, 0, read);

			}
			return bufferToHex(messagedigest.digest());

		} catch (IOException e) {
			messagedigest.reset();
			e.printStackTrace();
		} finally {
			if (fis != null) {
				// The digest accumulates across reads; if a read fails midway, the partial state
				// is discarded and null is returned (an
				// empty file yields the digest of zero bytes).
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取一个文件的json对象。
	 * @param file
	 * @return 文件的json对象
	 */
	public static String getJsonFormFile(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// available() is taken as the full file size, and the loop keeps reading until that
			// many bytes arrive or the stream ends.
			int length = fis.available();
			byte[] buff = new byte[length];
			int offset = 0;
			while (offset < length) {
				int readCount = fis.read(buff, offset, length - offset);
				if (readCount < 0)
					break;
				offset += readCount;
			}
			return new String(buff, "UTF-8"); // 编码
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static File[] getListFiles(String path) {
		try {
			if (path != null) {
				File file = new File(path);
				if (file.exists()) {
					// The result may still be null when the path names a plain file rather than a
					// directory.
					return file.listFiles();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Synchronized for the same reason as getFileMD5String: update and digest must run back to
	 * back on the shared instance.
	 */
	public static synchronized String getMD5String(byte[] bytes) {
		messagedigest.update(bytes);
		return bufferToHex(messagedigest.digest());
	}

	public static String getMD5String(String s) {
		// getBytes uses the platform default charset, so the hash of non-ASCII text depends on the
		// device's encoding.
		return getMD5String(s.getBytes());
	}

	/**
	 * Creates and returns a new subfolder named "<pathString>/yyyy-MM-dd_HH-mm-ss_NN" with NN from
	 * 00 to 49; returns null if the parent is missing, all 50 names in this second are taken, or
	 * mkdir fails.
	 */
	public static String getOneTempPath(String pathString) {
		File desFolder = new File(pathString);
		if (!desFolder.exists()) {
			return null;
		}

		SimpleDateFormat format = new SimpleDateFormat(YYYYMMDDHHMMSS);
		String dstTopPath = format.format(new Date());
		int max_retry = 50;
		int idx = 0;
		while (idx < max_retry) {
			String tmp = String.format("%s/%s_%02d", pathString, dstTopPath,
					idx);
			File tmpBasePath = new File(tmp);
			if (!tmpBasePath.exists()) {
				// A failed mkdir on a free name ends the search at once rather than trying the
				// next index.
				if (tmpBasePath.mkdir())
					return tmp;
				else
					break;
			} else {
				idx++;
			}
		}
		return null;
	}

	/**
	 * 获取SD卡剩余空间
	 * @return
	 */
	public static Long getSDCardFreeSpace() {
		long availSize = 0;
		// Returns 0 when external storage is not mounted; any exception while querying is
		// swallowed and also gives 0.
		if (!checkSDExit()) {
			return availSize;
		}
		try {

			File externalDirectory = Environment.getExternalStorageDirectory();
			if (externalDirectory != null) {
				StatFs sf = new StatFs(externalDirectory.getPath());
				long blockSize = sf.getBlockSize();
				int availableBlocks = sf.getAvailableBlocks();
				// The multiplication is done in long: for example, 1,000,000 blocks of 4096 bytes
				// is 4,096,000,000, which is above the int maximum.
				availSize = (long) availableBlocks * blockSize;
			}
		} catch (Exception e) {

		}

		return availSize;
	}

	/**
	 * 判断文件是否是文件夹
	 * @param file
	 * @return
	 */
	public static boolean isDir(File file) {
		if (file == null) {
			// Unlike checkFileExist, these checks treat null as a caller error and throw.
			throw new NullPointerException("file must not be null");
		} else {
			return file.isDirectory();
		}
	}

	/**
	 * 判断是否是文件
	 * @param file
	 * @return
	 */
	public static boolean isFile(File file) {
		if (file == null) {
			throw new NullPointerException("file must not be null");
		} else {
			return file.isFile();
		}
	}

	/**
	 * 判断文件是否存在
	 * @param file
	 * @return
	 */

	public static boolean isFileExist(File file) {
		if (file == null) {
			return false;
		} else {
			return file.exists();
		}
	}

	public static boolean isFileExist(String path) {
		// There is no null check here, so a null path throws NullPointerException from the File
		// constructor.
		return new File(path).exists();
	}

	/**
	 * 创建文件夹
	 * @param dir
	 * @return
	 */
	public static boolean makeDir(File dir) {
		boolean res = true;
		// An existing plain file at this path also goes to mkdirs, which then returns false
		// because the name is taken.
		if (!dir.exists() || dir.isFile()) {
			res = dir.mkdirs();
		} else {
			// The false branch covers paths that exist but are neither directory nor file.
			if (dir.exists() && dir.isDirectory()) {
				res = true;
			} else {
				res = false;
			}
		}
		return res;
	}

	public static boolean saveFile(Bitmap bitmap, File file) {
		return saveFile(bitmap, file, Bitmap.CompressFormat.JPEG);
	}

	public static boolean saveFile(Bitmap bitmap, File file,
			Bitmap.CompressFormat format) {
		boolean retVal = false;
		if ((bitmap == null) || (file == null)) {
			Logger.w(TAG, "bitmap is null or file is null. bitmap = " + bitmap
					+ ",file = " + file);
			return false;
		}

		// A null format falls back to JPEG, and compression always uses quality 100.
		if (format == null) {
			format = Bitmap.CompressFormat.JPEG;
		}

		// A directory target is rejected before FileOutputStream would fail on it.
		if (file.isDirectory()) {
			Logger.w(TAG, "file is directory,not save bitmap to directory.");
			return false;
		}

		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			bitmap.compress(format, 100, outputStream);
			retVal = true;
		} catch (FileNotFoundException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
			retVal = false;
		} finally {
			IOUtils.closeQuietly(outputStream);
		}

		return retVal;
	}

	public static void saveLineToFile(String string, File file,
			String encoding, boolean append) throws IOException {
		// A newline is appended, so repeated calls with append true build a file of one string per
		// line.
		FileUtils.writeStringToFile(file, string + "\n",
				encoding, append);
	}

	public static void saveStringToFile(String string, File file)
			throws IOException {
		// Overwrites the file with UTF-8 text.
		FileUtils.writeStringToFile(file, string, "UTF-8", false);
	}

	public static void saveStringToFile(String string, File file,
			String encoding, boolean append) throws IOException {
		FileUtils.writeStringToFile(file, string,
				encoding, append);
	}

	public static boolean unZipFile(String zipFile, String outPath)
			throws Exception {
		return ZipFileUtil.unZipFile(zipFile, outPath);
	}

	public static void zip(String path, String dstZipFilePath) throws Exception {
		ZipFileUtil.zip(path, dstZipFilePath);
	}

	public static boolean checkSDExit() {
		// Only the mounted state counts; read-only media and every other state give false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false for null, missing or non-directory input and when cleaning fails, and true
	 * only after FileUtils.cleanDirectory completes.
	 */
	public static boolean cleanDirectory(File directory) {
		if (directory == null || !directory.exists()
				|| !directory.isDirectory()) {
			return false;
		}
		try {
			FileUtils.cleanDirectory(directory);
			return true;
		} catch (IOException e) {
			Logger.e(TAG, e.getLocalizedMessage(), e);
			return false;
		}
	}

	public static void cleanDirectory(String directory) {
		// The success flag is discarded, so String callers cannot tell whether cleaning happened.
		cleanDirectory(new File(directory));
	}

	/**
	 * 复制assets中指定路径文件到指定文件
	 * 
	 * @param context
	 *            上下文对象
	 * @param fileName
	 *            指定路径
	 * @param desFile
	 *            目标文件
	 */
	public static void assetToFile(Context context, String fileName,
			File desFile) {
		// A null target returns silently; failures opening the asset or writing are printed and
		// not rethrown, so callers cannot see whether the copy finished.
		if (desFile == null) {
			return;
		}
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			fileOutputStream = new FileOutputStream(desFile);
			byte[] buffer = new byte[1024];
			int count = -1;
			// Copies in 1 KB chunks until read returns -1 at the end of the asset.
			while (-1 != (count = inputStream.read(buffer))) {
				fileOutputStream.write(buffer, 0, count);
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}
	}
}
