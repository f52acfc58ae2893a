/*
 * Wraps an Android MediaCodec H.264 encoder: the constructor picks a bit rate from the frame area,
 * configures the codec for semi-planar YUV 4:2:0 input and starts it. Callers push raw frames into
 * YUVQueue, and one worker thread, begun by startEncoder, takes one frame at a time, swaps each
 * pair of chroma bytes and queues it with a timestamp derived from its index. The same thread
 * drains every ready output buffer to the registered listener, and any Throwable in a pass stops
 * the loop and reports ENCODE_ERROR. stopEncoder clears isRuning, waits briefly for the thread,
 * stops and releases the codec, then drops the queue under the shared lock object.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalbera.service.log.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 硬件编码
 *
 */
public class AvcEncoder {
	private MediaCodec codec;
	private int bitRate;
	/**
	 * Wait in microseconds for each output buffer (12000 is 12 ms); the drain loop ends when none
	 * arrives in this time.
	 */
	private int dequeueTimeoutUs = 12000;
	byte[] scratchBuffer = null;
	/**
	 * Lock shared with CameraProjectService.addCameraData and stopEncoder, so a producer sees
	 * either the live queue or null, never a queue being cleared.
	 */
	public static Object object = new Object();
	int width;
	int height;
	int frameRate;
	int frameCount = 0;
	public byte[] configbyte;
	/**
	 * Raw frames waiting for the worker, bounded to queueCapacity; stopEncoder sets it to null.
	 */
	public ArrayBlockingQueue<byte[]> YUVQueue = null;
	private static int queueCapacity = 10;
	private static final String logTag = "MeidaCodec";
	public boolean isRuning = false;

	private IEncodeCameraDataListener encodeListener;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;


	/**
	 * Presentation time in microseconds for the n-th queued frame, computed in long arithmetic:
	 * with frameRate 15, frame 3 gives 3*1000000/15 + 132 = 200132.
	 */
	private long computeTimestampUs(long frameIndex) {
		 return frameIndex * 1000 * 1000 / frameRate + 132;
	}


	public AvcEncoder(int width, int height, int frameRate,int radteT) {
		Logger.i(logTag,"project-->AvcEncoder width="+width+";height="+height+";framerate="+frameRate, false);
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;

		// Bit rate tiers by pixel count: 800x600 is 480000 pixels, above 307200 but within 786432,
		// so 900 kbit/s; 1280x720 is 921600 pixels, so 1.2 Mbit/s.
		if (width*height <= 640*480) {
			bitRate = 600*1000;
		} else if (width*height <= 1024*768) {
			bitRate = 900*1000;
		} else {
			bitRate = 1200*1000;
		}
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		// The codec is given a fixed 7 fps, separate from frameRate, which only feeds timestamps;
		// KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every 25 seconds.
		int fixFrameRate = 7;
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fixFrameRate);
		int iFrameInterval = 25;
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
		mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

