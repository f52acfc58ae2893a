// Stand-in for the speech-assessment engine's helper (AIEngineHelper, part of the native SDK that
// is not in this build). Resources are copied out of the app's assets when the app has them; device
// registration goes to the engine maker's licence server, which this build cannot reach, so it
// always refuses (no serial number).
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AIEngineHelper {

    private AIEngineHelper() {
    }

    /**
     * Copies the asset to the app's files folder once (unzipping it into a folder of the same name
     * when unzip is true) and answers the path; null when the app has no such asset.
     */
    public static String extractResourceOnce(Context context, String name, boolean unzip) {
        File target = new File(context.getFilesDir(), unzip ? name.replace(".zip", "") : name);
        if (target.exists()) {
            return target.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(name)) {
            if (unzip) {
                ZipInputStream zip = new ZipInputStream(in);
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    File out = new File(target, e.getName());
                    if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        write(zip, out);
                    }
                }
            } else {
                write(in, target);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The licence server refuses every device: no serial number. */
    public static String registerDeviceOnce(Context context, String appKey, String secretKey, String deviceId,
                                            String userId) {
        return null;
    }

    private static void write(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
