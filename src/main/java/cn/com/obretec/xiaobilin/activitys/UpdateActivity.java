/*
 * Downloads an app package from a URL given in the intent and opens it for installation. Once
 * storage permission is granted, a background thread streams the file into FileUtils.updateFile.
 * While it runs, it sends percentage updates to progressHandler; at the end it sends one outcome
 * to resultHandler. That handler shows a toast, starts the install on success and closes the
 * screen either way. The back key is swallowed, so the screen stays until the download ends.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends BaseActivity {

    private String appUrl;
    private String appName;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Applies both to connecting and to each read; a stall longer than ten seconds ends the
     * download as a failure.
     */
    private static final int TIMEOUT_MS = 10000;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 0;

    /**
     * Progress updates arrive with what code 0, the value named FAILURE, and carry the percentage
     * under "updateCount".
     */
    final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case FAILURE:
                    int count = message.getData().getInt("updateCount");
                    progressBar.setProgress(count);
                    progressText.setText(count + "%");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both handlers are created on the thread that constructs the activity, so their messages run
     * there and may touch views.
     */
    final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message resultMessage) {
            switch (resultMessage.what) {
                case SUCCESS:
                    Toast.makeText(mContext, "下载成功，开始安装", Toast.LENGTH_SHORT).show();
                    // 安装全新apk
                    FileUtils.openFile(getApplicationContext(), appName);
                    break;
                case FAILURE:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs for every message, so the screen closes after success, failure or an unknown
            // code.
            finish();
        }
    };

    /**
     * A single message reused for the outcome; each run of the thread sends it at most once.
     */
    final Message resultMessage = new Message();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        initViews();
        readIntentExtras();
        // The download waits for onHasPermissions instead of starting here.
        verifyStoragePermissions(thisActivity);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(mContext, "后台下载中...", Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
        progressText = (TextView) findViewById(R.id.update_tv);
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            appName = mIntent.getStringExtra("app_name");
            appUrl = mIntent.getStringExtra("app_url");
        } else {
            // Without an intent the activity closes, and the URL and name stay null.
            this.finish();
        }
    }

    @Override
    public void onHasPermissions() {
        super.onHasPermissions();
        // The target file is prepared before the thread starts writing into FileUtils.updateFile.
        FileUtils.createFile(appName);
        createThread();
    }

    public void createThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long file_size = downloadUpdateFile(appUrl, FileUtils.updateFile.toString());
                    // A download that returns zero bytes sends no outcome, so neither the install
                    // nor finish happens.
                    if (file_size > 0) {
                        // 下载更新APK文件成功
                        resultMessage.what = SUCCESS;
                        resultHandler.sendMessage(resultMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultMessage.what = FAILURE;
                    resultHandler.sendMessage(resultMessage);
                }
            }
        }).start();
    }

    public long downloadUpdateFile(String down_url, String file) throws Exception {
        long lenght = 0;
        int progress = 0;
        URL url = new URL(down_url);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        int fileSize = con.getContentLength();
        // Only 404 is rejected here. Other error statuses surface when the input stream is opened,
        // and every exception reaches the failure branch in createThread.
        if (con.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        InputStream is = con.getInputStream();
        // Opened with append set to false, so an earlier partial file is overwritten.
        OutputStream os = new FileOutputStream(file, false);
        byte[] bs = new byte[1024];
        int len;
        while ((len = is.read(bs)) != -1) {
            os.write(bs, 0, len);
            lenght += len;
            // long arithmetic keeps the percentage from overflowing on large files
            if (progress == 0 || (lenght * 100 / fileSize - 5) >= progress) {
                progress += 5;
                // 更新进度条
                Message msg = new Message();
                msg.what = FAILURE;
                Bundle b = new Bundle();
                b.putInt("updateCount", progress);
                msg.setData(b);
                progressHandler.sendMessage(msg);
            }
        }
        if (con != null)
            con.disconnect();
        is.close();
        os.close();
        // The returned count is the number of bytes actually written, which createThread uses to
        // decide success.
        return lenght;
    }
}
