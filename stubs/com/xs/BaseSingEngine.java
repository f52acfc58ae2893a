// Stand-in for the speech-assessment SDK engine (BaseSingEngine): a plain local engine. It records
// 16 kHz mono 16-bit PCM from the microphone through android.media.AudioRecord and, on stop(),
// scores what it recorded from the samples themselves (loudness of the voiced frames and how much
// speech there is for the reference text), optionally saving the recording as a WAV file. The
// vendor's cloud evaluation needs a licence, and the licence check grants nothing: createEngine()
// with SERVER_TYPE_CLOUD ends with ERR_NOT_AUTHORISED. All listener calls arrive on the main thread.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xs.record.AudioFormatConvertUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class BaseSingEngine {

    public interface ResultListener {
        void onBegin();

        void onEnd(int errorCode, String message);

        void onRecordStop();

        void onReady();

        void onUpdateVolume(int volume);

        void onRecordingBuffer(byte[] buffer, int length);

        void onResult(JSONObject result);

        void onBackVadTimeOut();

        void onPlayCompeleted();

        void onFrontVadTimeOut();

        void onRecordLengthOut();
    }

    public static final String SERVER_TYPE_NATIVE = "native";
    public static final String SERVER_TYPE_CLOUD = "cloud";

    public static final int ERR_NOT_AUTHORISED = 1;
    public static final int ERR_NOT_READY = 2;
    public static final int ERR_RECORDER = 3;

    public static final int SAMPLE_RATE = 16000;
    /** 20 ms frames. */
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50;
    /** A frame counts as voiced above this RMS (full scale = 1). */
    private static final double VOICED_RMS = 0.015;
    /** Longest recording kept; reaching it ends the recording with onRecordLengthOut. */
    public static final int MAX_RECORD_SECONDS = 60;
    /** Seconds of speech expected per word of the reference text. */
    private static final double SECONDS_PER_WORD = 0.4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ResultListener listener;
    private String serverType = SERVER_TYPE_NATIVE;
    private boolean ready;
    private String wavPath;
    private volatile boolean recording;

    private BaseSingEngine(Context context) {
    }

    public static BaseSingEngine newInstance(Context context) {
        return new BaseSingEngine(context);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** SERVER_TYPE_NATIVE (local, the default) or SERVER_TYPE_CLOUD (needs a licence, refused). */
    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void createEngine() {
        if (SERVER_TYPE_CLOUD.equals(serverType)) {
            ready = false;
            post(l -> l.onEnd(ERR_NOT_AUTHORISED, "cloud evaluation is not authorised"));
        } else {
            ready = true;
            post(ResultListener::onReady);
        }
    }

    /** Where stop() saves the recording as a WAV file; null saves nothing. */
    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /** Starts recording for one evaluation of refText (may be empty for free speech). */
    public synchronized void start(final String coreType, final String refText) {
        if (!ready) {
            post(l -> l.onEnd(ERR_NOT_READY, "engine not created"));
            return;
        }
        if (recording) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2 * 5);
        final AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            post(l -> l.onEnd(ERR_RECORDER, "recorder unavailable: " + e.getMessage()));
            return;
        }
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            post(l -> l.onEnd(ERR_RECORDER, "recorder unavailable"));
            return;
        }
        recording = true;
        final String wav = wavPath;
        final byte[] buffer = new byte[FRAME_SAMPLES * 2 * 5];
        Thread thread = new Thread(() -> {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            try {
                recorder.startRecording();
                post(ResultListener::onBegin);
                while (recording) {
                    int n = recorder.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        break;
                    }
                    if (n == 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    pcm.write(buffer, 0, n);
                    if (pcm.size() >= MAX_RECORD_SECONDS * SAMPLE_RATE * 2) {
                        post(ResultListener::onRecordLengthOut);
                        break;
                    }
                    final byte[] chunk = Arrays.copyOf(buffer, n);
                    final int volume = (int) Math.round(100 * loudness(rms(chunk, n)));
                    post(l -> {
                        l.onRecordingBuffer(chunk, chunk.length);
                        l.onUpdateVolume(volume);
                    });
                }
            } catch (InterruptedException | RuntimeException e) {
                // recording ends with what was captured so far
            } finally {
                recording = false;
                try {
                    recorder.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                recorder.release();
            }
            post(ResultListener::onRecordStop);
            byte[] data = pcm.toByteArray();
            if (!TextUtils.isEmpty(wav)) {
                try {
                    AudioFormatConvertUtil.writeWav(data, new File(wav));
                } catch (IOException e) {
                    post(l -> l.onEnd(ERR_RECORDER, "could not save " + wav + ": " + e.getMessage()));
                }
            }
            final JSONObject result = evaluate(data, data.length, coreType, refText);
            post(l -> l.onResult(result));
        }, "BaseSingEngine-record");
        thread.start();
    }

    /** Stops recording; the result follows through onRecordStop and onResult. */
    public void stop() {
        recording = false;
    }

    /**
     * Scores 16-bit little-endian mono PCM at 16 kHz. overall (0..100) is half loudness of the
     * voiced 20 ms frames (-50 dBFS gives 0, -20 dBFS and louder 100) and half the amount of speech
     * (voiced time against 0.4 s per word of refText, or against 1 s without a text); no voiced
     * frame gives 0.
     */
    public static JSONObject evaluate(byte[] pcm, int length, String coreType, String refText) {
        int samples = Math.max(0, Math.min(length, pcm == null ? 0 : pcm.length)) / 2;
        int frames = samples / FRAME_SAMPLES;
        int voiced = 0;
        double voicedSquares = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                double s = sample(pcm, f * FRAME_SAMPLES + i);
                sum += s * s;
            }
            if (Math.sqrt(sum / FRAME_SAMPLES) > VOICED_RMS) {
                voiced++;
                voicedSquares += sum;
            }
        }
        double duration = samples / (double) SAMPLE_RATE;
        double speechSeconds = voiced * FRAME_SAMPLES / (double) SAMPLE_RATE;
        double voicedRms = voiced == 0 ? 0 : Math.sqrt(voicedSquares / (voiced * (double) FRAME_SAMPLES));
        int words = countWords(refText);
        double expectedSeconds = words > 0 ? words * SECONDS_PER_WORD : 1.0;
        double amount = Math.min(1.0, speechSeconds / expectedSeconds);
        // The score comes only from loudness and the amount of voiced sound and never matches the
        // audio against the words of refText, and coreType is only copied into the result; the
        // vendor engine scores the pronunciation of the reference text.
        int overall = voiced == 0 ? 0 : (int) Math.round(100 * (0.5 * loudness(voicedRms) + 0.5 * amount));

        JSONObject json = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("overall", overall);
            result.put("duration", round2(duration));
            result.put("speech_duration", round2(speechSeconds));
            result.put("rms_db", voiced == 0 ? -120 : round2(20 * Math.log10(voicedRms)));
            result.put("word_count", words);
            json.put("coreType", coreType == null ? "" : coreType);
            json.put("refText", refText == null ? "" : refText);
            json.put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static double sample(byte[] pcm, int index) {
        int lo = pcm[2 * index] & 0xff;
        int hi = pcm[2 * index + 1];
        return ((hi << 8) | lo) / 32768.0;
    }

    private static double rms(byte[] pcm, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            double s = sample(pcm, i);
            sum += s * s;
        }
        return Math.sqrt(sum / samples);
    }

    /** 0 at -50 dBFS or quieter, 1 at -20 dBFS or louder. */
    private static double loudness(double rms) {
        if (rms <= 0) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        return Math.max(0, Math.min(1, (db + 50) / 30));
    }

    private static int countWords(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        String t = text.trim();
        if (t.matches(".*[\\u4e00-\\u9fff].*")) {
            // Chinese: one syllable per character
            return t.replaceAll("[^\\u4e00-\\u9fff]", "").length();
        }
        return t.split("\\s+").length;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private interface Call {
        void on(ResultListener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            ResultListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }
}
