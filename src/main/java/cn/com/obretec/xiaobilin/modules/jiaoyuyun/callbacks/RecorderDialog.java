/*
 * A press-and-hold voice recorder dialog. Holding the start button records microphone audio into
 * one temp file, and releasing it stops the recording; the buttons shown afterwards replay,
 * re-record or upload that file. The recorder, player, chronometer and animation are shared by
 * startRecording, stopRecording, startPlayer and stopPlayer, and each of these starts or stops the
 * timer and animation along with its media object. Views must be bound in onCreateFindView before
 * any of them runs, because all four dereference timer and animation. Upload goes through the file
 * select manager; its finish callback hides the host activity's progress and dismisses the dialog.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RecorderDialog extends BaseDialog {

    /**
     * Directory and temp file name are fixed for the whole process, so every recording targets the
     * same file name.
     */
    private static final String recorderDir = InternalStorageFileDirectory.recorder.getValue();
    /**
     * The extension follows the same SDK split as the format and encoder methods below: .aac from
     * API 13 (HONEYCOMB_MR2) on, .3gp below it.
     */
    private static final String tempFileName = getTempFileName();
    private MediaRecorder recorder;
    private File recordFile;
    private Chronometer timer;
    /**
     * Seconds shown on the chronometer. It is reset to 0 when recording or playback starts and
     * raised by one on each tick.
     */
    private long tickCount = 0;
    private Button startButton;// 开始录制
    private RelativeLayout afterRecordLayout;// 录制完成后的操作布局
    private Button reRecordButton;// 重录
    private Button listenButton;// 试听
    private Button uploadButton;// 上传
    private ImageView animationView;// 录制动画
    private ImageButton closeButton;// 关闭弹窗
    private AnimationDrawable animation;

    /**
     * Build.VERSION.SDK is a string, so it is parsed before the comparison. From API 13 on the
     * container is DEFAULT, below it THREE_GPP. This pairs with getRecordeCode and
     * getTempFileName, which split on the same check.
     */
    public static int getOutputFormat() {
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return MediaRecorder.OutputFormat.DEFAULT;
        } else {
            return MediaRecorder.OutputFormat.THREE_GPP;
        }
    }

    /**
     * Encoder for the same version split: AAC from API 13 on, the platform default below it.
     */
    public static int getRecordeCode() {
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return MediaRecorder.AudioEncoder.AAC;
        } else {
            return MediaRecorder.AudioEncoder.DEFAULT;
        }
    }

    public static String getTempFileName() {
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return "recorderTempFile.aac";
        } else {
            return "recorderTempFile.3gp";
        }
    }

    /**
     * uploadUrl may be null or empty; the upload click then calls the manager's uploadFile variant
     * that takes no URL.
     */
    public RecorderDialog(Faxian_jiaoyuyun_Activity activity, String uploadUrl) {
        super(activity);
        this.uploadUrl = uploadUrl;
        this.activity = activity;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED; any other state counts as
     * not ready.
     */
    private boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * An open recorder is stopped and released first, so at most one MediaRecorder exists at a
     * time. The chronometer and animation start before the storage check, so they run even when no
     * recorder is created. Failures in prepare or start are logged and swallowed; they show up
     * only later, through the empty-file check in the touch listener.
     */
    private void startRecording() {
        LogUtils.i("keng", "开始录音",false);
        if (recorder != null) {
            stopRecording();
        }
        // 开启定时器
        timer.setBase(0);
        tickCount = 0;
        timer.start();

        animation.start();
        // recordFile is assigned only when external storage is mounted. Otherwise it keeps its
        // earlier value, and on the very first call it stays null, in which case no recorder is
        // created.
        if (isExternalStorageReady()) {
            recordFile = new File(recorderDir, tempFileName);
            if (!recordFile.exists()) {
                File parentFile = recordFile.getParentFile();
                // mkdir creates only the last directory level and its result is not checked, so a
                // failure shows up later in prepare or start.
                parentFile.mkdir();
            }
        }
        if (recordFile == null) {
            return;
        }

        // MediaRecorder needs this order: audio source, output format, encoder and output file,
        // then prepare, then start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(getOutputFormat());
        recorder.setAudioEncoder(getRecordeCode());
        // 设置声音文件(输出)的路径
        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            LogUtils.i("keng", "录音异常",false);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.i("keng", "录音异常",false);
            e.printStackTrace();
        }
        // start still runs if prepare threw; it then throws as well and is caught here.
        try {
            recorder.start();
        } catch (Exception e) {
            LogUtils.w("keng", "录音异常");
            e.printStackTrace();
        }
    }

    /**
     * Works when nothing is recording: timer and animation always stop, and the recorder part is
     * skipped when recorder is null. stop can throw, for example after a very short press, so it
     * is caught. release and nulling still run afterwards, so the next startRecording builds a
     * fresh recorder.
     */
    private void stopRecording() {
        LogUtils.i("keng", "停止录音",false);
        // 停止动画和定时器
        animation.stop();
        timer.stop();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                LogUtils.i("keng", "停止录音异常",false);
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Playback and recording are stopped before closing, so no media object keeps running after
     * the dialog is gone.
     */
    @Override
    public void dismiss() {
        stopPlayer();
        stopRecording();
        super.dismiss();
    }
    /**
     * Routes the re-record, listen, upload and close buttons by view id. The avoid-force base
     * class sits between the click and this method.
     */
    public AbstractOnClickAvoidForceListener onClickListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View view) {
            switch (view.getId()) {
                case R.id.pressrecord_dialog_chonglu:// 重录
                    // 重录则停止录音和播放并将时间清零
                    timer.setBase(0);
                    stopPlayer();
                    stopRecording();
                    startButton.setVisibility(View.VISIBLE);
                    afterRecordLayout.setVisibility(View.GONE);
                    break;
                case R.id.pressrecord_dialog_shiting:// 试听
                    startPlayer();// 开始播放
                    break;
                case R.id.pressrecord_dialog_upload:// 上传
                    stopPlayer();// 上传前先停止试听

                    activity.showProgress("正在上传文件,请稍候");
                    // 上传当前临时文件
                    File recordedFile = new File(recorderDir + tempFileName);
                    // length() returns 0 for a missing file, so both missing and empty recordings
                    // end in the delete branch.
                    if (recordedFile.length() > 0) {
                        // The recording is added to the shared selection. The selection is then
                        // read back to confirm it holds at least one file before anything is
                        // uploaded.
                        FileSelectFactory.getFileSelectManager().selectFile(recordedFile);
                        List<File> list = FileSelectFactory.getFileSelectManager().getSelectFile();
                        if (list != null && !list.isEmpty()) {
                            if (StringUtil.isNull(uploadUrl)) {
                                // Both upload branches finish the same way: hide the progress,
                                // then dismiss, which also stops the player and the recorder.
                                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                    @Override
                                    public void uploadFinish() {
                                        activity.dismissProgress();
                                        dismiss();
                                    }
                                });
                            }else{
                                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                    @Override
                                    public void uploadFinish() {
                                        activity.dismissProgress();
                                        dismiss();
                                    }
                                },uploadUrl);
                            }


                        } else {

                            LogUtils.i("keng", "上传失败",false);
                        }
                    } else {
                        FileUtil.deleteFile(recordedFile);

                        LogUtils.i("keng", "文件不存在",false);
                    }
                    break;
                case R.id.pressrecord_dialog_x:// 点击X关闭弹窗
                    dismiss();
                    break;
            }

        }
    };
    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {
        setContentView(R.layout.press_recorder_dialog);// 设置布局文件

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.pressrecord_dialog_all);
        ViewCalculateUtil.setViewFrameLayoutParam(mainLayout, 480, 420, 0, 0, 0, 0);

        // 设置关闭X
        closeButton = (ImageButton) findViewById(R.id.pressrecord_dialog_x);
        ViewCalculateUtil.setViewLayoutParam(closeButton, 36, 36, 30, 0, 0, 30);
        // 设置动画及动画布局
        animationView = (ImageView) findViewById(R.id.pressrecord_dialog_animation);
        ViewCalculateUtil.setViewLayoutParam(animationView, 249, 126, 78, 0, 0, 0);
        animationView.setBackgroundResource(R.drawable.pressrecord_anim);
        // The AnimationDrawable is read from the background that was just set, so this line must
        // come after setBackgroundResource.
        animation = (AnimationDrawable) animationView.getBackground();

        // 设置录制时间
        timer = (Chronometer) findViewById(R.id.pressrecord_dialog_time);
        ViewCalculateUtil.setTextSize(timer, 28);
        ViewCalculateUtil.setViewLayoutParam(timer, LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT, 42, 0, 0, 0);
        // The empty format is never shown. The tick listener writes the text itself as the tick
        // count followed by an apostrophe, e.g. 12'.
        timer.setFormat("");
        // While started, a Chronometer fires this listener once a second. tickCount counts those
        // ticks rather than reading elapsed time.
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (tickCount == -1) {
                    tickCount = chronometer.getBase();
                } else {
                    tickCount += 1;
                }
                chronometer.setText(tickCount + "'");
            }
        });
        // 开始录制并显示时间的Button
        startButton = (Button) findViewById(R.id.pressrecord_dialog_start);
        ViewCalculateUtil.setTextSize(startButton, 32);
        ViewCalculateUtil.setViewLayoutParam(startButton, LinearLayout.LayoutParams.MATCH_PARENT,
        		80, 30, 30, 30, 30);

        // 录制完按钮布局
        afterRecordLayout = (RelativeLayout) findViewById(R.id.pressrecord_dialog_after);
        ViewCalculateUtil.setViewLayoutParam(afterRecordLayout, LinearLayout.LayoutParams.MATCH_PARENT, 
        		80, 30, 30, 30, 30);

        // 试听button
        listenButton = (Button) findViewById(R.id.pressrecord_dialog_shiting);
        ViewCalculateUtil.setTextSize(listenButton, 32);
        ViewCalculateUtil.setViewLayoutParam(listenButton, 65, 
        		80, 0, 0, 0, 0);
        // 上传button
        uploadButton = (Button) findViewById(R.id.pressrecord_dialog_upload);
        ViewCalculateUtil.setTextSize(uploadButton, 32);
        ViewCalculateUtil.setViewLayoutParam(uploadButton, 225,
        		80, 0, 0, 30, 30);
        // 重录button
        reRecordButton = (Button) findViewById(R.id.pressrecord_dialog_chonglu);
        ViewCalculateUtil.setTextSize(reRecordButton, 32);
        ViewCalculateUtil.setViewLayoutParam(reRecordButton, 65, 
        		80, 0, 0, 0, 0);

        // 先空录一次再停止
        startRecording();
        stopRecording();
        stopPlayer();

    }

    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {

        // Recording follows press and release, so the start button uses a touch listener; the
        // other buttons share the click listener.
        startButton.setOnTouchListener(onTouchListener);
        reRecordButton.setOnClickListener(onClickListener);
        listenButton.setOnClickListener(onClickListener);
        uploadButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);

    }

    /**
     * Wall-clock times of the last press and release on the start button. They are compared so
     * that holds of 1.5 seconds or less are rejected.
     */
    long pressTime = 0;
    long releaseTime = 0;
