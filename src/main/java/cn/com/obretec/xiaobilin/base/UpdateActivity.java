/*
 * Downloads an update file from the app_url extra on a background thread, shows progress in steps
 * of five percent, then passes the saved file to FileUtils.openFile and finishes. onCreate locks
 * portrait, builds the views, reads the extras and requests storage permission. onHasPermissions
 * creates the target file through FileUtils.createFile and starts createThread. The worker reaches
 * the UI only through progressHandler, for percentages, and resultHandler, for the outcome, and
 * the back key is disabled while downloading.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView progressText;
    private String appName;
    private String appUrl;
    /**
     * Value 0 also tags the progress messages, and it is the only code progressHandler acts on.
     */
    private static final int WHAT_FAILURE = 0;
    private static final int WHAT_SUCCESS = 1;
    /**
     * Used for both the connect and read timeouts: 10 * 1000 = 10000 ms.
     */
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    //更新进度条的Hanlder
    final Handler progressHandler = new Handler() {
        // Runs on the thread whose Looper created it, here the UI thread, and writes the
        // percentage to both the bar and the text.
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_FAILURE) {
                int updateCount = msg.getData().getInt("updateCount");
                progressBar.setProgress(updateCount);
                progressText.setText(updateCount + "%");
            }
        }
    };

    //处理结果的Handler
    final Handler resultHandler = new Handler() {
        // Every outcome ends in finish(); on success the file is first opened by appName.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FAILURE://下载失败
                    Toast.makeText(mContext, R.string.xzsb, Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_SUCCESS://下载成功
                    Toast.makeText(mContext, R.string.xzcgksaz, Toast.LENGTH_SHORT).show();
                    FileUtils.openFile(UpdateActivity.this.getApplicationContext(), appName);
                    break;
            }
            finish();
        }
    };
    /**
     * One Message shared by both outcome branches of the worker; each run sends it at most once.
     */
    final Message resultMessage = new Message();

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            appName = intent.getStringExtra("app_name");
            appUrl = intent.getStringExtra("app_url");
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DeviceUtils.changeScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
        initData();
        // The download itself starts only from onHasPermissions.
        verifyStoragePermissions();
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
        progressText = (TextView) findViewById(R.id.update_tv);
    }

    @Override
    public void onBackPressed() {
        // Back shows a toast and nothing else, so the screen stays until resultHandler finishes
        // it.
        Toast.makeText(mContext, getString(R.string.htxzz), Toast.LENGTH_SHORT).show();
    }

    /**
     * 写存储权限通过后的回调
     *
     * @param requestCode
     */
    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        // The file is created on the UI thread before the worker starts; the worker then writes to
        // FileUtils.updateFile.
        FileUtils.createFile(appName);
        createThread();
    }

    /**
     * 下载更新文件的线程
     */
    public void createThread() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    //保存路径
                    String savePath = FileUtils.updateFile.toString();

                    long result = downloadUpdateFile(appUrl, savePath);
                    // A zero-byte download sends no result message, so the activity stays open
                    // showing its last progress.
                    if (result > 0) {
                        //下载成功
                        resultMessage.what = WHAT_SUCCESS;
                        resultHandler.sendMessage(resultMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //下载失败
                    resultMessage.what = WHAT_FAILURE;
                    resultHandler.sendMessage(resultMessage);
                }
            }
        }).start();
    }

    /**
     * 下载更新文件
     *
     * @return 下载的字节数,失败时抛出异常
     */
    public long downloadUpdateFile(String downloadUrl, String saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        URL url = new URL(downloadUrl);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        // 设置超时间为10秒
        httpConnection.setConnectTimeout(TIMEOUT_MILLIS);
        // 设置读取超时
        httpConnection.setReadTimeout(TIMEOUT_MILLIS);
        // 获得文件的长度
        int contentLength = httpConnection.getContentLength();
        // 获取响应码
        int responseCode = httpConnection.getResponseCode();
        // Only 404 is checked here; for other codes of 400 and above, getInputStream throws, so
        // the caller sees those failures too.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
            throw new Exception("fail!");
        InputStream is = httpConnection.getInputStream();
        File file = new File(saveFile);
        // Opened with append false, so any earlier file at savePath is overwritten.
        OutputStream os = new FileOutputStream(file, false);
        // 缓存
        byte buf[] = new byte[1024];
        // 写入到文件中
        do {
            int numRead = is.read(buf);

            if (numRead == -1) {
                break;
            }
            os.write(buf, 0, numRead);
            // 累计读取的文件长度
            currentSize += numRead;
            totalSize += numRead;

            // A message goes out on the first chunk, then whenever the percentage is at least five
            // points past the last step sent; each message raises the step by only 5. For example,
            // with contentLength 1000 the first chunk reports 5; at 120 bytes the value is 12, and
            // 12 - 5 >= 5, so 10 is reported.
            if ((downloadCount == 0) || (int) (currentSize * 100L / contentLength) - 5 >= downloadCount) {
                downloadCount += 5;

                //发送进度消息
                Message updateMessage = new Message();
                updateMessage.what = WHAT_FAILURE;
                Bundle bundle = new Bundle();
                bundle.putInt("updateCount", downloadCount);
                updateMessage.setData(bundle);
                progressHandler.sendMessage(updateMessage);
            }
        } while (true);
        // Disconnects, then closes both streams and returns the byte total counted in the loop.
        if (httpConnection != null) {
            httpConnection.disconnect();
        }
        is.close();
        os.close();
        return totalSize;
    }

}
