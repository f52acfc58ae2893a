/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread, writing it to a WAV
 * file and handing every chunk to an IVoiceRecorderListener. start opens the file, arms a
 * countdown on the main thread and runs the read loop. stop, cancel, pause, resume and the
 * countdown only change the shared recording, paused and cancelled flags and the timer, which the
 * loop reads on each pass. When the loop ends, the worker stops the recorder, patches the WAV
 * sizes and reports onCancel or onStop. One shared instance comes from getInstance.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import cn.com.obretec.xiaobilin.modules.aiclassplus.listener.IVoiceRecorderListener;

import com.zalbera.service.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceRecorderManager {

    private static final String TAG = "VoiceRecorderManager";
    private static VoiceRecorderManager instance;
    /**
     * These values set both the WAV header and the chunk size: 1 channel × 16 bits × 16000 Hz
     * gives 32000 bytes per second, so a 100 ms chunk is 3200 bytes.
     */
    private static int channels = 1;  //单通道
    private static int bitsPerSample = 16;
    private static int sampleRate = 16000;
    private static int chunkDurationMs = 100;

    /**
     * start adds one second to this, so the countdown runs 603000 ms.
     */
    private int maxDurationSeconds = 602; // 录音最大时长(秒)

    //是否正在录制
    private boolean recording = false;
    //是否暂停录制
    private boolean paused = false;
    //是否手动取消录制
    private boolean cancelled = false;

    private CountDownTimer countDownTimer;
    /**
     * Updated on every tick, so pause keeps the time still left and resume counts down from it.
     */
    private long remainingMillis;//剩余毫秒数 1秒=1000毫秒

    /**
     * Cleared by reset; the worker thread uses the callback passed to start, not this field.
     */
    private IVoiceRecorderListener listener;

    private VoiceRecorderManager() {
    }

    /**
     * Synchronized so threads asking at the same moment get the same instance.
     */
    public static synchronized VoiceRecorderManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecorderManager();
        }
        return instance;
    }

    /**
     * 取消录音最大时长计时
     */
    private void cancelTimer() {
        Logger.i(TAG, "cancelRecordCountTaskAndTimer.....", false);
        // The field is nulled in finally, so later calls do nothing until a new timer is made.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                countDownTimer = null;
            }
        }
    }

    private void closeWavFile(final RandomAccessFile wav) throws IOException {
        try {
            // The header's two size fields were left as zero: the RIFF size at offset 4 is file
            // length minus 8, and the data size at offset 40 is length minus 44. For 10 s of
            // audio, 320000 data bytes make a 320044-byte file, giving 320036 and 320000.
            wav.seek(4);
            wav.writeInt(Integer.reverseBytes((int) (wav.length() - 8)));
            wav.seek(40);
            wav.writeInt(Integer.reverseBytes((int) (wav.length() - 44)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The file is closed even when patching the sizes fails.
            wav.close();
        }
    }

    private RandomAccessFile openWavFile(final String path) throws IOException {
        RandomAccessFile wav;

        File file = new File(path);
        // An existing file is deleted so the new recording starts empty; otherwise missing parent
        // folders are created.
        if (file.exists()) {
            file.delete();
        } else {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        wav = new RandomAccessFile(file, "rw");

        // RandomAccessFile writes numbers big-endian, so each header value is byte-reversed into
        // WAV's little-endian order; the zero placeholders read the same either way and are filled
        // in by closeWavFile.
        wav.writeBytes("RIFF");
        wav.writeInt(0); // Final file size not known yet, write 0
        wav.writeBytes("WAVE");
        wav.writeBytes("fmt ");
        wav.writeInt(Integer.reverseBytes(16)); // Sub-chunk size,
        wav.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
        wav.writeShort(Short.reverseBytes((short) channels));// Number of channels, 1 for mono, 2 for stereo
        wav.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
        wav.writeInt(Integer.reverseBytes(channels * sampleRate * bitsPerSample / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
        wav.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8))); // Block align, NumberOfChannels*BitsPerSample/8
        wav.writeShort(Short.reverseBytes((short) (channels * bitsPerSample))); // Bits per sample
        wav.writeBytes("data");
        wav.writeInt(0); // Data chunk size not known yet, write 0

        Logger.i(TAG, "fopen--->wav path: " + path, false);
        return wav;
    }

    private void writeAudio(final RandomAccessFile wav, byte[] audiodata, int offsetInBytes, int sizeInBytes)
            throws IOException {
        wav.write(audiodata, offsetInBytes, sizeInBytes);
    }

    /**
     * 开启录音最大时长计时
     */
    @MainThread
    private void startCountDownTimer() {
        Logger.i(TAG, "CountDownTimer start countDownMaxTime....." + remainingMillis, false);
        // Nothing is scheduled once the time is used up, as after stop or onFinish sets it to 0.
        if (remainingMillis <= 0) {
            return;
        }
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(TAG, "CountDownTimer millisUntilFinished....." + millisUntilFinished, false);
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                Logger.i(TAG, "CountDownTimer max time onFinish.....stop record", false);
                remainingMillis = 0;
                // This ends the loop at its next check; because cancelled stays false, the worker
                // reports onStop.
                stop();
            }
        }.start();
    }

    public void cancel() {
        Logger.i(TAG, "cancel.....", false);
        // Set before stop so the worker, on leaving its loop, reports onCancel instead of onStop.
        cancelled = true;
        stop();
    }

    public boolean checkAudioPermissionBelow23() {
        // From API 23 on, the method returns true at once without probing. Below that, it starts a
        // 44100 Hz stereo capture and tries one 1024-byte read, returning true only when recording
        // begins and the read gives a positive byte count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED || audioRecord.getRecordingState()
                == AudioRecord.RECORDSTATE_RECORDING) {

            // A stopped state right after startRecording means capture could not begin.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            }

            byte[] buffer = new byte[1024];
            try {
                int read = audioRecord.read(buffer, 0, 1024);
                if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
                    return false;
                }

                audioRecord.stop();
                audioRecord.release();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isRunning() {
        return recording;
    }

    /**
     * While paused, chunks are still read and passed to onData; only the file write is skipped,
     * and the countdown stops so paused time is not counted.
     */
    public void pause() {
        Logger.i(TAG, "pause.....", false);
        paused = true;
        cancelTimer();
    }

    public void reset() {
        Logger.i(TAG, "reset.....", false);
        listener = null;
        // Read before stop clears the flag.
        boolean working = recording;
        cancelTimer();
        stop();
        // When a session was active, the caller blocks for 200 ms so the worker, which checks the
        // flag after each 100 ms read, has time to leave its loop.
        if (working) {
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        Logger.i(TAG, "resume.....", false);
        paused = false;
        // The timer restarts from remainingMillis only while a session runs; after stop that value
        // is 0, so nothing would start anyway.
        if (recording) {
            startCountDownTimer();
        }
    }

    public void start(final String path, final IVoiceRecorderListener callback) {
        Logger.i(TAG, "start....." + path, false);
        listener = callback;
        cancelled = false;
        recording = true;

        // 602 × 1000 + 1000 = 603000 ms.
        remainingMillis = maxDurationSeconds * 1000 + 1000;//多1秒
        // CountDownTimer delivers its ticks through a Handler, so it is created on the main
        // looper; from any other thread, creation is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startCountDownTimer();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startCountDownTimer();
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                AudioRecord record = null;
                RandomAccessFile file = null;
                // 仅在录音循环正常结束时为 true
                boolean success = false;
                try {
                    // With a null path, audio still streams to onData but no file is written.
                    if (path != null) {
                        file = openWavFile(path);
                    }
                    // The internal buffer is 16000 × 2 × 10 = 320000 bytes, which is 10 s at 32000
                    // bytes per second.
                    record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, sampleRate * 2 * 10);
                    record.startRecording();//开始录音
                    if (callback != null) {
                        callback.onStart(path);
                    }

                    // 1 × 16000 × 16 × 100 / 1000 / 8 = 3200 bytes, one 100 ms chunk.
                    int bufferSize = channels * sampleRate * bitsPerSample * chunkDurationMs / 1000 / 8;
                    byte[] audioData = new byte[bufferSize];
                    int length;
                    // 读缓冲区直到停止
                    while (recording && (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)) {
                        // The same array is refilled for every chunk, so a listener that keeps
                        // data past onData has to copy it.
                        length = record.read(audioData, 0, bufferSize);
                        if (length > 0) {
                            if (callback != null) {
                                callback.onData(audioData, length);
                            }
                            if (file != null && !paused) {
                                writeAudio(file, audioData, 0, length);
                            }
                        }
                    }
                    // After stop, the loop exits with recording false, and success is true only if
                    // the recorder is still in the recording state; success stays false if the
                    // recorder left that state on its own or an exception skipped this line.
                    success = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(TAG, "voice recorder start exception.... " + e.getMessage(), false);
                } finally {
                    // Runs on the worker thread for every ending: stop, cancel, timeout or
                    // exception.
                    cancelTimer();
                    if (record != null) {
                        try {
                            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                                record.stop();
                            }
                            record.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (file != null) {

                        try {
                            // Sizes are patched only after the recorder has stopped, so no further
                            // bytes can arrive.
                            closeWavFile(file);
                        } catch (Exception e) {
                            Logger.i(TAG, "voice recorder fclose exception.... ", false);
                        }
                    }
                    // Flags are cleared before the callbacks, so a listener that checks isRunning
                    // sees false.
                    recording = false;
                    paused = false;
                    if (cancelled) {
                        if (callback != null) {
                            callback.onCancel(path);
                        }
                    } else {
                        if (callback != null) {
                            callback.onStop(path, success);
                        }
                    }
                    cancelled = false;
                }
            }
        }).start();
    }

    public void stop() {
        Logger.i(TAG, "stop.....", false);
        // Only flags change here; the worker notices at its next loop check, after the current
        // read returns.
        recording = false;
        paused = false;
        // Zeroed so a later timer start schedules nothing.
        remainingMillis = 0;
    }
}
