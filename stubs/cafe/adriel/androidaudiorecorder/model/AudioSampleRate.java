// Stand-in for Android Audio Recorder (cafe.adriel:androidaudiorecorder, not served by Maven
// Central): the recording sample rate.
package cafe.adriel.androidaudiorecorder.model;

public enum AudioSampleRate {
    /**
     * Only 48000 Hz is defined in this stub, while the library offers several lower rates as well.
     */
    HZ_48000(48000);

    public final int hz;

    AudioSampleRate(int hz) {
        this.hz = hz;
    }
}
