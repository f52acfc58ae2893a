/*
 * Plays a local video file named by the "path" extra in landscape with no title bar and the screen
 * kept on, using the stock media controller. An empty or missing path closes the activity at once.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;

import java.io.File;

public class VideoPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.video_view);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");

        if (!TextUtils.isEmpty(path)) {
            File videoFile = new File(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "cn.com.obretec.xiaobilin.FileProvider", videoFile);
            } else {
                uri = Uri.fromFile(videoFile);
            }
            MediaController mediaController = new MediaController(this);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            // start may be called right after setting the URI; VideoView begins playback once the
            // player is prepared.
            videoView.start();
            videoView.requestFocus();
        } else {
            finish();
        }
    }

    /**
     * Shows a short toast when the player is prepared and another when playback completes.
     */
    class PlaybackStateListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {


        @Override
        public void onPrepared(MediaPlayer mp) {
            Toast.makeText(thisActivity, R.string.spzbz, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Toast.makeText(thisActivity, R.string.bfwcl, Toast.LENGTH_SHORT).show();
        }
    }
}
