/*
 * Groups helpers for an image cache folder, an APK download location, an emoji list from assets,
 * Base64 conversion of bitmaps and file sizes. The cache methods build each path as the image
 * folder plus a file name. That folder is on external storage when it is mounted and in the app
 * cache directory otherwise. createFile and openFile share the static updateDir and updateFile
 * fields and overwrite them on each call while storage is mounted.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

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
	 * 图片缓存子目录
	 */
	private static final String ANDROID_IMAGE_DIR = "/AndroidImage";
    /**
     * Public and static, so the last createFile or openFile call made with mounted storage decides
     * what these point to for all callers.
     */
    public static  File updateDir=null;
    public static  File updateFile=null;
	private static String externalStorageRoot = Environment
			.getExternalStorageDirectory().getPath();
	/**
	 * Static but set by the constructor, so the most recently built instance's context decides the
	 * fallback folder for every instance.
	 */
	private static String cacheRoot = null;

	public FileUtils(Context context) {
		cacheRoot = context.getCacheDir().getPath();
	}

	private String getImageDirPath() {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = externalStorageRoot + ANDROID_IMAGE_DIR;
		} else {
			path = cacheRoot + ANDROID_IMAGE_DIR;
		}
		return path;
	}

	/***
	 * 保存Bitmap
	 * 
	 * @throws IOException
	 */
	public void savaBitmap(String fileName, Bitmap bm) throws IOException {
		if (bm != null) {
			String path = getImageDirPath();
			File rootFileDir = new File(path);
			if (!rootFileDir.exists()) {
				// mkdir creates only the last level, so the parent directory must already exist.
				rootFileDir.mkdir();
			}

			path = path + File.separator + fileName;
			File imageFile = new File(path);
			// Returns false without error when the file already exists, and the stream below then
			// truncates and rewrites it.
			imageFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(imageFile);
			// Always JPEG at full quality, whatever extension fileName carries.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		}
	}

	/**
	 * 获取Bitmap
	 * 
	 * @param fileName
	 * @return
	 */
	public Bitmap getBitmap(String fileName) {
		String path = getImageDirPath();
		path = path + File.separator + fileName;
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/***
	 * 文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean isFileExists(String fileName) {
		String path = getImageDirPath();
		path = path + File.separator + fileName;
		File f = new File(path);
		return f.exists();
	}

	/***
	 * 获取文件的大小
	 * 
	 * @param fileName
	 * @return
	 */
	public long getFileSize(String fileName) {
		String path = getImageDirPath();
		path = path + File.separator + fileName;
		File f = new File(path);
		// File.length gives 0 for a missing file.
		return f.length();
	}

	/**
	 * 删除SD卡或者手机的缓存图片和目录
	 */
	public void deleteFile() {
		String path = getImageDirPath();
		File dirFile = new File(path);
		if (dirFile.exists()) {
			if (dirFile.isDirectory()) {
				String[] children = dirFile.list();
				// Children go first because File.delete does not remove a non-empty directory.
				// Only direct entries are deleted here.
				for (int i = 0; i < children.length; i++) {
					new File(dirFile, children[i]).delete();
				}
			}
			dirFile.delete();
		}
	}

    /**
     * 获取表情
     * @param context
     * @return
     */
	public static List<String> getEmojiFile(Context context) {
		try {
			List<String> list = new ArrayList<String>();
			InputStream in = context.getResources().getAssets().open("emoji");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				list.add(line);
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached after an IOException, so callers get null rather than an empty list.
		return null;
	}

    /**
     * 检测SD卡是否存在
     *
     * @return
     */
    public static boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 把图片转换成字符串
     *
     * @param bitmap
     * @return
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
        // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT also inserts line
        // breaks into the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }


    public static String downloadDir="xiaobilin/";
    //创建文件
    public static void createFile(String name){
        if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
            // For example, name "setup" gives externalStorageRoot/downloadDir/setup.apk. When
            // storage is not mounted nothing is created and the static fields keep their earlier
            // values.
            updateDir = new File(externalStorageRoot+"/"+downloadDir);
            updateFile = new File(updateDir + "/" + name + ".apk");
            if(!updateDir.exists()){
                updateDir.mkdirs();
            }
            if(!updateFile.exists()){
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //判断文件是否存在，存在则打开安装
    public static boolean openFile(Context context,String name){
        if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
            updateDir = new File(externalStorageRoot+"/"+downloadDir);
            updateFile = new File(updateDir + "/" + name + ".apk");
            if(updateDir.exists()){
                if(updateFile.exists()){
                    Log.e("OpenFile", updateFile.getName());
                    Intent intent = new Intent();
                    // Needed because context may not be an Activity, and starting an Activity from
                    // another context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                    // True only once the installer intent has been started. A missing folder, a
                    // missing file or unmounted storage gives false.
                    return  true;
                } else {
                    return  false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取文件的大小（字节）,如果文件不存在,返回0
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSizes(File f) throws Exception
    {
        long size = 0;
        if (f.exists())
        {
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(f);
                // The size is the stream's available() count, and a file that does not exist
                // yields 0.
                size = fis.available();
            } catch (Exception e)
            {
                // Rethrown after the finally block has closed the stream.
                throw e;
            } finally
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
        }
        return size;
    }

    public static long getKbSize(File f) throws Exception
    {
        // Integer division truncates, so 2047 bytes gives 1.
        return getFileSizes(f) / 1024;
    }
}
