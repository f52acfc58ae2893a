/*
 * Wraps RandomAccessFile in C-style fopen, fwrite and fclose calls, used in that order. The caller
 * owns the returned file and closes it.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Small file helpers for the recorder: open a file for writing from the start (its parent folders
 * are created, old content is dropped), write a chunk, close.
 */
public final class LinceseFileUtils {

    private LinceseFileUtils() {
    }

    public static RandomAccessFile fopen(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folders cannot be made, the RandomAccessFile constructor below throws
            // FileNotFoundException.
            parent.mkdirs();
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        // Truncates the file so that shorter new content leaves no tail from older content.
        randomAccessFile.setLength(0);
        return randomAccessFile;
    }

    public static void fwrite(RandomAccessFile file, byte[] data, int offset, int length) throws IOException {
        file.write(data, offset, length);
    }

    public static void fclose(RandomAccessFile file) throws IOException {
        file.close();
    }
}
