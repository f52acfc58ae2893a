/*
 * Decodes, scales, crops, compresses and saves Android bitmaps taken from files, byte arrays,
 * resources and video frames, and stores many results in a memory cache reached through
 * BitmapUtilFactory.getInstance(). Most decoders first run a bounds-only pass with
 * inJustDecodeBounds, derive a sample size with calculateInSampleSize or computeSampleSize, and
 * then decode for real. Cache keys are the path or resource id joined by KEY_SEPARATOR to the
 * target width and height truncated to int. The removeBitmapCatch overloads rebuild the same keys,
 * so a change to a key format must be made on both sides. The compression loops lower JPEG quality
 * in steps of 10 until the output fits a limit given in kilobytes.
 */
package com.zalbera.service.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.string.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every member is static, and the class keeps no state of its own beyond its constants.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    /**
     * Joins a path or resource id to target dimensions in cache keys; for example, a path with 200
     * and 100 gives "path_200_100".
     */
    public static final String KEY_SEPARATOR = "_";

    /**
     * Reads the bounds that an inJustDecodeBounds pass left in options. Landscape sources divide
     * height by reqHeight and all others divide width by reqWidth, rounded to nearest. For
     * example, a 4000x3000 source with a request of 800x600 gives round(3000/600) = 5, and a
     * 1000x2000 source with 500x500 gives round(1000/500) = 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        Logger.i(TAG, "computeInitialSampleSize  out Width=" + width
                + ";out Height=" + height, false);
        int inSampleSize = 1;
        // When neither side exceeds its request, the size stays 1 and the image decodes at full
        // size.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        Logger.i(TAG, "calculateInSampleSize-->new inSampleSize="
                + inSampleSize, false);
        return inSampleSize;
    }

    /**
     * Picks the larger of the two ratios, so both sides end up within the request. For example,
     * 4000x3000 with 800x800 gives ratios 5 and 3.75, and ceil(5) = 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            float reqWidth, float reqHeight) {
        final int height = options.outHeight;
        // An int divided by a float gives float division here, so fractional ratios such as 3.75
        // survive.
        double widthRatio = options.outWidth / reqWidth;
        double heightRatio = height / reqHeight;
        if (widthRatio > 1.0 || heightRatio > 1.0) {
            // Round up so the decoded image never exceeds the requested size
            return (int) Math.ceil(widthRatio > heightRatio ? widthRatio : heightRatio);
        }
        return 1;
    }

    /**
     * Returns an edgeLength square cut from the centre of the image, cached under the bare path.
     * Returns null when the path is null, the file cannot be decoded, or scaling or cropping
     * throws.
     */
    public static Bitmap centerSquareScaleBitmap(
            String bitmapPath, int edgeLength) {
        if (null == bitmapPath)
            return null;
        
        // The bare path is also the key used by getBitmap(String) and getVideoThumbnail, so
        // whichever call runs first for a path decides what the others get back.
        Bitmap result = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                bitmapPath, bitmapPath);
        
        if (result == null) {
            // If the file cannot be decoded, bitmap is null and null is returned.
            Bitmap bitmap = getBitmapFromFileSystem(bitmapPath);
            if (bitmap == null) {
                return null;
            }
            result = bitmap;
            
            int widthOrg = bitmap.getWidth();
            int heightOrg = bitmap.getHeight();
            
            // Scaling and cropping happen only when both sides exceed edgeLength. Otherwise the
            // full decoded bitmap is cached and returned without squaring.
            if (widthOrg > edgeLength && heightOrg > edgeLength) {
                // Scales the shorter side to edgeLength and keeps the aspect ratio. For example,
                // 400x300 with edge 100 gives longerEdge = 100*400/300 = 133, so the scaled size
                // is 133x100.
                int longerEdge = edgeLength * Math.max(widthOrg, heightOrg)
                        / Math.min(widthOrg, heightOrg);
                int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
                int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
                Bitmap scaledBitmap = null;
                
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                            scaledWidth, scaledHeight, true);
                } catch (Exception e) {
                    return null;
                }
                
                // Centres the crop: for 133x100 the offsets are (133-100)/2 = 16 and 0.
                int xTopLeft = (scaledWidth - edgeLength) / 2;
                int yTopLeft = (scaledHeight - edgeLength) / 2;
                
                try {
                    result = Bitmap.createBitmap(
                            scaledBitmap, xTopLeft, yTopLeft, edgeLength,
                            edgeLength);
                    // Re-encodes the square towards about 20 KB and returns a new bitmap decoded
                    // from those JPEG bytes.
                    result = BitmapUtil.compressImage( result, 20);
                    // Recycled only after compressImage has decoded a new bitmap, so result no
                    // longer depends on scaledBitmap.
                    scaledBitmap.recycle();
                } catch (Exception e) {
                    return null;
                }
            }
            
            // Stores the cropped square, or the unscaled decode for small images, under the bare
            // path.
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapPath,
                    result, bitmapPath);
        }
        
        return result;
    }

    public static void clearBitmapCatch() {
        BitmapUtilFactory.getInstance().clearCache();
    }

    /**
     * Re-encodes as JPEG, starting at quality 100 and dropping by 10 until the bytes fit within
     * maxSize KB. It then decodes those bytes into a new bitmap of the same dimensions but lossy
     * content.
     */
    public static Bitmap compressImage(Bitmap image, int maxSize){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // For example, maxSize 20 allows 20480 bytes. The loop also stops at quality 0, even if
        // the output is still larger than the limit.
        while ( baos.toByteArray().length > maxSize * 1024 && options > 0) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Writes a JPEG of srcPath to destPath, lowered in quality to fit maxSize KB. Returns false
     * for empty or null paths, a missing source, a failed decode or a write error.
     */
    public static boolean compressImage(String srcPath, String destPath, int maxSize) {
        if (srcPath == null || "".equals(srcPath) || destPath == null || "".equals(destPath)) {
            return false;
        }
        int quality = 90;
        FileOutputStream fos = null;
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        if (!srcFile.exists()) {
            return false;
        }
        long length = srcFile.length();
        int maxBytes = maxSize * 1024;
        // A source already within the limit returns true without writing destPath at all, so
        // callers must fall back to srcPath in that case.
        if (length <= maxBytes) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 90, matching the initial value of quality that the loop decrements.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // Stops at quality 0 even when still too large. Whatever was produced last is still
        // written, and the call still returns true.
        while (baos.toByteArray().length > maxBytes && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            fos = new FileOutputStream(destFile);
            baos.writeTo(fos);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like the file-to-file variant but takes an in-memory bitmap. It starts at quality 100
     * and always writes destPath when the output stream opens.
     */
    public static boolean compressImage(Bitmap image, String destPath, int maxSize) {
        if (image == null || TextUtils.isEmpty(destPath)) {
            return false;
        }
        FileOutputStream fos = null;
        File destFile = new File(destPath);
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length > maxSize * 1024 && quality > 0) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        try {
            fos = new FileOutputStream(destFile);
            baos.writeTo(fos);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes srcPath subsampled towards width x height using the same rounding rule as the int
     * calculateInSampleSize. The output dimensions are whole divisions of the source, not an exact
     * fit.
     */
    public static Bitmap compressImageFromFile(String srcPath, int width, int height){
        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
        newOpts.inJustDecodeBounds = true;  
        // This bounds-only pass returns null and just fills outWidth and outHeight. The bitmap is
        // decoded for real further down.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
           
        newOpts.inJustDecodeBounds = false;  
        Logger.i(TAG, "newOpts.inPreferredConfig = " +  newOpts.inPreferredConfig, false);
        int w = newOpts.outWidth;  
        int h = newOpts.outHeight;  

        int inSampleSize = 1;

        // Math.round can yield 0 when the shorter side is under half its target. BitmapFactory
        // treats any inSampleSize of 1 or less as 1.
        if (h > height || w > width) {

            if (w > h) {

                inSampleSize = Math.round((float)h/(float)height);

            } else {

                inSampleSize = Math.round((float)w/(float)width);

            }

        }
        Logger.i(TAG, "width = " + width + ", inSampleSize = " + inSampleSize, false);
        newOpts.inSampleSize = inSampleSize;
          
           
        newOpts.inPurgeable = true;  
        newOpts.inInputShareable = true;    
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  
        return bitmap;
    }

    /**
     * The lower bound is the factor that keeps w*h under maxNumOfPixels. The upper bound is the
     * largest factor that keeps both sides at least minSideLength, and -1 disables either limit.
     * For example, a 4000x3000 source with a budget of 1,000,000 gives ceil(sqrt(12)) = 4; with
     * minSideLength -1 the upper bound is 128, so the result is 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        Logger.i(TAG, "computeInitialSampleSize  out Width=" + w + ";out Height=" + h, false);
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        Logger.i(TAG, "computeInitialSampleSize  lowerBound=" + lowerBound + ";upperBound=" + upperBound, false);
        // When the two limits conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Rounds the initial factor up to a power of two when it is 8 or less, so 3 becomes 4 and 5
     * becomes 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8, rounds up to a multiple of 8, so 10 becomes 16 and 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Decodes the byte range using only a pixel budget; minSideLength -1 applies no side limit.
     */
    public static Bitmap decodeBitmapOption(byte[] data, int offset, int length, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);

        options.inSampleSize = computeSampleSize(options, -1, maxNumOfPixels);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }

    /**
     * Cached under path_maxNumOfPixels, separate from the bare-path entry that getBitmap(String)
     * uses.
     */
    public static Bitmap decodeBitmapOption(String imagePath, int maxNumOfPixels) {
        String bitmapKey = imagePath + KEY_SEPARATOR + maxNumOfPixels;
        Bitmap bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                bitmapKey, imagePath);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            options.inSampleSize = computeSampleSize(options, -1, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapKey,
                    bitmap, imagePath);
        }
        return bitmap;
    }

    /**
     * Uses width*height only as a pixel budget, so the aspect ratio of the request is not
     * enforced. For example, a 4000x3000 source with 400x300 gives sqrt(12,000,000/120,000) = 10,
     * which rounds to 16, for about 250x187.
     */
    public static Bitmap decodeBitmapOption(String imagePath, int width, int height) {
        String bitmapKey = imagePath + KEY_SEPARATOR + width + KEY_SEPARATOR
                + height;
        Bitmap bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                bitmapKey, imagePath);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            options.inSampleSize = computeSampleSize(options, -1, width * height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapKey,
                    bitmap, imagePath);
        }
        return bitmap;
    }

    /**
     * Full-size decode, cached under the bare path, which is the key that centerSquareScaleBitmap
     * and getVideoThumbnail also use.
     */
    public static Bitmap getBitmap(String imagePath) {
        if (null == imagePath) {
            Logger.w(TAG, "imagePath is null.");
            return null;
        }
        Bitmap bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                imagePath, imagePath);
        if (bitmap == null) {
            bitmap = getBitmapFromFileSystem(imagePath);
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(imagePath,
                    bitmap, imagePath);
        }

        return bitmap;
    }

    /**
     * Decodes subsampled, then stretches the result to exactly width x height, so the aspect ratio
     * is not preserved. The key truncates both doubles to int.
     */
    public static Bitmap getBitmap(String imagePath, double width, double height) {
        Bitmap bitmap = null;

        if (imagePath != null) {
            int reqWidth = (int) width;
            int reqHeight = (int) height;
            String bitmapKey = imagePath + KEY_SEPARATOR + reqWidth
                    + KEY_SEPARATOR + reqHeight;
            Logger.i(TAG, "getBitmap bitmap key=" + bitmapKey, false);
            bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                    bitmapKey, imagePath);

            if (bitmap == null) {
                Logger.i(TAG, "getBitmap bitmap can not found bitmap in Cache....", false);
                File f = new File(imagePath);
                // A missing path or a directory returns null before any decode is tried.
                if (!f.exists() || !f.isFile()) {
                    return null;
                }

                Bitmap srcBitmap = getBitmapFromFileSystem(imagePath, reqWidth, reqHeight);
                if (srcBitmap == null) {
                    Logger.e(TAG, "decode file create bitmap is null.");
                    return srcBitmap;
                }
                int bitmapHeight = srcBitmap.getHeight();
                int bitmapWidth = srcBitmap.getWidth();
                double scaleWidth = width / bitmapWidth;
                double scaleHeight = height / bitmapHeight;
                // An exact size match is returned without being cached, so the next call decodes
                // the file again.
                if (scaleWidth == 1.0 && scaleHeight == 1.0) {
                    return srcBitmap;
                }

                Matrix matrix = new Matrix();
                matrix.postScale((float) scaleWidth, (float) scaleHeight);
                // The matrix scale yields the requested size; filter true smooths the result.
                Bitmap newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight,
                        matrix, true);
                BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapKey, newBitmap, imagePath);
                return newBitmap;
            }
        }

        return bitmap;
    }

    /**
     * Same as the five-argument overload with useCache true.
     */
    public static Bitmap getBitmap(Context context, int resId, double width, double height) {
        return getBitmap(context, resId, width, height, true);
    }

    /**
     * With useCache false only the lookup is skipped. The new bitmap is still stored under
     * resId_width_height and replaces any earlier entry.
     */
    public static Bitmap getBitmap(Context context, int resId, double width, double height,
            boolean useCache) {
        Bitmap bitmap = null;
        if (null == context) {
            Logger.w(TAG, "context is null.");
            return null;
        }
        int reqWidth = (int) width;
        int reqHeight = (int) height;
        String bitmapKey = String.valueOf(resId) + KEY_SEPARATOR + reqWidth
                + KEY_SEPARATOR + reqHeight;
        if (useCache) {
            // Resource entries use the single-argument cache calls, with no path attached.
            bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(bitmapKey);
        }
        if (bitmap == null) {
            Bitmap srcBitmap = getBitmapByFileSystem(context, resId, reqWidth, reqHeight);
            if (srcBitmap == null) {
                Logger.e(TAG, "decode file create bitmap is null.");
                return srcBitmap;
            }
            int bitmapHeight = srcBitmap.getHeight();
            int bitmapWidth = srcBitmap.getWidth();
            double scaleWidth = width / bitmapWidth;
            double scaleHeight = height / bitmapHeight;
            if (scaleWidth == 1.0 && scaleHeight == 1.0) {
                return srcBitmap;
            }

            Matrix matrix = new Matrix();
            matrix.postScale((float) scaleWidth, (float) scaleHeight);
            Bitmap newBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, bitmapWidth, bitmapHeight,
                    matrix, true);
            BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapKey, newBitmap);
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * Bounds pass, then a sampled decode of the resource, using the int calculateInSampleSize.
     */
    private static Bitmap getBitmapByFileSystem(Context context, int resId, int width, int height) {
        if (null == context) {
            Logger.w(TAG, "context is null.");
            return null;
        }
        Resources res = context.getResources();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(context.getResources(), resId, options);
 
        options.inSampleSize = calculateInSampleSize(options, width,
                height);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Full-size decode with no subsampling, so large files are loaded whole.
     */
    private static Bitmap getBitmapFromFileSystem(String imagePath) {
        if (null == imagePath) {
            Logger.w(TAG, "imagePath is null.");
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Bounds pass, then a decode subsampled towards width x height.
     */
    private static Bitmap getBitmapFromFileSystem(String imagePath, int width, int height) {
        if (null == imagePath) {
            Logger.w(TAG, "imagePath is null.");
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Logger.i(TAG, "options.inSampleSize=" + options.inSampleSize, false);
        return BitmapFactory.decodeFile(imagePath, options);
    }
    
    /**
     * Scales the image to fit inside maxWidth x maxHeight while keeping its aspect ratio. Only
     * scaled results are cached, under path_maxWidth_maxHeight.
     */
    public static Bitmap getBitmapScaling(String imagePath, double maxWidth, double maxHeight) {
        Bitmap bitmap = null;
        Bitmap newBitmap = null;

        if (imagePath != null) {
            String bitmapKey = imagePath + KEY_SEPARATOR + (int) maxWidth
                    + KEY_SEPARATOR + (int) maxHeight;
            Logger.i(TAG, "getBitmap bitmap key=" + bitmapKey, false);
            bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                    bitmapKey, imagePath);
            
            if (bitmap == null) {
                Logger.i(TAG, "getBitmapScaling bitmap can not found bitmap in Cache....", false);
                File f = new File(imagePath);
                if(!f.exists() || !f.isFile()) {
                    // newBitmap is still null here, so a missing file yields null.
                    return newBitmap; 
                }
                
                // The source is decoded at full size before scaling.
                bitmap = getBitmapFromFileSystem(imagePath);
                
                if (bitmap == null) {

                    Logger.e(TAG, "decode file create bitmap is null.");
                    return bitmap;
                }
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();
                Logger.i(TAG, "getBitmapScaling image width = " + bitmapWidth + ", height = " + bitmapHeight, false);
                // An image that already fits is returned as is and is not cached.
                if (bitmapWidth <= maxWidth && bitmapHeight <= maxHeight) {
                    return bitmap;
                }
                float ratio = 1.0f;
                // The side that overflows relatively more sets the ratio. For example, 2000x1000
                // into 500x500 compares 2.0 with 1.0, so the ratio is 500/2000 = 0.25 and the
                // result is 500x250.
                if ((bitmapWidth*1.0f)/bitmapHeight > maxWidth/maxHeight) {
                    ratio = (float) (maxWidth /bitmapWidth);
                } else {
                    ratio = (float) (maxHeight /bitmapHeight);
                }
                
                Logger.i(TAG, "getBitmapScaling ratio = " + ratio, false);

                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                newBitmap =Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
                        matrix, true);
                BitmapUtilFactory.getInstance().addBitmapToMemoryCache(bitmapKey, newBitmap, imagePath);
                return newBitmap;
            } 
        }

        return bitmap;
    }

    /**
     * Reads dimensions with a bounds-only decode and loads no pixels. Returns {0, 0} for a null
     * path, a missing file or a directory.
     */
    public static float[] getBitmapSize(String imagePath) {
        float[] sizes = new float[2];

        if (imagePath != null) {
            File f = new File(imagePath);
            if(!f.exists() || !f.isFile()) {
                return sizes;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            sizes[0] = options.outWidth;
            sizes[1] = options.outHeight;
        }
        return sizes;
    }

    /**
     * Returns the width the image would have when scaled down to height expectH; it never scales
     * up. For example, 1000x2000 with expectH 500 gives 1000 * 0.25 = 250. Returns 0 for a null
     * path or a missing file.
     */
    public static float getBitmapWidth(String imagePath, float expectH) {
        if (imagePath == null) {
            return 0;
        }
        File f = new File(imagePath);
        if (!f.exists() || !f.isFile()) {
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // If outHeight is 0, float division gives infinity or NaN, neither of which is below 1, so
        // the scale stays 1.
        float divisor = expectH / (options.outHeight);
        float scale = 1.0f;
        if (divisor < scale) {
            scale = divisor;
        }

        return options.outWidth * scale;
    }

    /**
     * Round-trips the bitmap through JPEG at quality 100 so it can be re-decoded with a sample
     * size. The result is a whole-factor reduction, not an exact width x height.
     */
    public static Bitmap getScaledBitmap(Bitmap srcBitmap, int width, int height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options optsTemp = new BitmapFactory.Options();
        optsTemp.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, optsTemp);

        optsTemp.inSampleSize = calculateInSampleSize(optsTemp, width, height);

        Logger.i(TAG, "getScaledBitmap-->inSampleSize=" + optsTemp.inSampleSize, false);

        optsTemp.inJustDecodeBounds = false;
        // A fresh stream is required because the bounds pass has already read the first one to its
        // end.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(
                baos.toByteArray()), null, optsTemp);
    }
    
    /**
     * Grabs a frame about 1000 microseconds (1 ms) into the video and re-encodes it towards 20 KB.
     * The result is cached under the bare path. Errors are printed and leave bitmap null unless it
     * was already set.
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        if (null == videoPath)
            return null;

        Bitmap bitmap = null;
        bitmap = BitmapUtilFactory.getInstance().getBitmapFromMemCache(
                videoPath, videoPath);
        if (bitmap == null) {        
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                bitmap = retriever.getFrameAtTime(1000);
                bitmap = compressImage(bitmap, 20);
                BitmapUtilFactory.getInstance().addBitmapToMemoryCache(
                        videoPath, bitmap, videoPath);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return bitmap;
    }
    
    /**
     * Removes a single entry under the exact key given.
     */
    public static void removeBitmapCatch(String bitmapKey) {
        BitmapUtilFactory.getInstance().removeBitmapFromMemoryCache(bitmapKey);
    }
    
    /**
     * Rebuilds the imagePath_width_height key used by decodeBitmapOption(String, int, int).
     */
    public static void removeBitmapCatch(String imagePath, int width, int height) {
        String bitmapKey = imagePath + KEY_SEPARATOR + width + KEY_SEPARATOR
                + height;
        BitmapUtilFactory.getInstance().removeBitmapFromMemoryCache(bitmapKey);
    } 

    /**
     * Truncates like getBitmap and getBitmapScaling do, so 120.7 becomes 120 and matches their
     * keys.
     */
    public static void removeBitmapCatch(String imagePath, float width, float height) {
        String bitmapKey = imagePath + KEY_SEPARATOR + (int) width
                + KEY_SEPARATOR + (int) height;
        BitmapUtilFactory.getInstance().removeBitmapFromMemoryCache(bitmapKey);
    }

    public static void removeBitmapCatch(String imagePath, double width, double height) {
        String bitmapKey = imagePath + KEY_SEPARATOR + (int) width
                + KEY_SEPARATOR + (int) height;
        BitmapUtilFactory.getInstance().removeBitmapFromMemoryCache(bitmapKey);
    }
    
    /**
     * JPEG at quality 100.
     */
    public static void saveBitmap(final Bitmap bitmap, final String path) {
        saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Overwrites path with the encoded bitmap. Null input is logged and ignored, and I/O errors
     * are printed rather than reported to the caller.
     */
    public static void saveBitmap(final Bitmap bitmap, final String path,
            final Bitmap.CompressFormat compressFormat) {

        if (bitmap == null || StringUtil.isNull(path)) {
            Logger.i(TAG, " mBitmap == null || path is null !!", false);
            return;
        }

        File f = new File(path);
        // Any existing file is deleted and recreated first.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(path);
            // Quality 100; PNG ignores this value because it is lossless.
            bitmap.compress(compressFormat, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the bitmap to fit maxWidth x maxHeight with its aspect ratio kept. When a new bitmap
     * is returned, srcBitmap has been recycled and must not be used again by the caller.
     */
    public static Bitmap getBitmap(Bitmap srcBitmap, int maxWidth, int maxHeight){
        if(srcBitmap == null) return null;
        Logger.i(TAG, "【getBitmap】 图片宽高 = " +
                srcBitmap.getWidth() + " * " + srcBitmap.getHeight() + ", 目标宽高 = " +
                maxWidth + " * " + maxHeight, false);
        // Zero-sized bitmaps are returned untouched, which avoids dividing by zero in the ratios
        // below.
        if(srcBitmap.getWidth() == 0 || srcBitmap.getHeight() == 0){
            return srcBitmap;
        }
        if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
            // For landscape bitmaps, a height equal to maxHeight already triggers scaling because
            // of the >= comparison.
            if (srcBitmap.getHeight() >= maxHeight || srcBitmap.getWidth() > maxWidth) {
                
                double width_height_ratio = (double) srcBitmap.getWidth()
                        / srcBitmap.getHeight();
                // Fits the height first, then clamps the width. For example, 1600x900 into 800x800
                // gives ratio 1.78 and 800x1422, which is then clamped to 800x450.
                int dsth = maxHeight;
                int dstw = (int) (dsth * width_height_ratio);

                if (dstw > maxWidth) {
                    dstw = maxWidth;
                    dsth = (int) (dstw / width_height_ratio);
                }
                
                // Truncation can produce 0, which createScaledBitmap rejects, so the source is
                // returned instead.
                if(dsth == 0 || dstw == 0){
                    return srcBitmap;
                }

                Logger.i(TAG, "【getBitmap】 裁剪宽高 = " + dstw + " * " + dsth, false);
                
                // filter false uses nearest-neighbour sampling.
                Bitmap bt = Bitmap.createScaledBitmap(srcBitmap, dstw, dsth, false);
                
                if (bt != srcBitmap) {
                    srcBitmap.recycle();
                }
                return bt;
 
            } else {
                return srcBitmap;
            }
        } else {
            // For portrait and square bitmaps, width is fitted first, then height is clamped,
            // mirroring the landscape branch.
            if (srcBitmap.getWidth() >= maxWidth
                    || srcBitmap.getHeight() > maxHeight) {

                double height_width_ratio = (double) srcBitmap.getHeight()
                        / srcBitmap.getWidth();
                int dstw = maxWidth;
               
                int dsth = (int) (dstw * height_width_ratio);

                if (dsth > maxHeight) {
                    dsth = maxHeight;
                    dstw = (int) (dsth / height_width_ratio);
                }

                if(dsth == 0 || dstw == 0){
                    return srcBitmap;
                }

                Bitmap bt = Bitmap.createScaledBitmap(srcBitmap, dstw, dsth, false);
                
                if (bt != srcBitmap) {
                    srcBitmap.recycle();
                }
                return bt;
            } else {
                return srcBitmap;
            }
        }
    }
}
