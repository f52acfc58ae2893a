/*
 * Keeps one MediaPlayer at a time behind a lazily created singleton. Each play call first stops
 * and releases the current player, builds a new one, prepares it asynchronously and starts it once
 * ready. play and stopPlayer are synchronized on the instance, so a stop cannot interleave with
 * the swap of the player field.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.media;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.jungle.mediaplayer.base.SimpleMediaPlayerListener;
import com.zalbera.service.log.Logger;

import java.io.IOException;

/**
 * 口语页面的音频播放（单例）：播放本地录音或网络音频，同一时间只播放一个，播完回调 onPlayComplete。
 */
public class AudioRecoder {

    private static final String TAG = "AudioRecoder";

    private static AudioRecoder instance;

    private MediaPlayer player;

    public static synchronized AudioRecoder getInstance() {
        if (instance == null) {
            instance = new AudioRecoder();
        }
        return instance;
    }

    /** 播放本地文件路径或 http 地址 */
    public void play(String fileName) throws IOException {
        play(fileName, null);
    }

    /**
     * 停止正在播放的音频后播放 source；准备失败抛出异常，播完（或播放出错）回调 listener.onPlayComplete。
     */
    public synchronized void play(String source, final SimpleMediaPlayerListener listener) throws IOException {
        stopPlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        // prepareAsync returns at once and playback begins only in this callback, so a returning
        // play does not mean sound has started.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayComplete();
                }
            }
        });
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener; onPlayComplete is called here instead, giving callers one end signal either
        // way.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.i(TAG, "play error what=" + what + " extra=" + extra, false);
                if (listener != null) {
                    listener.onPlayComplete();
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            throw e;
        }
        player = mediaPlayer;
    }

    /** 停止并释放当前播放器，没有播放时什么也不做 */
    public synchronized void stopPlayer() {
        if (player == null) {
            return;
        }
        try {
            // stop throws IllegalStateException while the player is not yet prepared; release must
            // still run, so the exception is swallowed.
            player.stop();
        } catch (IllegalStateException ignored) {
            // 尚未准备好
        }
        player.release();
        player = null;
    }
}
