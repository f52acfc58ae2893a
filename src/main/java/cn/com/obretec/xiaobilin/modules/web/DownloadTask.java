/*
 * doInBackground does the transfer and returns one of four status codes, which onPostExecute turns
 * into exactly one listener call. publishProgress values pass through onProgressUpdate, which
 * forwards only rising percentages. pauseDownload and cancelDownload only set volatile flags that
 * the copy loop checks after each read, so they take effect at the next chunk, not at once. All
 * tasks share one static OkHttpClient.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file for DownloadService: execute(url, fileName, savePath) writes savePath +
 * fileName (savePath ends with a separator), resuming after the bytes already on disk. Progress
 * (percent) and the end (success, failed, paused, canceled) go to the listener on the main thread.
 * A canceled download deletes its partial file; a paused one keeps it for the next start.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Status codes passed from doInBackground to onPostExecute; any other value would be reported
     * as failed.
     */
    private static final int TYPE_SUCCESS = 0;
    private static final int TYPE_FAILED = 1;
    private static final int TYPE_PAUSED = 2;
    private static final int TYPE_CANCELED = 3;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final WebDownloadListener listener;
    /**
     * volatile because the flags are set from the caller's thread and read by the background loop.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isPaused = false;
    /**
     * Last percentage passed on. It starts at 0, so a 0% update is never forwarded, and it is
     * touched only on the main thread.
     */
    private int lastProgress;

    public DownloadTask(WebDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        String downloadUrl = params[0];
        // params are [0] url, [1] fileName, [2] savePath; the two names are joined with no
        // separator added.
        File file = new File(params[2] + params[1]);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The bytes already on disk are the resume point.
        long downloadedLength = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(downloadUrl);
        if (downloadedLength > 0) {
            // Example: 1000 bytes on disk send "bytes=1000-".
            builder.addHeader("RANGE", "bytes=" + downloadedLength + "-");
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // Any non-2xx reply counts as failed, including a range the server refuses.
            if (!response.isSuccessful() || body == null) {
                return TYPE_FAILED;
            }
            // With a plain 200 the server sent the whole body, so resetting the offset makes
            // setLength below empty the file before writing.
            if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                // The server sent the whole file: start it again from the beginning.
                downloadedLength = 0;
            }
            long contentLength = body.contentLength();
            // Example: 1000 bytes kept plus a 206 body of 3000 gives 4000. An unknown length gives
            // -1, and then no progress is reported.
            long totalLength = contentLength < 0 ? -1 : downloadedLength + contentLength;
            try (InputStream is = body.byteStream(); RandomAccessFile savedFile = new RandomAccessFile(file, "rw")) {
                // Truncating to the kept length drops any stale bytes past the resume point before
                // writing goes on.
                savedFile.setLength(downloadedLength);
                savedFile.seek(downloadedLength);
                byte[] buffer = new byte[8192];
                long total = downloadedLength;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    // The chunk just read is dropped on pause or cancel, so a paused file ends
                    // exactly where the next Range request will start.
                    if (isCanceled) {
                        return TYPE_CANCELED;
                    } else if (isPaused) {
                        return TYPE_PAUSED;
                    }
                    total += len;
                    savedFile.write(buffer, 0, len);
                    if (totalLength > 0) {
                        // The long product avoids int overflow on large files; for example, 2000
                        // of 4000 bytes gives 50.
                        publishProgress((int) (total * 100 / totalLength));
                    }
                }
                return TYPE_SUCCESS;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return TYPE_FAILED;
        } finally {
            // Runs on every exit, after the inner try has closed the file, so a canceled
            // download's partial file is removed here.
            if (isCanceled && file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Repeated or lower percentages are dropped, so the listener only sees progress go up.
        if (progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        switch (status) {
            case TYPE_SUCCESS:
                listener.onSuccess();
                break;
            case TYPE_PAUSED:
                listener.onPaused();
                break;
            case TYPE_CANCELED:
                listener.onCanceled();
                break;
            default:
                listener.onFailed();
                break;
        }
    }

    /**
     * The flag is never cleared, so a paused task stays stopped; resuming takes a new task that
     * reads the bytes kept on disk.
     */
    public void pauseDownload() {
        isPaused = true;
    }

    public void cancelDownload() {
        isCanceled = true;
    }
}
