package com.zalbera.imsdk.imkit.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 语音消息播放（一次只播一条）。
 */
public class AudioPlayManager {

    /** 播放结束或被停止时回调。 */
    public interface OnPlayListener {
        void onComplete(Uri uri);
    }

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private Uri playingUri;
    private OnPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, Uri uri, OnPlayListener playListener) {
        stopPlay();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, uri);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    stopPlay();
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
            playingUri = uri;
            listener = playListener;
        } catch (IOException | RuntimeException e) {
            mp.release();
            if (playListener != null) {
                playListener.onComplete(uri);
            }
        }
    }

    public void stopPlay() {
        MediaPlayer mp = player;
        Uri uri = playingUri;
        OnPlayListener l = listener;
        player = null;
        playingUri = null;
        listener = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
        if (l != null) {
            l.onComplete(uri);
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    /** 没有通话占用音频时为 true。 */
    public boolean isInNormalMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null || am.getMode() == AudioManager.MODE_NORMAL;
    }

    /** 正在网络通话（VoIP）时为 true。 */
    public boolean isInVOIPMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }
}
