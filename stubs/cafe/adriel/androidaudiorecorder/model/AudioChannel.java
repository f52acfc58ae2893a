// Stand-in for Android Audio Recorder (cafe.adriel:androidaudiorecorder, not served by Maven
// Central): mono or stereo recording.
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    /**
     * Only STEREO is defined in this stub, while the library also offers MONO.
     */
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2);

    public final int config;
    public final int count;

    AudioChannel(int config, int count) {
        this.config = config;
        this.count = count;
    }
}
