/*
 * Downloads a URL on one background thread into the download folder under the media directory,
 * then posts progress, success or failure to the main thread. addHandler captures the current
 * callback and queues the job. download streams the body into a file named by fileNameOf.
 */
package com.zalbera.imsdk.imlib.server.download;

import android.os.Handler;
import android.os.Looper;

import com.zalbera.imsdk.imlib.TeewonContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 媒体文件下载：在后台线程把地址下载到本地媒体目录的 download 子目录，进度和结果在主线程回调给当前设置的回调。
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Single worker, so downloads run one at a time in the order they were added.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a callback set on one thread is seen by addHandler on another; the setter keeps
     * it non-null.
     */
    private volatile DownLoadCallback callback = new DownLoadCallback();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setDownLoadCallback(DownLoadCallback callback) {
        this.callback = callback != null ? callback : new DownLoadCallback();
    }

    /**
     * 开始下载 url，size 为预期大小（服务端不给长度时用它计算进度）。
     */
    public void addHandler(final String url, final long size) {
        // Read now, so a later setDownLoadCallback does not redirect a download that is already
        // queued.
        final DownLoadCallback cb = callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, size, cb);
            }
        });
    }

    private void download(final String url, long size, final DownLoadCallback cb) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Uses the header length when it is positive, else the caller's size: a length of -1
            // with size 2048 gives a total of 2048.
            final int total = conn.getContentLength() > 0 ? conn.getContentLength() : (int) size;
            File dir = new File(TeewonContext.getInstance().obtainMediaFileSavedUri().toString() + "/download/");
            dir.mkdirs();
            String name = fileNameOf(url);
            final File file = new File(dir, name);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            int loaded = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                loaded += n;
                // Effectively final copy for the posted runnable; there is one progress post per
                // chunk of up to 8192 bytes.
                final int current = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onLoading(url, current, total);
                    }
                });
            }
            out.close();
            in.close();
            // Posted after both streams are closed, so the file is complete once onSuccess gets
            // the path.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(url, file.getAbsolutePath());
                }
            });
        } catch (final IOException e) {
            // A null exception message reaches onFailure as the text null.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(url, String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String fileNameOf(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? String.valueOf(url.hashCode()) : name;
    }
}