		try {
			// If creation throws IOException the stack trace is printed, codec stays null and
			// configure below throws out of the constructor.
			codec = MediaCodec.createEncoderByType("video/avc");
		} catch (IOException e) {
			e.printStackTrace();
		}
		YUVQueue = new ArrayBlockingQueue<byte[]>(queueCapacity);
		codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		codec.start();
	}

	/**
	 * Copies the luma plane as is and swaps the two bytes of every chroma pair. For 4x2, luma is
	 * bytes 0..7 and chroma 8..11: des[8]=src[9], des[9]=src[8], des[10]=src[11], des[11]=src[10].
	 * Source must hold width*height*3/2 bytes; a null array returns without writing.
	 */
	private void convertYuvLayout(byte[] sourceByte,byte[] desByte,int width,int height) {
		if(sourceByte == null || desByte == null) return;
		int yBuffSize = width * height;
		int yOddOffset = 0;
		int uOddOffset = yBuffSize;

		System.arraycopy(sourceByte, 0, desByte, 0, yBuffSize);

		for (int i = 0; i < yBuffSize; i++) {
			desByte[yOddOffset + i] = sourceByte[i];
		}
		for (int i = 0; i < yBuffSize / 2; i += 2) {
			desByte[uOddOffset + i + 1] = sourceByte[yBuffSize + i];
		}
		for (int i = 0; i < yBuffSize / 2; i += 2) {
			desByte[uOddOffset + i] = sourceByte[yBuffSize + i + 1];
		}
	}

	/**
	 * Callbacks run on the encoder thread; onError receives ENCODE_ERROR.
	 */
	public interface IEncodeCameraDataListener {
		int ENCODE_ERROR = -1;
		void onEncodeCameraDataCallback(byte[] encodedData,int size);
		void onError(int errorCode);
	}

	public void setEncodeCameraDataListener(IEncodeCameraDataListener encodeListener) {
		this.encodeListener = encodeListener;
	}


	private Thread encoderThread = new Thread(new Runnable() {
		@Override
		public void run() {
			isRuning = true;
            Logger.i(logTag,"project startEncoder->encoderThread started isRuning="+isRuning, false);
			byte[] input = null;
			// Counts frames accepted by the codec and feeds their timestamps; once above zero,
			// passes keep draining output even without new input.
			long generateIndex = 0;
			while (isRuning) {
				if (YUVQueue != null && YUVQueue.size() >0){
					byte[] sourceByte = YUVQueue.poll();
					// Size of one 4:2:0 frame, e.g. 640x480 gives 460800 bytes.
					int yuvLength = width * height * 3 / 2;
					byte[] desBuffer = new byte[yuvLength];
					convertYuvLayout(sourceByte,desBuffer,width, height);
					input = desBuffer;
                    Logger.i(logTag,"project startEncoder->input size="+input.length, false);
				}
				// After the first frame every pass drains the codec, but a frame is queued only once.
				if (input != null || generateIndex > 0) {

					try {
						long startMs = System.currentTimeMillis();
						ByteBuffer[] inputBuffers = codec.getInputBuffers();
						ByteBuffer[] outputBuffers = codec.getOutputBuffers();
						// A timeout of -1 blocks until an input buffer is free. With no new frame no
						// buffer is taken.
						int inputBufferIndex = input == null ? -1 : codec.dequeueInputBuffer(-1);
						if (inputBufferIndex >= 0) {
							long pts = computeTimestampUs(generateIndex);
							ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
							inputBuffer.clear();
                            Logger.i(logTag,"project startEncoder->inputBuffer remain size="+inputBuffer.remaining(), false);
							inputBuffer.put(input, 0, input.length);
							codec.queueInputBuffer(inputBufferIndex, 0, input.length, pts, 0);
							// The frame is dropped from input only after the codec has taken it.
							generateIndex += 1;
							input = null;
						}

						MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
						// Any negative result, including the codec's info codes, ends the drain
						// for this pass.
						int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, dequeueTimeoutUs);
						while (outputBufferIndex >= 0) {
							ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
							// Exactly bufferInfo.size bytes are copied out before the buffer is
							// handed back to the codec.
							byte[] outData = new byte[bufferInfo.size];
							outputBuffer.get(outData);
							if(encodeListener != null) {
								encodeListener.onEncodeCameraDataCallback(outData,bufferInfo.size);
							}
							codec.releaseOutputBuffer(outputBufferIndex, false);
							outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, dequeueTimeoutUs);
						}

					}catch(Throwable t) {
						// The loop ends after any failure; the codec itself is left for
						// stopEncoder to stop and release.
						isRuning = false;
						if(encodeListener != null) {
							encodeListener.onError(IEncodeCameraDataListener.ENCODE_ERROR);
						}
						t.printStackTrace();
					}
				} else {
					try {
						// Nothing queued yet and no frame ever encoded: check again every 500 ms.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	});

	/**启动编码线程
	 * */
	public void startEncoder() {
		// Waits until any earlier run of the thread ends before starting it. A Thread can be
		// started only once, so a second call on the same encoder throws
		// IllegalThreadStateException, which this method does not catch.
		if(encoderThread != null) {
			try {
				while(encoderThread.isAlive()) {
					encoderThread.join();
				}
			} catch (Exception e) {
                Logger.i(logTag,"startEncoder->end encoderThread exception=" + e.getMessage(), true);
				e.printStackTrace();
			}
			encoderThread.start();
		}
	}
	
	/**
	 * 关闭编码操作
	 * */
	public void stopEncoder() {
		try {
			// Clearing the flag first lets the loop exit; the join waits at most 500 ms before the
			// codec is stopped.
			isRuning = false;
			if(encoderThread != null) {
				encoderThread.join(500);
			}
			
			if (codec != null) {
				codec.stop();
				codec.release();
			}
			
			synchronized (object) {
				if (YUVQueue != null) {
					YUVQueue.clear();
					YUVQueue = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
