/*
 * Static file helpers with no shared state. getFolderSize walks a tree to sum its bytes, and
 * getFormatSize turns that sum into text; deleteFolderFile removes a tree depth first.
 * saveImageToGallery reads the picture whole through getBytesFromFile and writes it either through
 * MediaStore or into the shared Pictures folder, depending on the Android version.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * File helpers: reading, sizes, clearing a folder, MIME types and saving a picture to the gallery.
 */
public class FileUtil {

    public static byte[] getBytesFromFile(File file) throws IOException {
        // The whole file is held in memory, so how large a file can be read is bounded by the
        // heap.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads in 8 KB chunks until read returns -1 at the end of the file.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Total size in bytes of the files under the folder (or of the file itself).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the folder cannot be listed, and such a folder then counts
        // as 0.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as "0K", "12.5KB", "3.2MB", "1.1GB" or "2.0TB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Under 1024 bytes the result is "0K"; 1536 bytes gives 1.5 KB and "1.5KB", and 5,242,880
        // bytes gives 5120 KB, then 5 MB and "5.0MB".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return round(gigaByte) + "GB";
        }
        // 1024 GB or more always ends in TB, however large.
        return round(teraBytes) + "TB";
    }

    private static String round(double value) {
        // One decimal, rounded half up from the exact binary value of the double, so 12.25 gives
        // "12.3"; toPlainString keeps large values out of exponent form.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Deletes everything under the path; the folder itself too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always deleted with true, so the whole subtree goes; the flag
                    // applies only to the top path.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        // A plain file at the top path is deleted even when deleteThisPath is false; a folder is
        // emptied but kept in that case.
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * The MIME type of the file's extension, or all types when it is unknown.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // No dot, or a dot as the last character as in "file.", means there is no extension.
        if (dot < 0 || dot == name.length() - 1) {
            return "*/*";
        }
        // Only the part after the last dot is used, lower-cased, so "photo.tar.GZ" looks up "gz".
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /**
     * Copies a picture file into the shared Pictures folder and makes it known to the gallery.
     */
    public static boolean saveImageToGallery(Context context, File image) {
        if (context == null || image == null || !image.exists()) {
            return false;
        }
        // A time-stamped name keeps repeated saves from reusing one name; the picture's bytes are
        // copied unchanged.
        String fileName = "xiaobilin_" + System.currentTimeMillis() + ".jpg";
        try {
            // From Android 10 the picture goes through MediaStore with a relative path under
            // Pictures; earlier versions write the file directly into the public Pictures folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out == null) {
                    return false;
                }
                try {
                    out.write(getBytesFromFile(image));
                } finally {
                    out.close();
                }
                return true;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File target = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(target);
            try {
                out.write(getBytesFromFile(image));
            } finally {
                out.close();
            }
            // The scan broadcast asks the media scanner to index the new file so the gallery can
            // list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
