/*
 * Records 16 kHz mono 16-bit audio from the default source, or plays such audio back from a file,
 * each on a pooled worker thread. start() and playback() both call stop() and then beginSession(),
 * which bumps the session counter. Each worker loop runs only while running is set and its
 * captured session number is still current, so a newer call makes an older worker leave its loop.
 * Recorded chunks go to the callback and, when a path is given, to a file. Callers get 0 back at
 * once, before any audio work has happened.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.IServiceTask;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AIRecorderManagerImpl implements IAiRecorderManager {

	/**
	 * Called on the worker thread: onStarted once capture begins, onData for each read that
	 * returned bytes, and onStopped from the cleanup path even after a failure.
	 */
	public interface RecorderCallback {
		void onStarted();

		void onData(final byte[] data, final int dataSize);

		void onStopped();
	}

	private static final String TAG = "AIRecorderManagerImpl";

	private static int CHANNEL_COUNT = 1;
	private static int BITS_PER_SAMPLE = 16;
	private static int SAMPLE_RATE = 16000;
	private static int BUFFER_DURATION_MS = 100;

	/**
	 * Volatile because the worker threads read it; stop() clears it, and so does a worker that
	 * finishes while its session is still current.
	 */
	private volatile boolean running = false;

	private volatile int session = 0;

	/**
	 * Makes a new session current; a worker from an earlier session sees its captured number
	 * differ and ends its loop.
	 */
	private synchronized int beginSession() {
		running = true;
		return ++session;
	}

	/**
	 * Only the current session may clear running, so an old worker that finishes late does not
	 * stop one started after it.
	 */
	private synchronized void endSession(int mySession) {
		if (mySession == session) {
			running = false;
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public int start(final String path, final RecorderCallback callback) {
		final String gunnxVoicePath = path;
		Logger.i(TAG, "start: path = " + gunnxVoicePath, false);
		stop();
		final int mySession = beginSession();
		workTask = ThreadUtil.execute(new IRunnableExecuteWork() {
			@Override
			public void run() {
				RandomAccessFile fd = null;
				AudioRecord audioRecord = null;
				android.os.Process.setThreadPriority(-19);
				try {
					if (gunnxVoicePath != null) {
						fd = LinceseFileUtils.fopen(gunnxVoicePath);
					}
					// The 320000-byte internal buffer holds 10 seconds of audio: 320000 / (16000
					// samples per second × 2 bytes).
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
							AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 320000);
					audioRecord.startRecording();
					if (callback != null) {
						callback.onStarted();
					}
					// One chunk is 100 ms of audio: 16000 × 1 × 16 × 100 / 1000 / 8 = 3200 bytes.
					byte[] pcm_data = new byte[SAMPLE_RATE * CHANNEL_COUNT * BITS_PER_SAMPLE * BUFFER_DURATION_MS
							/ 1000 / 8];
					while (running && mySession == session
							&& audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						int bytesRead = audioRecord.read(pcm_data, 0, pcm_data.length);
						// Only the bytes actually read are passed on; a zero or negative result is
						// skipped and the loop reads again.
						if (bytesRead > 0) {
							if (callback != null) {
								callback.onData(pcm_data, bytesRead);
							}
							if (fd != null) {
								LinceseFileUtils.fwrite(fd, pcm_data, 0, bytesRead);
							}
						}
					}
				} catch (Exception e) {
					Logger.w(TAG, "start catch ", e);
				} finally {
					// Runs on every exit path; the session ends before the recorder is released,
					// so isRunning reports false once capture has stopped.
					endSession(mySession);
					if (audioRecord != null) {
						if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
							audioRecord.stop();
						}
						audioRecord.release();
					}
					try {
						if (fd != null) {
							LinceseFileUtils.fclose(fd);
						}
					} catch (IOException e) {
						Logger.w(TAG, "start finally catch ", e);
					}
					// onStopped is called even when opening the file or creating the recorder
					// threw.
					if (callback != null) {
						callback.onStopped();
					}
				}
			}
		});
		return 0;
	}

	@Override
	public int stop() {
		running = false;
		return 0;
	}

	private IServiceTask<Void> workTask = null;

	@Override
	public int playback(final String path) {
		Logger.i(TAG, "playback() path = " + path, false);
		stop();
		int ret = -1;
		// A null path returns -1 only after stop(), so an earlier worker has already been told to
		// end.
		if (path == null) {
			return ret;
		}
		final int mySession = beginSession();
		workTask = ThreadUtil.execute(new IRunnableExecuteWork() {
			@Override
			public void run() {
				AudioTrack audioTrack = null;
				RandomAccessFile fd = null;
				// Same 3200-byte, 100 ms chunk as recording; the read buffer is the larger of this
				// and the track's minimum buffer size.
				int dataChunkSize = SAMPLE_RATE * CHANNEL_COUNT * BITS_PER_SAMPLE * BUFFER_DURATION_MS / 1000 / 8;
				int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				if (bufferSize <= dataChunkSize) {
					bufferSize = dataChunkSize;
				}
				byte[] pcm_data = new byte[bufferSize];
				try {
					audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
							AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
							AudioTrack.MODE_STREAM);
					fd = new RandomAccessFile(path, "r");
					// skip the 44-byte WAV header
					fd.seek(44);
					audioTrack.play();
					// Ends at end of file, or when stop(), start() or another playback() replaces
					// this session.
					while (running && mySession == session) {
						int n = fd.read(pcm_data, 0, pcm_data.length);
						if (n != -1) {
							audioTrack.write(pcm_data, 0, n);
						} else {
							break;
						}
					}
					audioTrack.flush();
				} catch (Exception e) {
					Logger.w(TAG, "playback() catch ", e);
				} finally {
					try {
						// Clearing the flag here, unless a newer session has started, marks playback
						// finished even when it ended on an error.
						endSession(mySession);
						if (audioTrack != null) {
							if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
								audioTrack.stop();
							}
							audioTrack.release();
						}
						if (fd != null) {
							fd.close();
						}
					} catch (IOException e) {
						Logger.w(TAG, "playback() finally catch ", e);
					}
				}
			}
		});
		return 0;
	}
}
