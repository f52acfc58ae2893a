/*
 * Base for screen projection services: it gathers the screen's size, density, refresh rate and
 * bytes per pixel, and sends a fixed header sequence over its own ProjectSocketService.
 * sendImageCommand sends user info first, then reads the screen info, then sends device width,
 * device height, image width, image height and depth, each framed by constractNetBytes. It stops
 * at the first send that fails. Subclasses supply startProjection and cancel.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.LollipopCaptureBaseInfo;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectCommand;

import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.util.NumberUtil;

/**
 * 投屏服务基类
 *
 */
@SuppressWarnings("ALL")
public abstract class ProjectAbstractService {

	private static final String logTag = "ProjectAbstractService";

	/**
	 * Read only when LollipopCaptureBaseInfo.mWidth is 0; it must be set by then or
	 * getDefaultDisplay cannot be called.
	 */
	protected WindowManager mWindowManager;
	private final ProjectSocketService socketService = new ProjectSocketService();
	/**
	 * Filled by getDeviceScreenBaseInfo, after any halving.
	 */
	protected int deviceWidht = 0;
	protected int deviceHeight = 0;
	protected int mDensity = 0;
	protected float mFramerate = 0.0f;
	protected int mDeepth = 0;
	protected String mUserId;
	protected int mScreenPosition;

	/**
	 * Frame layout is header, content length as NumberUtil bytes, then content; the result length
	 * is the sum of all three.
	 */
	protected byte[] constractNetBytes(byte[] commandHeader, byte[] content) {
		byte[] lenBytes = NumberUtil.intToBytes(content.length);
		byte[] resultCommand = new byte[commandHeader.length + lenBytes.length + content.length];
		System.arraycopy(commandHeader, 0, resultCommand, 0, commandHeader.length);
		System.arraycopy(lenBytes, 0, resultCommand, commandHeader.length, lenBytes.length);
		System.arraycopy(content,0,resultCommand,commandHeader.length
				+ lenBytes.length,content.length);
		return resultCommand;
	}

	/**开始投屏
	 * @userId 当前用户ID
	 * */
	public abstract boolean startProjection(String ip,int port,String userId,int screenPosition);

