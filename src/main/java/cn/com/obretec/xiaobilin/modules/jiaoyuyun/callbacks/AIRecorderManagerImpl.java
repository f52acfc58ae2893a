/*
 * Records microphone audio or plays a PCM file as 16 kHz mono 16-bit audio, on a thread from the
 * ThreadUtil pool. Both start and playback call stop, then beginRun, which increments a generation
 * counter. Each worker loop keeps going only while running is true and its captured generation is
 * still the newest, so starting a new run makes any older loop exit. endRun clears running only
 * for the newest run, so a late cleanup from an old worker cannot switch off a newer run.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.IServiceTask;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records or plays 16 kHz mono 16-bit PCM on a pooled worker thread. Only one run is active at a
 * time, because each start or playback begins a new run that ends any earlier one.
 */
public class AIRecorderManagerImpl  implements IAiRecorderManager {

    private static final String TAG = "AIRecorderManagerImpl";

    private static int channelCount = 1;
    private static int bitsPerSample = 16;
    private static int sampleRate = 16000;
    /**
     * One chunk is 100 ms of audio, so bufferLen = 1 * 16000 * 16 * 100 / 1000 / 8 = 3200 bytes.
     */
    private static int bufferDurationMs = 100;

    /**
     * volatile so that a worker loop sees a stop() made on another thread at its next check.
     */
    private volatile boolean running = false;
    private IServiceTask<Void> task = null;
    /**
     * Each worker compares this counter against the value it captured when its run began.
     */
    private volatile int generation = 0;

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Synchronized with endRun, so setting running and incrementing the counter cannot interleave
     * with an endRun check. The first run gets 1, the next gets 2, and so on.
     */
    private synchronized int beginRun() {
        running = true;
        return ++generation;
    }

    /**
     * Suppose run 1 is stopped and run 2 then starts, making generation 2. When run 1's finally
     * calls endRun(1), the check fails, so running stays true for run 2.
     */
    private synchronized void endRun(int gen) {
        if (gen == generation) {
            running = false;
        }
    }

    @Override
    public int playback(final String pcmFile) {
        LogUtils.i(TAG, "playback() path = " + pcmFile, Boolean.FALSE);
        // stop runs before the null check, so a null path still ends the current run and then
        // returns -1 without starting a new one.
        stop();
        if (pcmFile == null) {
            return -1;
        }
        // The generation is captured before the task is submitted, so the worker checks against
        // its own run and not a later one.
        final int gen = beginRun();
        task = ThreadUtil.execute(new IRunnableExecuteWork() {
            @Override
            public void run() {
                AudioTrack playback = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    /**跳过44字节的WAV文件头*/
                    int position = 44;
                    // 3200 bytes, raised to the AudioTrack minimum buffer size if that minimum is
                    // larger.
                    int bufferLen = (channelCount * sampleRate * bitsPerSample * bufferDurationMs) / 1000 / 8;
                    int playbackBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    if (playbackBufferSize > bufferLen) {
                        bufferLen = playbackBufferSize;
                    }
                    byte[] watermarkAudioBuffer = new byte[bufferLen];
                    playback = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferLen, AudioTrack.MODE_STREAM);
                    randomAccessFile = new RandomAccessFile(pcmFile, "r");
                    randomAccessFile.seek(position);
                    playback.play();
                    // The loop ends at end of file (read returns -1), after stop(), or when a
                    // newer run has started.
                    while (running && gen == generation) {
                        int readLen = randomAccessFile.read(watermarkAudioBuffer, 0, watermarkAudioBuffer.length);
                        if (readLen == -1) {
                            break;
                        }
                        playback.write(watermarkAudioBuffer, 0, readLen);
                    }
                    playback.flush();
                } catch (Exception e) {
                    LogUtils.w(TAG, "playback() catch ", e);
                } finally {
                    try {
                        // endRun comes first, so the run counts as finished even if releasing the
                        // track or closing the file fails. An IOException from close is only
                        // logged.
                        endRun(gen);
                        if (playback != null) {
                            if (playback.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                playback.stop();
                            }
                            playback.release();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException ex) {
                        LogUtils.w(TAG, "playback() finally catch ", ex);
                    }
                }
            }
        });
        return 0;
    }

    @Override
    public int start(final String pcmFile, final RecorderCallback listener) {
        LogUtils.i(TAG, "start: path = " + pcmFile, Boolean.FALSE);
        // Unlike playback, a null path is allowed here; it only skips writing the audio to a file.
        stop();
        final int gen = beginRun();
        task = ThreadUtil.execute(new IRunnableExecuteWork() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                AudioRecord record = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    int sourceId = MediaRecorder.AudioSource.DEFAULT;
                    if (pcmFile != null) {
                        randomAccessFile = LinceseFileUtils.fopen(pcmFile);
                    }
                    // 320000 bytes holds 10 seconds of audio at 32000 bytes per second (16000
                    // samples of 2 bytes each).
                    int bufferSize = 320000;
                    record = new AudioRecord(sourceId, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                    record.startRecording();
                    if (listener != null) {
                        listener.onStarted();
                    }
                    /**音频数据长度*/
                    int bufferLen = (channelCount * sampleRate * bitsPerSample * bufferDurationMs) / 1000 / 8;
                    byte[] buffer = new byte[bufferLen];
                    // The recording-state check also ends the loop if startRecording did not put
                    // the recorder into the recording state.
                    while (running && gen == generation && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        int readLen = record.read(buffer, 0, buffer.length);
                        // A read that returns zero or a negative error code is skipped, and the
                        // loop reads again.
                        if (readLen > 0) {
                            if (listener != null) {
                                // The same array is reused for every read, so only its first
                                // readLen bytes are valid, and only until the next read.
                                listener.onData(buffer, readLen);
                            }
                            if (randomAccessFile != null) {
                                LinceseFileUtils.fwrite(randomAccessFile, buffer, 0, readLen);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "start catch ", e);
                } finally {
                    // Everything here runs even if building the AudioRecord threw. The order is:
                    // end the run, release the recorder, close the file, then notify the listener.
                    endRun(gen);
                    if (record != null) {
                        if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                            record.stop();
                        }
                        record.release();
                    }
                    if (randomAccessFile != null) {
                        try {
                            LinceseFileUtils.fclose(randomAccessFile);
                        } catch (IOException e) {
                            LogUtils.w(TAG, "start finally catch ", e);
                        }
                    }
                    // onStopped comes after the file is closed, so the listener sees the finished
                    // file. It is called even when recording failed.
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            }
        });

        return 0;
    }

    /**
     * 停止录音
     */
    @Override
    public int stop() {
        // This only clears the flag. The worker sees it at its next loop check and releases its
        // resources after stop has already returned.
        running = false;
        return 0;
    }

    // 录音回调
    public interface RecorderCallback {

        /**
         * 开始录制
         */
        void onStarted();

        /**
         * PCM数据
         *
         * @param data
         */
        void onData(byte[] data, int len);

        /**
         * 录制终止
         */
        void onStopped();
    }
}
