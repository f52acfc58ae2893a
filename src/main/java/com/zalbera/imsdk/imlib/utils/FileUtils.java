/*
 * Reads the whole content of a Uri into memory through TeewonContext's content resolver. It
 * returns null on a null Uri, a null stream, a read error or a permission failure.
 */
package com.zalbera.imsdk.imlib.utils;

import android.net.Uri;

import com.zalbera.imsdk.imlib.TeewonContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取工具。
 */
public class FileUtils {

    /**
     * 读出 file:// 或 content:// 地址的全部字节，读不到时返回 null。
     */
    public static byte[] getByteFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = TeewonContext.getInstance().getContentResolver().openInputStream(uri);
            // A null stream from the resolver is treated like a failed read.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            // Closed quietly in every path, including after an early return.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
