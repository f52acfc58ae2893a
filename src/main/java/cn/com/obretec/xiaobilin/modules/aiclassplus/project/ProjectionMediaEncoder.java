/*
 * Encodes screen content to H.264 ("video/avc") with MediaCodec. Frames come in through an input
 * Surface, and each encoded output buffer goes to a listener as a new byte array. Callers run
 * initEncoder, which picks the bit rate and creates the codec and its Surface, then start, then
 * start encoderThread to drain output. The drain loop rechecks the shared stopped flag between
 * dequeue waits. close sets that flag, joins the thread and then stops and releases the codec.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import cn.com.obretec.xiaobilin.modules.teaching.manager.TeachingManager;

import com.zalbera.service.log.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 使用MediaCodec接口 对屏幕流编码
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProjectionMediaEncoder {
	private static final String TAG = ProjectionMediaEncoder.class.getSimpleName();
	private static final String MIME_TYPE = "video/avc";
	/**
	 * Frames per second requested in the format; with an I-frame interval of 15 seconds this is
	 * about one key frame every 105 frames.
	 */
	private static final int FRAME_RATE = 7; // 帧率
	//高清模式下的码率 带入进行大小调整（如果是标清模式）
	private int bitRate = 2000000;//码率
	private int width;
	private int height;

	private byte[] pendingData = null;
	private boolean stopped; //停止标志
	/**
	 * 1,000,000 microseconds is one second, so each dequeue can block that long and
	 * stopped is only rechecked between waits.
	 */
	private static final long DEQUEUE_TIMEOUT_US = 1000000l;
	/**
	 * Must be set before encoderThread runs, since both the drain loop and its error path call it
	 * with no null check.
	 */
	private IEncodeScreenDataListener listener;//编码成功后的数据回调

	private BufferedOutputStream outputStream;
	private Surface inputSurface;//编码器的输入surface
	private MediaCodec codec;//mediacodec

	public MediaCodec getMediaCodec() {
		return codec;
	}

	public Surface getSurface() {
		return inputSurface;
	}
	public interface IEncodeScreenDataListener {
		public static final int ENCODE_ERROR = -1;
		public void onEncodeScreenDataCallback(byte[] data, int offset);
		public void onError(int state);
	}

	public ProjectionMediaEncoder() {
	}

	 /**
	  * 查找编码器 如果找到其中编码器  就返回这个codecinfo
	  * @return
	  */
	private static  MediaCodecInfo findAvcEncoder() {
		// Walks the platform codec list in order, skips decoders, and returns the first encoder
		// whose supported types include video/avc, ignoring case; returns null if none matches.
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (!codecInfo.isEncoder())
				continue;
			String[] types = codecInfo.getSupportedTypes();
			for (String type : types) {
				if ("video/avc".equalsIgnoreCase(type)) {
					Logger.i(TAG, "MediaCodec-->codecInfo name=" + codecInfo.getName(), false);
					return codecInfo;
				}
			}
		}

		return null;
	}

	 /**
	  * 关闭
	  */
	public void close() throws Exception {
		Logger.d(TAG, "mediacodec begin close...", false);
		stopped = true;
		if (encoderThread != null) {
			// Waits at most 2 s, longer than one dequeue wait, so the thread can see stopped and
			// leave before the codec is stopped and released below.
			encoderThread.join(2000);
		}
		encoderThread = null;
		if (codec != null) {
			codec.stop();
			codec.release();
		}
		Log.d(TAG, "mediacodec end close...");
	}

	 /**
	  * 初始化编码器
	  * @param screenWidth
	  * @param screenHeight
	  * @return
	  */
	@SuppressLint("InlinedApi")	//	-->MediaFormat.KEY_FRAME_RATE
	public boolean initEncoder(int screenWidth, int screenHeight) {
		boolean success =true;//初始化成功

		this.width = screenWidth;
		this.height = screenHeight;
		//根据视频的宽高来确定码率
		if (screenWidth*screenHeight <= 640 * 480) {//如果宽高小于等于640*480
			if(TeachingManager.getInstance().getClarityType() == TeachingManager.TYPE_CLARITY_FLEUNT){//标清
				bitRate = 500000;
			}else {//高清
				bitRate = 1000000;
			}
		} else if (screenWidth*screenHeight <= 1024 * 768) {//如果宽高小于等于1024 * 768
			if(TeachingManager.getInstance().getClarityType() == TeachingManager.TYPE_CLARITY_FLEUNT){//标清
				bitRate = 750000;
			}else {//高清
				bitRate = 1500000;
			}
		} else {
			if(TeachingManager.getInstance().getClarityType() == TeachingManager.TYPE_CLARITY_FLEUNT){//标清
				bitRate = 1000000;
			}else {//高清
				bitRate = 2000000;
			}
		}
		// Only an IOException from codec creation turns into a false result; other exceptions from
		// configure or createInputSurface propagate to the caller.
		try {
			codec = MediaCodec.createEncoderByType(MIME_TYPE);

			MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, screenWidth, screenHeight);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
			// Surface input means frames arrive by rendering into inputSurface rather than by
			// queued input buffers, which is why the drain loop handles only output.
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);//输入是一个surface
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 15); //关键帧（I帧）间隔单位是秒
			format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);//设置码率控制
			format.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 30000);//设定编码器静态屏幕编码时间,此处为静态30秒重复显示上1帧
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

			inputSurface = codec.createInputSurface();//注意，该函数只能在configure(}函数之后和start()函数之前调用。
		} catch (IOException e) {
			Logger.d(TAG, "ProjectionMediaEncoder()-->create mediaCoder error,err msg="+ e.getMessage(), false);
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public void setIEncodeScreenDataListener(IEncodeScreenDataListener listener) {
		this.listener = listener;
	}

	public void start() {
		this.codec.start();
	}

	/**
	 * Created along with the object but started by no method here; run reads codec and its output
	 * buffers at once, so the thread must be started after initEncoder and start.
	 */
	public Thread encoderThread = new Thread() {
		public void run() {

			try{
				ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();//获得编码输出缓冲区
				while (!stopped) {
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();//缓冲区信息
					int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, DEQUEUE_TIMEOUT_US);//mediaCodec异步输出数据到获取的空闲buffers中
					if (encoderStatus >= 0) {
						ByteBuffer outputBuffer = encoderOutputBuffers[encoderStatus];
						int outDataSize = bufferInfo.size;
						// The bytes are copied out before the buffer goes back to the codec, so
						// the listener may keep the array; the second argument is the byte count.
						byte[] outData = new byte[outDataSize];
						outputBuffer.get(outData);
						listener.onEncodeScreenDataCallback(outData, outDataSize);

						outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
						outputBuffer.position(bufferInfo.offset);
						// Each filled index must be handed back, or the codec runs out of output
						// buffers and stops producing.
						codec.releaseOutputBuffer(encoderStatus, false);//释放输出buffers
					} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {//输出缓冲区已更换，需重新获取
						MediaFormat newFormat = codec.getOutputFormat();
						Log.d(TAG, "" + newFormat.toString());
						encoderOutputBuffers = codec.getOutputBuffers();
					} else if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
						Log.d(TAG, "Codec dequeue buffer timed out");
					} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						MediaFormat newFormat = codec.getOutputFormat();
						Log.d(TAG, "output format changed ;format="+ newFormat.toString());
					}
				}
			}catch (Exception e){
				Log.d(TAG, "Codec dequeue buffer exception="+ e.getMessage());
				// Any exception ends the loop for good and is reported once as ENCODE_ERROR.
				stopped = true;
				listener.onError(IEncodeScreenDataListener.ENCODE_ERROR);
			}
		}
	};
}
