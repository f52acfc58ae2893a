/*
 * Helpers for files on external storage or in the app cache. They cover an image cache directory,
 * creating an APK update file and launching its install, reading the emoji list from assets, size
 * queries and bitmap encoding. createFile and openFile reassign the static updateDir and
 * updateFile, so both point at the last file name used. cachePath is set by the constructor and
 * shared by every instance.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Read once when the class loads.
	 */
	private static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

	private static String cachePath = null;

	private final static String imageDirName = "/AndroidImage";

	public static String downloadDir = "xiaobilin/";
	public static File updateDir;
	public static File updateFile;

	public FileUtils(final Context context) {
		super();
		cachePath = context.getCacheDir().getPath();
	}

	/**
	 * Falls back to the app cache directory when external storage is not mounted; both paths end
	 * in /AndroidImage.
	 */
	private String getImageDirPath() {
		final String imgCachePath = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ? externalStoragePath + FileUtils.imageDirName
				: cachePath + FileUtils.imageDirName;
		return imgCachePath;
	}

	/**
	 * 将Bitmap图像转换成字符串
	 *
	 * @param bitmapIcon
	 *            Bitmap图像资源
	 */
	public static String convertIconToString(Bitmap bitmapIcon) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();// 创建字节数组输出流
		// PNG is lossless, so the quality value is ignored. Base64.DEFAULT also inserts line
		// breaks into the encoded text.
		bitmapIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);// 压缩位图
		byte[] byteArray = stream.toByteArray(); // 创建分配字节数组
		return Base64.encodeToString(byteArray, Base64.DEFAULT); // Base64编码字节数组并返回
	}

	public static void createFile(String fileName) {
		// Does nothing when storage is unmounted. Otherwise fileName "app" gives <external
		// storage>/xiaobilin/app.apk, and an existing file is left as it is.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			updateDir = new File(externalStoragePath + "/" + downloadDir);
			updateFile = new File(updateDir + "/" + fileName + ".apk");
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			if (!updateFile.exists()) {
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reads the assets file "emoji" as UTF-8, one entry per line, and returns null rather than a
	 * partial list on any IO failure.
	 */
	public static List<String> getEmojiFile(Context context) {
		List<String> list = null;
		try {
			list = new ArrayList<String>();
			InputStream in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	/**
	 * 取得文件大小
	 */
	public static long getFileSizes(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				// available() gives the bytes readable without blocking, and that count is used as
				// the file size; a missing file gives 0.
				size = fis.available();
			} finally {
				if (fis != null) {
					fis.close();
				}
			}
		}
		return size;
	}

	public static long getKbSize(File f) throws Exception {
		long size = getFileSizes(f);
		// Integer division truncates: 1500 bytes gives 1.
		return size / 1024;
	}

	public static boolean isHasSdcard() {
		final String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false and does nothing unless storage is mounted and the APK named as in createFile
	 * exists.
	 */
	public static boolean openFile(Context context, String fileName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			updateDir = new File(externalStoragePath + "/" + downloadDir);
			updateFile = new File(updateDir + "/" + fileName + ".apk");
			if (updateDir.exists() && updateFile.exists()) {
				Log.e("OpenFile", updateFile.getName());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// 由于没有在Activity环境下启动Activity,设置下面的标签
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// From Android N onward, a FileProvider content URI with a read grant is used
					// instead of a file URI.
					Uri apkUri = FileProvider.getUriForFile(context, "cn.com.obretec.xiaobilin.FileProvider", updateFile);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
				}
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	public void deleteFile() {
		final File dirFile = new File(getImageDirPath());
		if (!dirFile.exists()) {
			return;
		}
		if (dirFile.isDirectory()) {
			// Deletes the direct children and then the directory itself; the results of delete are
			// not checked.
			final String[] children = dirFile.list();
			for (int i = 0; i < children.length; i++) {
				new File(dirFile, children[i]).delete();
			}
		}
		dirFile.delete();
	}

	public Bitmap getBitmap(final String fileName) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(getImageDirPath() + File.separator + fileName);
	}

	public long getFileSize(final String fileName) {
		// length() gives 0 for a missing file.
		return new File(getImageDirPath() + File.separator + fileName).length();
	}

	public boolean isFileExists(final String fileName) {
		return new File(getImageDirPath() + File.separator + fileName).exists();
	}

	public void savaBitmap(final String fileName, final Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		final String imgCacheDirPath = getImageDirPath();
		final File dirFile = new File(imgCacheDirPath);
		if (!dirFile.exists()) {
			// mkdir creates only the last path level, so the parent directory must already exist.
			dirFile.mkdir();
		}
		final File imgFile = new File(imgCacheDirPath + File.separator + fileName);
		// createNewFile leaves an existing file in place, and the stream below then overwrites its
		// contents.
		imgFile.createNewFile();
		final FileOutputStream fos = new FileOutputStream(imgFile);
		// Always written as JPEG at quality 100, whatever extension the file name has.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
	}

}
