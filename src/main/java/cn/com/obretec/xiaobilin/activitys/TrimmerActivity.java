/*
 * Lets the user trim a video passed in by path and hands the trimmed file back through the event
 * bus. The trimmer view drives the flow through callbacks. Starting a trim shows a progress dialog
 * that cannot be dismissed. A result posts Event_Yuedu_EditVideo with the output path and closes
 * the screen, while an error only shows its message and leaves the screen open.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_Yuedu_EditVideo;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

import org.greenrobot.eventbus.EventBus;

public class TrimmerActivity extends BaseActivity implements OnK4LVideoListener, OnTrimVideoListener {

    private K4LVideoTrimmer videoTrimmer;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        Intent intent = getIntent();
        // A missing intent falls back to an empty path.
        String videoPath = intent != null ? intent.getStringExtra("EXTRA_VIDEO_PATH") : "";

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a trim is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在编辑视频");

        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // All setup is skipped if the layout has no trimmer view.
        if (videoTrimmer != null) {
            // Caps the selectable clip length, in the unit the trimmer library uses.
            videoTrimmer.setMaxDuration(10);
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            videoTrimmer.setVideoURI(Uri.parse(videoPath));
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        // The event is handed to the UI thread and finish is called right after, so the event
        // still goes out while the activity is closing.
        progressDialog.cancel();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new Event_Yuedu_EditVideo(true, uri.getPath()));
            }
        });

        TrimmerActivity.this.finish();
    }

    @Override
    public void cancelAction() {
        progressDialog.cancel();
        // Releases the trimmer before leaving, without posting any event.
        videoTrimmer.destroy();
        finish();
    }

    @Override
    public void onError(final String message) {
        progressDialog.cancel();

        // runOnUiThread runs the toast at once when already on the UI thread and posts it to that
        // thread otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TrimmerActivity.this, "视频准备中...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
