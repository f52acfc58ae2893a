/*
 * Runs one recording per screen. The button either starts HDMovieRecorderView or stops it. Either
 * the stop tap or the recorder's finish callback then ends the screen through finishWithRecording,
 * which returns the file path or a cancel.
 */
package cn.com.obretec.xiaobilin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HDMovieRecorderView;

import java.io.File;

/**
 * 自定义视频录制界面: records with HDMovieRecorderView and hands the file back in the "path" extra,
 * as Xiaoyuan_Dongtai_SendVideoDongtai_Activity reads it. A tap starts, a second tap (or the time
 * limit) stops.
 */
public class RecordVideoActivity extends BaseActivity {

    private static final int MAX_RECORD_SECONDS = 10;

    private HDMovieRecorderView recorderView;
    private TextView recordButton;
    /**
     * Set on the first tap and never cleared, so every later tap takes the stop branch.
     */
    private boolean recording = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        recorderView = findViewById(R.id.movie_recorder_view);
        recordButton = findViewById(R.id.record_button);
        // The cap is handed to the recorder before any tap, so it already applies to the first
        // recording.
        recorderView.setRecordMaxTime(MAX_RECORD_SECONDS);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    recorderView.stop();
                    finishWithRecording();
                } else {
                    recording = true;
                    recordButton.setText("停止");
                    recorderView.record(new HDMovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            // Moves the work onto the UI thread, so setResult and finish run there
                            // whichever thread delivers the finish callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finishWithRecording();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void finishWithRecording() {
        // Both the stop tap and the finish callback can reach here. The second call finds the
        // activity finishing and returns, so the result is set once.
        if (isFinishing()) {
            return;
        }
        File file = recorderView.getRecordFile();
        if (file != null && file.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
