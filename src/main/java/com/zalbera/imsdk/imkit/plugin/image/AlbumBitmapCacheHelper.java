/*
 * Keeps decoded thumbnails in a process-wide LRU cache sized in kilobytes, and getInstance returns
 * null until init has run. getBitmap checks the cache first, then decodes only the image bounds to
 * pick a power-of-two sample size, then decodes the scaled image and caches it.
 */
package com.zalbera.imsdk.imkit.plugin.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 缩略图的内存缓存（按键缓存解码好的小图，总大小为可用内存的 1/8）。图片消息的气泡用它显示图片。
 */
public class AlbumBitmapCacheHelper {

    private static AlbumBitmapCacheHelper sInstance;

    private final LruCache<String, Bitmap> cache;

    private AlbumBitmapCacheHelper() {
        // For example, a 256 MB heap limit gives 262144 KB / 8 = 32768 KB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are measured in KB to match the unit of the limit, so an entry smaller
                // than 1 KB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new AlbumBitmapCacheHelper();
        }
    }

    public static AlbumBitmapCacheHelper getInstance() {
        return sInstance;
    }

    /**
     * 取缓存的小图；没有时把 data 解码成长边不超过 maxSide 的小图放进缓存。解不出时返回 null。
     */
    public Bitmap getBitmap(String key, byte[] data, int maxSide) {
        Bitmap bitmap = cache.get(key);
        if (bitmap != null || data == null) {
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // For example, a 4000×3000 image with maxSide 500 gives 4000, 2000, 1000 and then 500,
        // which stops at sample 8 for a 500×375 result.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
