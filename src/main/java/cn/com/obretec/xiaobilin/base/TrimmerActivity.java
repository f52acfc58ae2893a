/*
 * Hosts a K4LVideoTrimmer for the video path passed in the intent, limited to a maximum length
 * taken from the MAX_DURATION extra (default 10). The trimmer drives the screen through its
 * listener callbacks. onTrimStarted shows a progress dialog the user cannot cancel. getResult
 * closes it and, if the trimmed file is at most 20 MB, posts Event_Yuedu_EditVideo with the path
 * on EventBus and finishes. onError and cancelAction also close the dialog.
 */
package cn.com.obretec.xiaobilin.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_Yuedu_EditVideo;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import org.greenrobot.eventbus.EventBus;

public class TrimmerActivity extends BaseActivity implements OnTrimVideoListener, OnK4LVideoListener {

    private ProgressDialog progressDialog;
    private K4LVideoTrimmer videoTrimmer;


    /**
     * 1024 * 1024 bytes; used to express the 20 MB limit on the output.
     */
    private static final long ONE_MEGABYTE = 1024 * 1024;
    /**
     * Passed to setMaxDuration; stays 10 when the extra is missing, empty or not an integer.
     */
    private int maxDuration = 10;

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        videoTrimmer.destroy();
        finish();
    }

    @Override
    public void getResult(final Uri uri) {
        progressDialog.cancel();

        File file = new File(uri.getPath());
        long fileSize = file.length();
        // For example, a 21 MB result is 22020096 bytes, more than 20971520, so the tip is shown,
        // the activity stays open and no event is posted.
        if(fileSize > 20 * ONE_MEGABYTE){
            ToastUtils.showShort(getResources().getString(R.string.js_file_over_max_tip, "20"));
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event carries true and the trimmed file's path to subscribers.
                EventBus.getDefault().post(new Event_Yuedu_EditVideo(true, uri.getPath()));
            }
        });
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        // Starts empty, so without an intent Uri.parse receives an empty string.
        String videoPath = "";
        Intent extraIntent = getIntent();
        if (extraIntent != null) {
            videoPath = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
            String durationStr = extraIntent.getStringExtra("MAX_DURATION");
            if(!TextUtils.isEmpty(durationStr)){
                try{
                    maxDuration = Integer.parseInt(durationStr);
                }catch (Exception e){
                    LogUtils.w(e);
                }
            }
        }

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss it while trimming runs; only the listener callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.zzbjsp));
        videoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
        // Setup happens only when the layout contains the trimmer view.
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(maxDuration);
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            videoTrimmer.setVideoURI(Uri.parse(videoPath));
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onError(final String message) {
        // Closes the progress dialog first, then shows the message on the UI thread.
        progressDialog.cancel();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void onVideoPrepared() {
        // A toast on the UI thread once the trimmer reports that the video is ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, getString(R.string.spzbz), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
