/*
 * Turns camera JPEG bytes into a bitmap that fits a screen in two steps: a cheap power-of-two
 * downsample while decoding, then an exact proportional scale. calculateInSampleSize is
 * package-visible so that BitmapUtilFactory can reuse it.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 相机拍照数据（JPEG 字节）按屏幕尺寸压缩为 Bitmap。
 */
public class CameraBitmapHelper {

    /**
     * 解码 data，先按 2 的幂采样，再等比缩小到不超过 maxWidth x maxHeight（横竖两种摆放取较宽松的一种，
     * 因为拍照方向可能与屏幕方向不同）；data 无法解码时返回 null。
     */
    public static Bitmap compressBitmap(byte[] data, int maxWidth, int maxHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // When data is not an image, the bounds decode leaves these sizes non-positive, so the
        // method returns before attempting a full decode.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // 照片是横图而屏幕是竖屏（或相反）时，按交换后的边长比较
        if ((width > height) != (maxWidth > maxHeight)) {
            int t = maxWidth;
            maxWidth = maxHeight;
            maxHeight = t;
        }
        // For example, a 4000x3000 photo for a 1080x1920 screen: the limits swap to 1920x1080, the
        // rate becomes 2, the decode gives 2000x1500, and scale min(0.96, 0.72) = 0.72 yields
        // 1440x1080.
        options.inSampleSize = calculateInSampleSize(width, height, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Non-positive limits skip the exact scaling and return the sampled decode as it is.
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        // createScaledBitmap can return its input unchanged, so the source is recycled only when
        // it is a different object, never the bitmap being returned.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** 最大的 2 的幂采样率，使采样后宽高仍不小于目标宽高；目标无效时为 1。 */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Stops at the last halving that keeps both sides at or above the target, so the result is
        // never smaller than requested.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
