/*
 * Downloads a new APK over HTTP with a progress bar, then opens it for installation. onCreate
 * reads app_name and app_url from the intent and asks for storage permission; onHasPermissions
 * then creates the target file and starts a background thread that runs downloadUpdateFile. That
 * thread posts progress to progressHandler and a final result to resultHandler, which shows a
 * toast and finishes the activity. The back key is blocked while this is running.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：强制更新界面
 */
public class ForceUpdateActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView progressText;
    private String appUrl;
    private String appName;

    /**
     * Used for both the connect timeout and the read timeout.
     */
    private static final int timeoutMillis = 10000;
    private static final int msgDownloadSuccess = 0x0001;
    private static final int msgDownloadFailed = 0x0000;

    // 声明后台线程的Handler的方法，用于刷新UI界面
    final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress messages are sent with what equal to msgDownloadFailed; they go to
            // progressHandler, not resultHandler, so they are never read as failures.
            if (msg.what == msgDownloadFailed) {
                int updateCount = msg.getData().getInt("updateCount");
                progressBar.setProgress(updateCount);
                progressText.setText(updateCount + "%");
            }
        }
    };

    /**
     * Runs on the main thread; the activity is finished after either outcome.
     */
    final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgDownloadSuccess:
                    Toast.makeText(mContext, R.string.xzcgksaz, Toast.LENGTH_SHORT).show();
                    //下载成功后直接打开文件
                    FileUtils.openFile(getApplicationContext(), appName);
                    break;
                case msgDownloadFailed:
                    Toast.makeText(mContext, R.string.xzsb, Toast.LENGTH_SHORT).show();
                    break;
            }
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Back only shows a toast, so the user cannot leave during the download.
        Toast.makeText(mContext, R.string.htxzz, Toast.LENGTH_SHORT).show();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            appName = intent
                    .getStringExtra("app_name");
            appUrl = intent
                    .getStringExtra("app_url");
        } else {
            finish();

        }
    }

    private void initView() {
        progressBar = findViewById(R.id.update_progressBar);
        progressText = findViewById(R.id.update_tv);
    }

    /**
     * Holds the download result; it is sent at most once per run, either on success or from the
     * catch block.
     */
    final Message resultMessage = new Message();

    public void createThread() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    long file_size = downloadUpdateFile(appUrl,
                            FileUtils.updateFile.toString());

                    // A positive byte count is reported as success, and any exception is reported
                    // as failure.
                    if (file_size > 0) {
                        resultMessage.what = msgDownloadSuccess;
                        resultHandler.sendMessage(resultMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultMessage.what = msgDownloadFailed;
                    resultHandler.sendMessage(resultMessage);
                }
            }
        }).start();
    }

    public long downloadUpdateFile(String down_url, String file)
            throws Exception {
        int down_step = 5; // 提示step
        int totalSize;// 文件总大小
        int downloadCount = 0; // 已经下载好的大小
        int updateCount = 0; // 已经提示的下载进度百分比

        InputStream inputStream;
        OutputStream outputStream;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url
                .openConnection();
        httpURLConnection.setConnectTimeout(timeoutMillis);
        httpURLConnection.setReadTimeout(timeoutMillis);
        // The Content-Length value is the divisor in the percentage calculation below.
        totalSize = httpURLConnection.getContentLength();
        int responseCode = httpURLConnection.getResponseCode();
        // Only 404 is turned into an exception before reading; other error codes go on to
        // getInputStream.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        inputStream = httpURLConnection.getInputStream();
        // The second argument false truncates an existing file instead of appending to it.
        outputStream = new FileOutputStream(file, false); // 文件存在则覆盖掉

        byte buffer[] = new byte[1024];
        int readsize = 0;

        while ((readsize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;// 时时获取下载到的大小

            // The first chunk always posts 5%, and after that a new step is posted once the real
            // percentage is at least 5 points above the last one. With 1024-byte reads of a
            // 2048-byte file, the first read posts 5, and the second read (100%, 100-5 ≥ 5) posts
            // 10. Each read adds at most one step.
            if (updateCount == 0
                    || (downloadCount * 100 / totalSize - down_step) >= updateCount) {
                updateCount += down_step;

                // 更新进度条
                Message message = new Message();
                message.what = msgDownloadFailed;
                Bundle bundle = new Bundle();
                bundle.putInt("updateCount", updateCount);
                message.setData(bundle);
                progressHandler.sendMessage(message);
            }

        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();

        return downloadCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
        initData();
        // Granted permission leads to onHasPermissions, which starts the download, so appName and
        // appUrl must already be read by initData.
        verifyStoragePermissions();
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // The target file is created before the download thread writes to it.
        FileUtils.createFile(appName);
        createThread();
    }
}