	/**
	 * Big-endian packing: 1920 is 0x780 and gives 00 00 07 80.
	 */
	protected byte[] intToBytes(int num) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (num >>> 24);// 取最高8位放到0下标
		bytes[1] = (byte) (num >>> 16);// 取次高8为放到1下标
		bytes[2] = (byte) (num >>> 8); //取次低8位放到2下标
		bytes[3] = (byte) (num);       //取最低8位放到3下标
		return bytes;
	}

	protected void getDeviceScreenBaseInfo() {
		// A nonzero captured width means every value, frame rate and depth included, comes from
		// LollipopCaptureBaseInfo rather than the display.
		if(LollipopCaptureBaseInfo.mWidth != 0) {
			deviceWidht = LollipopCaptureBaseInfo.mWidth;
			deviceHeight = LollipopCaptureBaseInfo.mHeight;
			mDensity = LollipopCaptureBaseInfo.mDensityDpi;
			mFramerate = LollipopCaptureBaseInfo.mFps;
			mDeepth = LollipopCaptureBaseInfo.mDeepth;
		}else {
			Display display = mWindowManager.getDefaultDisplay();
			DisplayMetrics realMetrics = new DisplayMetrics();
			display.getMetrics(realMetrics);
			deviceWidht = realMetrics.widthPixels;
			deviceHeight = realMetrics.heightPixels;
			mDensity = realMetrics.densityDpi;
			mFramerate = display.getRefreshRate();
			int pixelFormat = display.getPixelFormat();
			PixelFormat formatInfo = new PixelFormat();
			PixelFormat.getPixelFormatInfo(pixelFormat, formatInfo);
			// Depth here is bytes per pixel for the display's pixel format, not bits.
			mDeepth = formatInfo.bytesPerPixel;
		}
		Logger.v(logTag,"device screen base info=deepth="+mDeepth+" mDensity="+mDensity+" deviceWidht="
				+deviceWidht+"  deviceWidht="+deviceHeight,true);

		// Either side over 1920 halves both, keeping the aspect ratio: 2560x1600 becomes 1280x800,
		// while 1920x1080 is unchanged. Halving happens once, so 4096 becomes 2048, still above
		// 1920.
		if(deviceWidht > 1920 || deviceHeight > 1920) {
			deviceWidht = deviceWidht >> 1;
			deviceHeight = deviceHeight >> 1;
		}
	}

	protected boolean sendImageCommand() throws Exception {
		boolean result = true;
		/**发送投影指令信息*/
		ProjectCommand startProjectCommnad = new ProjectCommand(ProjectCommand.TYPE_PROJECTION_USERINFO_COMMAND,mUserId,
				String.valueOf(mScreenPosition));
		// Screen info is read only after this user-info command is sent; a false result returns
		// before anything else is sent.
		result = socketService.sendCommand(startProjectCommnad);
		Logger.i(logTag, "mSocketHandler-->onConnectSuccess--> begin send ProjectCommand.TYPE_PROJECTION_USERINFO_COMMAND" +
				"-->startProjectCommnad=" + startProjectCommnad.toString(), true);
		if(!result) return result;
		this.getDeviceScreenBaseInfo();

		/**发送宽度数据**/
		byte[] deviceWidthBytes = NumberUtil.intToBytes(deviceWidht);
		Logger.i(logTag, "project-->begin send deviceWidht value=" + deviceWidht
				+ ";deviceWidthBytes len=" + deviceWidthBytes.length, true);
		byte[] deviceWidthBytesFinally = constractNetBytes(ProjectCommand.TYPE_DEVICE_WIDTH_COMMAND,deviceWidthBytes);
		// Each later send returns false at the first failure, leaving the remaining commands
		// unsent; exceptions from the socket pass to the caller.
		result = socketService.sendCommand(deviceWidthBytesFinally);
		if(!result) return result;
		/**发送高度**/
		byte[] deviceHeightBytes = NumberUtil.intToBytes(deviceHeight);
		Logger.i(logTag, "project-->begin send deviceHeight value=" + deviceHeight
				+ ";deviceHeightBytes len=" + deviceHeightBytes.length, true);
		byte[] deviceHeightBytesFinally = constractNetBytes(ProjectCommand.TYPE_DEVICE_HEIGHT_COMMAND,deviceHeightBytes);
		result = socketService.sendCommand(deviceHeightBytesFinally);
		if(!result) return result;
		/**image 宽度*/
		byte[] imageWidthBytes = NumberUtil.intToBytes(deviceWidht);
		Logger.i(logTag, "project-->begin send imageWidth value=" + deviceWidht
				+ ";imageWidthBytes len=" + imageWidthBytes.length, true);
		byte[] imageWidthBytesFinally = constractNetBytes(ProjectCommand.TYPE_IMAGE_WIDTH_COMMAND,imageWidthBytes);
		result = socketService.sendCommand(imageWidthBytesFinally);
		if(!result) return result;
		/**image 高度*/
		byte[] imageHeightBytes = NumberUtil.intToBytes(deviceHeight);
		Logger.i(logTag, "project-->begin send imagHeight value=" + deviceHeight
				+ ";imageHeightBytes len=" + imageHeightBytes.length, true);
		byte[] imageHeightBytesFinally = constractNetBytes(ProjectCommand.TYPE_IMAGE_HEIGHT_COMMAND,imageHeightBytes);
		result = socketService.sendCommand(imageHeightBytesFinally);
		if(!result) return result;
		/**图片位深**/
		byte[] imageDeepBytes = NumberUtil.intToBytes(mDeepth);
		Logger.i(logTag, "project-->begin send imagDeep value=" + mDeepth
				+ ";imageDeepthBytes len=" + imageDeepBytes.length, true);
		byte[] imageDeepBytesFinally = constractNetBytes(ProjectCommand.TYPE_IMAGE_BITDEEP_COMMAND,imageDeepBytes);
		result = socketService.sendCommand(imageDeepBytesFinally);
		if(!result) return result;
		return result;
	}
	/**发送模块退出指令*/
	public abstract void cancel();
}
