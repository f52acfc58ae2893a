/* Stand-in for OkGo (com.lzy.okgo), not the original library: a callback saving the body to a file
 * (default folder: external storage "download", default name: last segment of the URL) and
 * reporting download progress on the main thread. */
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null);
    }

    public FileCallback(String destFileName) {
        this.destFileDir = Environment.getExternalStorageDirectory() + File.separator + "download";
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() || segments.get(segments.size() - 1).isEmpty()
                    ? "download_" + System.currentTimeMillis() : segments.get(segments.size() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        final long start = System.currentTimeMillis();
        long current = 0;
        long lastPost = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100 || current == total) {
                    lastPost = now;
                    final long done = current;
                    final float progress = total > 0 ? done * 1f / total : 0f;
                    final long speed = done * 1000 / Math.max(1, now - start);
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(done, total, progress, speed));
                }
            }
        }
        return file;
    }
}
