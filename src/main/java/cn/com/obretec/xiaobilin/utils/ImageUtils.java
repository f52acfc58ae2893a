/*
 * Decodes pictures from a path at reduced size, turns them upright by their EXIF orientation and
 * re-encodes them as JPEG, or copies them byte for byte. saveBefore and compressImage both call
 * decodeSampled, readExifDegrees, OrientationUtil.rotateBitmap and writeJpeg in that order, while
 * savePhoto writes a bitmap that is already decoded. Failures are swallowed: a picture that cannot
 * be decoded writes nothing, and a write error is only printed.
 */
package cn.com.obretec.xiaobilin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares pictures for upload. saveBefore and saveNodealBefore write a copy beside the picked
 * file with "_tmp" before the extension ("/a/b.jpg" gives "/a/b_tmp.jpg"), which the callers
 * then upload.
 */
public class ImageUtils {

    /**
     * The longest side, in pixels, that decodeSampled keeps the decoded picture near. Larger
     * pictures are halved in whole steps, so a 4000 px side ends up near 1000.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality used by saveBefore and savePhoto; compressImage takes its own value.
     */
    private static final int QUALITY = 80;

    /**
     * The "_tmp" copy, scaled down to at most 1280 px on its longer side, turned upright by its
     * EXIF orientation and saved as JPEG.
     */
    public static void saveBefore(String path) {
        Bitmap bitmap = decodeSampled(path, MAX_SIDE);
        // A null bitmap (missing file or not a picture) ends the method without creating the copy.
        if (bitmap == null) {
            return;
        }
        // Rotation is applied to the pixels because a JPEG written from a Bitmap carries no
        // orientation tag to do it later.
        bitmap = OrientationUtil.rotateBitmap(readExifDegrees(path), bitmap);
        writeJpeg(bitmap, tmpPath(path), QUALITY);
    }

    /**
     * The "_tmp" copy with the picture's bytes unchanged.
     */
    public static void saveNodealBefore(String path) {
        try {
            // Reads the whole file into memory and writes it back unchanged, so EXIF data and file
            // size stay as picked; an IOException on either side is only printed.
            byte[] data = FileUtil.getBytesFromFile(new File(path));
            FileOutputStream out = new FileOutputStream(tmpPath(path));
            try {
                out.write(data);
            } finally {
                // The finally closes the stream even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes srcPath as JPEG of the given quality (0-100) into dstPath, scaled down like
     * saveBefore.
     */
    public static void compressImage(String srcPath, String dstPath, int quality) {
        Bitmap bitmap = decodeSampled(srcPath, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        bitmap = OrientationUtil.rotateBitmap(readExifDegrees(srcPath), bitmap);
        writeJpeg(bitmap, dstPath, quality);
    }

    /**
     * Saves the bitmap as dir/name.jpg and returns that path, or null when it cannot be written.
     */
    public static String savePhoto(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        // mkdirs runs only when the folder is missing; if it cannot be created the method returns
        // null before any write is tried.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The suffix check ignores case, so "Pic.JPG" is kept as is while "pic" becomes "pic.jpg".
        String fileName = name.toLowerCase().endsWith(".jpg") ? name : name + ".jpg";
        String path = new File(folder, fileName).getAbsolutePath();
        return writeJpeg(bitmap, path, QUALITY) ? path : null;
    }

    /**
     * A dot counts as the extension only if it comes after the last slash. "/a.b/c" has its dot in
     * a folder name and becomes "/a.b/c_tmp". "b.jpg" gives "b_tmp.jpg". With neither a dot nor a
     * slash, both indexes are -1 and the suffix is appended.
     */
    public static String tmpPath(String path) {
        int dot = path.lastIndexOf('.');
        if (dot <= path.lastIndexOf('/')) {
            return path + "_tmp";
        }
        return path.substring(0, dot) + "_tmp" + path.substring(dot);
    }

    private static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it no longer exceeds maxSide. For a
        // 4000x3000 picture it tries 4000, 2000, then 1000, and decodes at sample 4. An unreadable
        // file reports no size above maxSide, so sample stays 1 and the second decode returns
        // null.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int readExifDegrees(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored or transposed values fall to
            // 0, so only plain rotations are undone.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block counts as no rotation.
            return 0;
        }
    }

    private static boolean writeJpeg(Bitmap bitmap, String path, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Returns compress's own result, so false means encoding failed even though the
                // file may already have been created.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