// 开始录制按钮的触摸监听
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.pressrecord_dialog_start) {// 点击录制按钮
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressTime = System.currentTimeMillis();
                    LogUtils.i("keng", "presstime：" + pressTime,false);
                    startRecording();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseTime = System.currentTimeMillis();
                    LogUtils.i("keng", "uptime:" + releaseTime,false);
                    stopRecording();
                    // Example: a press at 10000 ms and a release at 11600 ms give 1600 > 1500, so
                    // the file is checked. A release at 11400 ms gives 1400 and the too-short
                    // toast.
                    if ((releaseTime - pressTime) > 1500) {
                        // This check runs after stopRecording, so the recorder has already been
                        // stopped and released. A null, missing or empty file means recording
                        // failed, and the toast reports it as a permission problem.
                        if (recordFile == null || !recordFile.exists() || recordFile.length() <= 0) {
                            SingletonFactory.getInstance(ToastManager.class).showMessage("录音异常，请检查录音权限是否打开");
                            return false;
                        }
                        startButton.setVisibility(View.GONE);
                        afterRecordLayout.setVisibility(View.VISIBLE);

                    } else {
                        SingletonFactory.getInstance(ToastManager.class).showMessage("录音时间太短，请重新录制");
                    }
                }
            }
            return false;
        }
    };
    private MediaPlayer player;
    private String uploadUrl;
    Faxian_jiaoyuyun_Activity activity;

    /**
     * Only one player at a time: calling again while playing just shows a toast. The timer and
     * animation restart from zero to track playback. Completion or any stopPlayer call stops them
     * and releases the player. Errors from setDataSource, prepare or start are logged.
     */
    public void startPlayer() {

        if (player != null) {
            SingletonFactory.getInstance(ToastManager.class).showMessage("正在播放中");
            return;
        }
        LogUtils.i("keng", "开始播放",false);
        animation.start();
        timer.setBase(0);
        tickCount = 0;
        timer.start();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                animation.stop();
                timer.stop();
                stopPlayer();
            }
        });
        try {
            player.setDataSource(recorderDir + tempFileName);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("keng", "播放异常",false);
        }
    }

    /**
     * Stops the timer and animation even when there is no player, so dismiss and re-record can
     * call it unconditionally. player is set to null even if stop or release threw.
     */
    public void stopPlayer() {
        LogUtils.i("keng", "停止播放",false);
        timer.stop();
        animation.stop();
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("keng", "停止异常",false);
            }
            player = null;
        }

    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {
    }

}
