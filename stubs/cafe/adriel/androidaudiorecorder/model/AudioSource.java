// Stand-in for Android Audio Recorder (cafe.adriel:androidaudiorecorder, not served by Maven
// Central): the recording input.
package cafe.adriel.androidaudiorecorder.model;

import android.media.MediaRecorder;

public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC);

    public final int source;

    AudioSource(int source) {
        this.source = source;
    }
}
