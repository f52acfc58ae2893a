/*
 * getInstance hands out one shared object, so every caller uses the same memory cache. getBitmap
 * reads only the image bounds first, lets CameraBitmapHelper.calculateInSampleSize pick a
 * power-of-two rate, and only then decodes pixels, so a large photo is never loaded at full size.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 拍照页用的图片工具：按目标尺寸采样读取本地图片（可放入内存缓存），以及把 Bitmap 存为 JPEG 文件。
 */
public class BitmapUtilFactory {

    private static final int JPEG_QUALITY = 90;

    private static BitmapUtilFactory instance;

    /** 缓存大小按字节计算，占可用内存的 1/16 */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are weighed in bytes, the same unit as the capacity; Math.min keeps
            // maxMemory / 16 within int range before the cast. For example, a 1000x1000 ARGB_8888
            // bitmap counts as 4,000,000.
            return value.getByteCount();
        }
    };

    public static synchronized BitmapUtilFactory getInstance() {
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new BitmapUtilFactory();
        }
        return instance;
    }

    /**
     * 读取 filePath 的图片，采样到不小于 reqWidth x reqHeight 的最小尺寸；文件不存在或无法解码时返回 null。
     *
     * @param useCache 为 true 时先查、后存内存缓存（键为路径和尺寸）
     */
    public Bitmap getBitmap(String filePath, int reqWidth, int reqHeight, boolean useCache) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        // Width and height are part of the key, so the same file asked for at two sizes is cached
        // twice.
        String key = filePath + "_" + reqWidth + "_" + reqHeight;
        if (useCache) {
            Bitmap cached = memoryCache.get(key);
            // A cached bitmap that a caller has since recycled is not handed out; it is decoded
            // again and the new one replaces the entry.
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Fills only outWidth and outHeight. For an undecodable file these stay negative, the rate
        // stays 1, and the second decode returns null.
        BitmapFactory.decodeFile(filePath, options);
        // For example, a 3000x2000 photo requested at 800x600 gets rate 2: 1500x1000 still covers
        // the target, but 750 wide would not.
        options.inSampleSize = CameraBitmapHelper.calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null && useCache) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 把 bitmap 以 JPEG 写到 savePath，需要时创建上级目录；成功返回 true。
     */
    public boolean saveBitmap(Bitmap bitmap, String savePath) {
        if (bitmap == null || bitmap.isRecycled() || savePath == null) {
            return false;
        }
        File file = new File(savePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress can return false without throwing, and that result is passed back
            // unchanged.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written file after a write error.
            file.delete();
            return false;
        }
    }
}
