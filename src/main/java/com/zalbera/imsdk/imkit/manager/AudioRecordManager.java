package com.zalbera.imsdk.imkit.manager;

import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音（AMR），上滑到一定距离为“松开取消”，松开时录够 1 秒就作为语音消息发出。最长 60 秒。
 */
public class AudioRecordManager {

    private static final int MIN_SECONDS = 1;
    private static final int MAX_SECONDS = 60;
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;
    private View rootView;
    private ConversationInfo.ConversationType conversationType;
    private String targetId;
    private final Runnable maxTimeStop = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void startRecord(View rootView, ConversationInfo.ConversationType conversationType, String targetId) {
        destroyRecord();
        this.rootView = rootView;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.cancel = false;
        File dir = new File(TeewonContext.getInstance().obtainMediaFileSavedUri().toString() + "/voice/");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
            startTime = System.currentTimeMillis();
            rootView.postDelayed(maxTimeStop, MAX_SECONDS * 1000L);
        } catch (IOException | RuntimeException e) {
            r.release();
            Toast.makeText(rootView.getContext(), "无法录音", Toast.LENGTH_SHORT).show();
        }
    }

    /** 手指上滑超过距离：松开将取消发送。 */
    public void willCancelRecord() {
        cancel = true;
    }

    /** 手指滑回：松开将发送。 */
    public void continueRecord() {
        cancel = false;
    }

    /** 松开：停止录音，不取消且时长够时发出语音消息。 */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean send = !cancel;
        View view = rootView;
        release();
        if (!send) {
            file.delete();
            return;
        }
        if (seconds < MIN_SECONDS) {
            file.delete();
            Toast.makeText(view.getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        VoiceMessage voice = new VoiceMessage(Uri.fromFile(file), Math.min(seconds, MAX_SECONDS));
        // 旧版的 VoiceMessage.decode 只在内容不为空时读取时长，所以把时长也放进内容
        voice.setContent(String.valueOf(voice.getDuration()));
        TeewonIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, voice), null, null, null);
    }

    /** 界面离开时丢弃正在录的音。 */
    public void destroyRecord() {
        if (recorder != null) {
            release();
            file.delete();
        }
    }

    private void release() {
        if (rootView != null) {
            rootView.removeCallbacks(maxTimeStop);
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
    }
}
