/*
 * Press-and-hold voice recorder dialog: holding the start button records microphone audio into one
 * fixed temp file, and releasing it stops. A hold over 1.5 seconds that leaves a non-empty file
 * swaps the start button for listen, upload and re-record buttons. The recorder and the player are
 * each held in one field and released by stopRecording and stopPlayer, which every path, including
 * dismiss, goes through before starting anew. The timer and animation are shared by recording and
 * playback, so each start resets them. Upload hands the file to the file-select manager and closes
 * the dialog when its listener reports completion.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SystemRecorderDialog extends AbstractSystemBaseDialog {

    /**
     * Directory for the temp recording; the file name is computed once when the class loads, so
     * every dialog uses the same name.
     */
    private static final String recorderDir = InternalStorageFileDirectory.recorder.getValue();
    private static final String tempFileName = getTempFileName();

    private MediaRecorder recorder;
    private MediaPlayer player;
    private File recordFile;
    private Chronometer timer;
    private AnimationDrawable animation;

    private ImageButton closeButton;
    private ImageView animationView;
    private Button startButton;
    private Button resetButton;
    private Button playButton;
    private Button uploadButton;
    private RelativeLayout afterLayout;
    private String uploadUrl;

    /**
     * Output format is picked by API level: Build.VERSION.SDK is parsed as an int and compared
     * with HONEYCOMB_MR2 (13). API 13 and up gets DEFAULT, older levels get THREE_GPP, matching
     * the same test in getRecordeCode and getTempFileName.
     */
    public static int getOutputFormat() {
        int version = Integer.valueOf(Build.VERSION.SDK);
        if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return MediaRecorder.OutputFormat.DEFAULT;
        }
        return MediaRecorder.OutputFormat.THREE_GPP;
    }

    /**
     * Encoder is chosen by the same API-level test: AAC from 13 up, otherwise the platform
     * default, pairing with the .aac and .3gp file names.
     */
    public static int getRecordeCode() {
        int version = Integer.valueOf(Build.VERSION.SDK);
        if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return MediaRecorder.AudioEncoder.AAC;
        }
        return MediaRecorder.AudioEncoder.DEFAULT;
    }

    /**
     * 获取录音文件名。
     * 当sdk大于等于13时，文件以aac结尾
     * 当sdk小于13时，文件以3gp结尾
     *
     * @return String
     */
    public static String getTempFileName() {
        int version = Integer.valueOf(Build.VERSION.SDK);
        if (version >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return "recorderTempFile" + ".aac";
        }
        return "recorderTempFile" + ".3gp";
    }

    /**
     * Binds the layout views, sizes them, and attaches the tick handler that drives the seconds
     * display.
     */
    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {

        //用xml文件来生成dialog,即 press_recorder_dialog.xml
        setContentView(R.layout.press_recorder_dialog);
        //得到View对应的根布局.
        RelativeLayout popupRoot = (RelativeLayout) this.findViewById(R.id.pressrecord_dialog_all);
        ViewCalculateUtil.setViewFrameLayoutParam(popupRoot, 480, 420, 0, 0, 0, 0);

        closeButton = (ImageButton) this.findViewById(R.id.pressrecord_dialog_x);
        ViewCalculateUtil.setViewLayoutParam(closeButton, 36, 36, 30, 0, 0, 30);

        animationView = (ImageView) this.findViewById(R.id.pressrecord_dialog_animation);
        ViewCalculateUtil.setViewLayoutParam(animationView, 249, 126, 78, 0, 0, 0);
        animationView.setBackgroundResource(R.drawable.pressrecord_anim);
        // The AnimationDrawable is taken from the background just set, so start and stop calls
        // elsewhere act on the pressrecord_anim frames.
        animation = (AnimationDrawable) animationView.getBackground();

        timer = (Chronometer) findViewById(R.id.pressrecord_dialog_time);
        ViewCalculateUtil.setTextSize(timer, 28);
        ViewCalculateUtil.setViewLayoutParam(timer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 42, 0, 0, 0);
        timer.setFormat("");

        // The Chronometer ticks about once a second; each tick adds one to elapsedSeconds and
        // shows it with an apostrophe, so three ticks after a reset display 3'. Recording and
        // playback starts zero elapsedSeconds, so the count restarts each time.
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (elapsedSeconds == -1) {
                    elapsedSeconds = chronometer.getBase();
                } else {
                    elapsedSeconds++;
                }
                chronometer.setText(elapsedSeconds + "'");//'秒
            }
        });

        startButton = (Button) findViewById(R.id.pressrecord_dialog_start);
        ViewCalculateUtil.setTextSize(startButton, 32);
        ViewCalculateUtil.setViewLayoutParam(startButton, LayoutParams.MATCH_PARENT, 80, 30, 30, 30, 30);

        afterLayout = (RelativeLayout) findViewById(R.id.pressrecord_dialog_after);
        ViewCalculateUtil.setViewLayoutParam(afterLayout, LayoutParams.MATCH_PARENT, 80, 30, 30, 30, 30);

        playButton = (Button) findViewById(R.id.pressrecord_dialog_shiting);
        ViewCalculateUtil.setTextSize(playButton, 32);
        ViewCalculateUtil.setViewLayoutParam(playButton, 65, 80, 0, 0, 0, 0);

        uploadButton = (Button) findViewById(R.id.pressrecord_dialog_upload);
        ViewCalculateUtil.setTextSize(uploadButton, 32);
        ViewCalculateUtil.setViewLayoutParam(uploadButton, 225, 80, 0, 0, 30, 30);

        resetButton = (Button) findViewById(R.id.pressrecord_dialog_chonglu);
        ViewCalculateUtil.setTextSize(resetButton, 32);
        ViewCalculateUtil.setViewLayoutParam(resetButton, 65, 80, 0, 0, 0, 0);

        // One start/stop cycle plus stopPlayer runs here, so the dialog opens with the timer and
        // animation stopped and no recorder or player held.
        startRecording();
        stopRecording();
        stopPlayer();
    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {

    }

    Faxian_system_jiaoyuyun_Activity hostActivity;
    /**
     * Keeps the host activity to show and hide the upload progress, and uploadUrl to choose which
     * upload call is used.
     */
    public SystemRecorderDialog(Faxian_system_jiaoyuyun_Activity faxian_system_jiaoyuyun_activity, String uploadUrl) {
        super(faxian_system_jiaoyuyun_activity);
        this.uploadUrl = uploadUrl;
        this.hostActivity = faxian_system_jiaoyuyun_activity;
    }



    /**
     * Wall-clock times of the last press and release on the start button; their difference decides
     * whether a recording is long enough.
     */
    long pressTime = 0;
    long releaseTime = 0;
    /**
     * Seconds shown by the timer, reset to zero whenever recording or playback starts.
     */
    private long elapsedSeconds = 0;

    //录音开始
    private void startRecording() {

        LogUtils.i("keng","开始录音",false);

        // Any recorder still held is stopped and released first, so at most one MediaRecorder
        // exists at a time.
        if (recorder != null) {
            stopRecording();
        }


        // Timer and animation start before the storage check, so they run even when the method
        // returns early without a recorder; stopRecording on release stops them again.
        timer.setBase(0);
        elapsedSeconds = 0L;
        timer.start();
        animation.start();

        // Without mounted external storage nothing is recorded, and recordFile keeps its earlier
        // value, which is null on the first call.
        if (isSdCardMounted()) {
            recordFile = new File(recorderDir, tempFileName);
            // Only the direct parent directory is created (mkdir, not mkdirs), and only when the
            // file does not exist yet.
            if (!recordFile.exists()) {
                recordFile.getParentFile().mkdir();
            }
        } else {
            return;
        }

        // MediaRecorder setup must follow this order: audio source, output format, encoder, output
        // file, then prepare and start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(getOutputFormat());
        recorder.setAudioEncoder(getRecordeCode());
        recorder.setOutputFile(recordFile.getAbsolutePath());
        // Failures in prepare and start are only logged and callers are not told. The ACTION_UP
        // handler detects a failed recording by the file being missing or empty.
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            LogUtils.i("keng","录音异常",false);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.i("keng","录音异常",false);
            e.printStackTrace();
        }
        try {
            recorder.start();
        } catch (Exception e) {
            LogUtils.w("keng","录音异常");
            e.printStackTrace();
        }
    }



    //录音停止
    private void stopRecording() {
        // This can be called when nothing is recording: the animation and timer are stopped, and
        // the recorder part is skipped.
        LogUtils.i("keng","停止录音",false);

        animation.stop();
        timer.stop();

        if (recorder != null) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, so
            // that exception is caught. Release still runs, and the field is nulled so later calls
            // see no recorder.
            try {
                recorder.stop();
            } catch (Exception e) {
                LogUtils.i("keng","停止录音异常",false);
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;

        }
    }


    /**
     * The start button takes raw touches so press and release can be timed. The other four buttons
     * share onClickListener, which switches on the view id.
     */
    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {

        //添加监听.
        startButton.setOnTouchListener(onTouchListener);

        resetButton.setOnClickListener(onClickListener);
        playButton.setOnClickListener(onClickListener);
        uploadButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }

    public AbstractOnClickAvoidForceListener onClickListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {

                // Plays the temp file; if a player already exists, only a toast is shown.
                case R.id.pressrecord_dialog_shiting://试听
                    startPlayer();
                    break;
                case R.id.pressrecord_dialog_upload://上传
                {
                    // Any playback is stopped first; the progress shown here is dismissed by the
                    // upload listeners below.
                    stopPlayer();
                    hostActivity.showProgress("正在上传文件,请稍候");
                    File file = new File(recorderDir + tempFileName);
                    // File.length returns 0 for a missing file as well, so a missing and an empty
                    // recording both end here: the file is deleted and nothing is uploaded.
                    if ((file.length() <= 0)) {
                        FileUtil.deleteFile(file);
                        LogUtils.i("keng", "文件不存在", false);


                    } else {
                        // 录音完毕，选择文件至待上传列表.

                        FileSelectFactory.getFileSelectManager().selectFile(file);

                        // 判断待上传文件列表是否为空.

                        List<File> files = FileSelectFactory.getFileSelectManager().getSelectFile();

                        // The file was first added to the manager's selection and the selection
                        // read back; a null or empty list only logs.
                        if (files == null || files.isEmpty()) {

                            // 若待上传列表为空，提示.
                            LogUtils.i("keng", "上传失败", false);
                        } else {
                            // 若待上传文件列表不为空，开始上传.
                            if (StringUtil.isNull(uploadUrl)) {
                                // When StringUtil.isNull reports no uploadUrl, the overload
                                // without a URL is used; otherwise uploadUrl is passed along. Both
                                // listeners hide the progress and close the dialog, and dismiss
                                // also stops any player and recorder.
                                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                    @Override
                                    public void uploadFinish() {
                                        // 上传完毕，更新界面显示.
                                        hostActivity.dismissProgress();

                                        dismiss();
                                    }
                                });
                            } else {
                                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                    @Override
                                    public void uploadFinish() {
                                        // 上传完毕，更新界面显示.
                                        hostActivity.dismissProgress();

                                        dismiss();
                                    }
                                }, uploadUrl);
                            }

                        }


                    }
                }
                break;
                case R.id.pressrecord_dialog_x://关闭
                    dismiss();
                    break;
                // Re-record stops playback and recording, then shows the start button again in
                // place of the after-recording row. The temp file is left as it is until the next
                // recording.
                case R.id.pressrecord_dialog_chonglu:
                    timer.setBase(0);
                    stopPlayer();
                    stopRecording();
                    startButton.setVisibility(View.VISIBLE);
                    afterLayout.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Compares the external storage state with MEDIA_MOUNTED; any other state, such as read-only
     * or removed, counts as unavailable.
     */
    private boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Only one player exists at a time: while the field is set, a toast is shown and nothing else
     * happens. Otherwise the timer and animation restart from zero for playback.
     */
    public void startPlayer() {
        if (player != null) {
            SingletonFactory.getInstance(ToastManager.class).showMessage("正在播放中");
            return;
        }
        LogUtils.i("keng", "开始播放", false);
        animation.start();
        timer.setBase(0);
        elapsedSeconds = 0L;
        timer.start();

        player = new MediaPlayer();
        // On completion the player is released through stopPlayer and the field is cleared, so the
        // next listen click can create a new player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            /**
             *
             *一段语音播放完毕时的isPlaying为false要及时释放MediaPlayer
             */

            @Override
            public void onCompletion(MediaPlayer mp) {
                animation.stop();
                timer.stop();
                stopPlayer();
            }
        });
        // Plays from recorderDir + tempFileName; errors in setDataSource, prepare or start are
        // only logged.
        try {
            player.setDataSource(recorderDir + tempFileName);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("keng", "播放异常", false);
        }
    }

    /**
     * Timer and animation are stopped in every case. The player, if any, is stopped, released and
     * set to null, and errors in stop or release are only logged.
     */
    public void stopPlayer() {
        LogUtils.i("keng", "停止播放", false);
        timer.stop();
        animation.stop();
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("keng", "停止异常", false);
            }
            player = null;
        }
    }

    /**
     * Press and release on the start button drive recording: down starts it, and up stops it and
     * then checks the hold time and the file.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.pressrecord_dialog_start) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressTime = System.currentTimeMillis();
                    LogUtils.i("keng", "presstime：" + pressTime, false);
                    startRecording();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    releaseTime = System.currentTimeMillis();
                    LogUtils.i("keng", "uptime:" + releaseTime, false);

                    stopRecording();

                    // A hold must exceed 1500 ms. For example, down at 10000 and up at 11200 gives
                    // 1200 and the too-short toast, while up at 11600 gives 1600 and goes on to
                    // the file check.
                    if ((releaseTime - pressTime) > 1500) {
                        // A missing or empty file after a long enough hold means the recorder
                        // captured nothing, and this is reported as a permission problem.
                        // Otherwise the start button is hidden and the listen, upload and
                        // re-record row is shown.
                        if (recordFile == null || !recordFile.exists() || recordFile.length() <= 0) {
                            SingletonFactory.getInstance(ToastManager.class).showMessage("录音异常，请检查录音权限是否打开");
                        } else {
                            startButton.setVisibility(View.GONE);
                            afterLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        SingletonFactory.getInstance(ToastManager.class).showMessage("录音时间太短，请重新录制");
                    }

                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }

    };

    /**
     * Player and recorder are released before closing, so closing from any path, including the
     * upload listeners, frees the microphone and the player.
     */
    @Override
    public void dismiss() {
        stopPlayer();
        stopRecording();
        super.dismiss();
    }
}
