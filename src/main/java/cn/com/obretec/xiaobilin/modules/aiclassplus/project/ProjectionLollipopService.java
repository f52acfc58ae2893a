/*
 * Mirrors the device screen into a video encoder and streams the encoded output to a remote host
 * over a socket. startProjection checks the shared status field and opens a connection through
 * ProjectSocketService, passing socketCallable. When the connection succeeds, a quit-listener
 * thread starts and the user info and screen parameters are sent. startVirtualDisplay then feeds a
 * MediaProjection virtual display into the encoder's surface. The encoder hands each chunk back
 * through onEncodeScreenDataCallback, which frames it for the socket. cancel tears everything
 * down, and status moves through canceled, starting, projecting and canceling to decide which
 * calls may proceed.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.LollipopCaptureBaseInfo;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectCommand;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectServiceStatus;
import cn.com.obretec.xiaobilin.modules.teaching.listener.IProjectionEndListener;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.core.SocketServiceException;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;
import com.zalbera.service.net.socket.interfaces.ISocketCallable;
import com.zalbera.service.net.socket.interfaces.ISocketSession;
import com.zalbera.service.net.socket.util.NumberUtil;
import com.zalbera.service.pool.ThreadUtil;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide singleton that also acts as the encoder's data and error listener, so encoder
 * output and failures come back into this object.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProjectionLollipopService implements ProjectionMediaEncoder.IEncodeScreenDataListener {
    /**
     * Fallback video size, ordered by orientation, used by the encoder retry and by the first
     * device-model rule.
     */
    private static final int DEFAULT_SMALL_SIDE = 720;// 视频短边默认长度
    private static final int DEFAULT_LARGE_SIDE = 1280;// 视频长边默认长度
    /**
     * Reconnect ceiling checked in exceptionCaught; the count starts at 1, so connect failures
     * lead to up to nine reconnects before giving up.
     */
    private static final int MAX_CONNECT_TIMES = 10;

    private static final String TAG = "ProjectionLollipopService";

    /**
     * Created lazily in getInstance and kept for the life of the process.
     */
    private static ProjectionLollipopService instance;

    /**
     * Replaced with LollipopCaptureBaseInfo.mediaProjection on every getInstance call, including
     * the internal getInstance(context).cancel() calls.
     */
    private MediaProjection mediaProjection;
    private ProjectionMediaEncoder encoder;

    /**
     * Lifecycle guard: startProjection only proceeds from canceled, and cancel only tears down
     * from starting or projecting.
     */
    private ProjectServiceStatus status = ProjectServiceStatus.canceled;

    protected ReentrantLock lock = new ReentrantLock();

    private WindowManager windowManager;

    private VirtualDisplay virtualDisplay;

    /**
     * One socket wrapper reused across sessions; startProjection cancels any live session on it
     * before reconnecting.
     */
    private final ProjectSocketService socketService = new ProjectSocketService();

    private boolean hasInitialized = false;
    private boolean hasStarted = false;
    private Context context;
    private ProjectCommand command = null;

    //注旋转屏幕会导致屏幕长宽颠倒，此值亦会记录颠倒后的值
    private int deviceWidth = 0;
    /**
     * Filled by loadScreenInfo and possibly replaced by adjustForDeviceModel or the retry in
     * startVirtualDisplay; the same fields size both the parameters sent to the peer and the
     * virtual display.
     */
    private int deviceHeight = 0;

    private int deviceDensityDpi = 0;

    /**
     * bitDepth holds bytes per pixel when it comes from the display's PixelFormat, and is sent as
     * the image depth parameter.
     */
    private float fps=0;
    private int bitDepth=0;

    /**
     * When true, startVirtualDisplay skips the retry at the default size after the first encoder
     * setup fails.
     */
    private boolean retryDisabled = false;
    private int connectTimes = 0;// 连接次数

    private String userId;
    private int screenPos;
    private String ip;
    private int port;//映射端口
    /**
     * Counts consecutive failed frame-header sends; it is reset on a successful send, in cancel
     * and in startProjection.
     */
    private int sendFailCount = 0;

    /**
     * Receives onSuccess once mirroring starts, onFailed on connect, send or encoder failure, and
     * onFinish when the peer sends the quit command.
     */
    private IProjectionEndListener endListener;

    /**
     * Synchronized so that concurrent first calls create only one instance; every call overwrites
     * mediaProjection, so a value set through setMediaProjection lasts only until the next
     * getInstance.
     */
    public static synchronized ProjectionLollipopService getInstance(Context context) {
        if (instance == null) {
            instance = new ProjectionLollipopService(context);
        }
        instance.mediaProjection = LollipopCaptureBaseInfo.mediaProjection;
        return instance;
    }

    /**
     * Kept private so the only way to obtain the service is getInstance; the context is reused to
     * re-fetch the singleton from callbacks.
     */
    private ProjectionLollipopService(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); //获取WINDOW_SERVER
    }



    /**
     * <pre>
     *     针对不同的设备做兼容修改
     * </pre>
     */
    private void adjustForDeviceModel() {
        try {
            String model = Build.MODEL;
            String brand=Build.BRAND;
            Logger.i(TAG, "compatibleHuawei model...." + model, false);
            Logger.i(TAG, "compatibleHuawei brand...." + brand, false);
            if (model == null || brand ==null) return;
            // A zero size means loadScreenInfo has not run, so no rule can match.
            if (deviceWidth <= 0 || deviceHeight <= 0) return;

            // First group: a matched size becomes 720x1280 in the same orientation, e.g. a
            // landscape 1222x800 becomes 1280x720.
            if(("BZK-L00".equals(model)&&"HUAWEI".equals(brand)&&deviceWidth==1222&&deviceHeight==800)
                    ||("BTV-W09".equals(model)&&"HUAWEI".equals(brand)&&deviceWidth==1216&&deviceHeight==800)
                    ||("rk3368-P9".equals(model)&&"Android".equals(brand))) {

                int shortSize = DEFAULT_SMALL_SIDE;
                int longSize = DEFAULT_LARGE_SIDE;

                boolean portrait = deviceWidth < deviceHeight;
                int resultWidth = portrait ? shortSize : longSize;
                int resultHeight = portrait ? longSize : shortSize;
                // Both sides must differ, so a size that already has one side equal to the target,
                // such as 1280x800, is left alone.
                if ((resultWidth != deviceWidth) && (resultHeight != deviceHeight)) {
                    deviceWidth = resultWidth;
                    deviceHeight = resultHeight;
                    Logger.i(TAG, "compatibleHuawei restore with " + shortSize + "p", true);
                }
            }else if(("BAH-W09".equals(model)&&"HUAWEI".equals(brand)&&(deviceWidth==1920&&deviceHeight==1200||deviceWidth==1838&&deviceHeight==1200))
                    ||("BAH-AL00".equals(model)&&"HUAWEI".equals(brand)&&(deviceWidth==1920&&deviceHeight==1200||deviceWidth==1838&&deviceHeight==1200))
                    ||("CPN-AL00".equals(model)&&"HUAWEI".equals(brand)&&(deviceWidth==1920&&deviceHeight==1200||deviceWidth==1838&&deviceHeight==1200))
                    ||(model.startsWith("P102")&&brand.startsWith("P102")&&deviceWidth==1920&&deviceHeight==1200)
                    ||("W100GSH5".equals(model)&&"alps".equals(brand)&&deviceWidth==1920&&deviceHeight==1200)
                    ||("Lenovo TAB 2 A10-70F".equals(model)&&"Lenovo".equals(brand)&&deviceWidth==1920&&deviceHeight==1200)){

                // Second group: a matched 1920x1200 or 1838x1200 becomes 1728x1080 in landscape,
                // or 1080x1728 in portrait.
                int shortSize = 1080;
                int longSize = 1728;

                boolean portrait = deviceWidth < deviceHeight;
                int resultWidth = portrait ? shortSize : longSize;
                int resultHeight = portrait ? longSize : shortSize;
                // Here either side differing is enough to apply the target size.
                if ((resultWidth != deviceWidth) ||
                        (resultHeight != deviceHeight)) {
                    deviceWidth = resultWidth;
                    deviceHeight = resultHeight;
                    Logger.i(TAG, "compatibleHuawei BAH-W09 restore with 1728x1080", true);
                }
            }else if(("Lenovo TB-X616F".equals(model)&&"Lenovo".equals(brand)&&deviceWidth==1920&&deviceHeight==1128)
                    ){
                // Third rule: only the height changes, from 1128 to 960.
                deviceWidth=1920;
                deviceHeight=960;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a frame laid out as [name][value length encoded by NumberUtil.intToBytes][value];
     * this is the framing used for every parameter and exit command. A null name or value throws
     * from the length reads.
     */
    private byte[] appendLengthPrefixed(byte[] name, byte[] value) {
        byte[] lenValueBytes = NumberUtil.intToBytes(value.length);
        int len = name.length + lenValueBytes.length + value.length;
        byte[] sendBytes = new byte[len];
        System.arraycopy(name, 0, sendBytes, 0, name.length);
        System.arraycopy(lenValueBytes, 0, sendBytes, name.length, lenValueBytes.length);
        System.arraycopy(value, 0, sendBytes, name.length + lenValueBytes.length, value.length);
        return sendBytes;
    }

    /**
     * Takes the size, density, refresh rate and depth from LollipopCaptureBaseInfo when its width
     * is nonzero, and otherwise from the default display. It then halves oversized screens and
     * rounds each side down to an even number.
     */
    private void loadScreenInfo() {
        DisplayMetrics metrics = null;

        if (LollipopCaptureBaseInfo.mWidth != 0) {
            deviceWidth = LollipopCaptureBaseInfo.mWidth;
            deviceHeight = LollipopCaptureBaseInfo.mHeight;
            deviceDensityDpi = LollipopCaptureBaseInfo.mDensityDpi;
            fps = LollipopCaptureBaseInfo.mFps;
            bitDepth=LollipopCaptureBaseInfo.mDeepth;
        } else {
            Display display = windowManager.getDefaultDisplay(); // 获取默认显示对象
            metrics = new DisplayMetrics(); // 获取显示屏属性
            display.getMetrics(metrics); // 显示屏属性保存到metrics
            deviceWidth = metrics.widthPixels;
            deviceHeight = metrics.heightPixels;
            deviceDensityDpi = metrics.densityDpi;
            fps=display.getRefreshRate();
            int format=display.getPixelFormat();
            PixelFormat pixelFormat=new PixelFormat();
            // getPixelFormatInfo fills the PixelFormat object, whose bytesPerPixel becomes
            // bitDepth.
            PixelFormat.getPixelFormatInfo(format,pixelFormat);
            bitDepth=pixelFormat.bytesPerPixel;
        }
        Logger.v(TAG, "device screen base info=deepth="+bitDepth+"" +
                " mDensity=" + deviceDensityDpi
                + " deviceWidht=" + deviceWidth
                + "  deviceWidht=" + deviceHeight, true);
        // If either side exceeds 1920, both are halved with a shift, e.g. 2560x1600 becomes
        // 1280x800; a size of exactly 1920 is kept.
        if(deviceWidth>1920||deviceHeight>1920){
            deviceWidth=deviceWidth>>1;
            deviceHeight=deviceHeight>>1;
        }
        // Drops the odd pixel so each side is even, e.g. 1223 becomes 1222.
        if (deviceWidth % 2 != 0) {
            deviceWidth = deviceWidth - 1;
        }

        if (deviceHeight % 2 != 0) {
            deviceHeight = deviceHeight - 1;
        }
    }

    /**
     * Creates a fresh encoder on every call. It succeeds only when initEncoder accepts the current
     * size and a surface exists; only then is this object registered as listener and the encoder
     * started. Exceptions return false.
     */
    private boolean prepareEncoder() {
        boolean result = false;
        try {
            encoder = new ProjectionMediaEncoder();
            if (encoder.initEncoder(deviceWidth, deviceHeight) && encoder.getSurface() != null) {
                encoder.setIEncodeScreenDataListener(this);
                encoder.start();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "prepareEncoder-->exception=" + e.getMessage(), false);
        }
        return result;
    }

    /**
     * Starts a new thread on each successful connect. The thread polls the socket for a four-byte
     * command every 100 ms and leaves the loop only when the quit command arrives or an exception
     * escapes. On quit it cancels the projection and then reports onFinish.
     */
    private void startQuitListener() {
        new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        if (null != socketService) {
                            byte[] recv = new byte[4];
                            int len = socketService.recvData(recv);
                            sleep(100);
                            // Only full four-byte reads are compared, because Arrays.equals
                            // compares the whole buffer; it matches only if the quit constant is
                            // exactly four bytes long.
                            if (len >= 4) {
                                if (Arrays.equals(recv, ProjectCommand.TYPE_PROJECTION_QUIT_COMMAND)) {
                                    Logger.i(TAG, "quitProjectionListen-->close projection cmd sent from pc client,stop pad projection now,quit cmd=" + Arrays.toString(recv), false);
                                    cancel();
                                    if (endListener != null) {
                                        endListener.onFinish();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.v(TAG, "quitProjection listener error msg= " + e.getMessage(), false);
                }
            }
        }.start();
    }

    /**
     * Sets status to projecting before any work, so that onConnectSuccess can tell a real failure
     * from a cancel that ran meanwhile. On failure it retries once at the default size, then
     * mirrors the projection into the encoder surface and starts encoding.
     */
    private boolean startVirtualDisplay() {
        status = ProjectServiceStatus.projecting;
        boolean result = false;
        try {
            boolean prepared = prepareEncoder();
            if (!prepared && !retryDisabled) {
                // Retry example: a portrait 1080x1920 becomes 720x1280; a size that already
                // matches either default side skips the retry.
                boolean portrait = deviceWidth < deviceHeight;
                int shortSize = DEFAULT_SMALL_SIDE;
                int longSize = DEFAULT_LARGE_SIDE;
                int resultWidth = portrait ? shortSize : longSize;
                int resultHeight = portrait ? longSize : shortSize;
                if ((resultWidth != deviceWidth) &&
                        (resultHeight != deviceHeight)) {
                    Logger.i(TAG, "Retrying with " + shortSize + "p", false);
                    deviceWidth = resultWidth;
                    deviceHeight = resultHeight;
                    prepared = prepareEncoder();
                }
            }
            // A null mediaProjection means no display is created, so the method returns false even
            // when the encoder is ready.
            if (prepared && mediaProjection != null) {

                virtualDisplay = mediaProjection.createVirtualDisplay(
                        "Capturing Display",
                        deviceWidth,
                        deviceHeight,
                        deviceDensityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        encoder.getSurface(),
                        null, null);
                // The encoder thread is started only after the virtual display exists, so it never
                // runs without an input surface; as a daemon it does not keep the process alive.
                if (null != virtualDisplay && null != encoder) {
                    Logger.i(TAG, "begin encode screendata.....", false);
                    encoder.encoderThread.setDaemon(true);
                    encoder.encoderThread.start();
                    showToast("\u624b\u673a\u6295\u5c4f\u8fde\u63a5\u6210\u529f");
                    if (endListener != null) {
                        endListener.onSuccess();
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            Logger.i(TAG, "runRecordScreen exception=" + e.getMessage(), false);
        }
        return result;
    }

    /**
     * Sends the user info command, measures and adjusts the screen, then sends device width,
     * device height, image width, image height and depth in that order. It stops at the first
     * failed send and returns false; exceptions pass to onConnectSuccess.
     */
    private boolean sendUserInfoAndParams() throws Exception{

        ProjectCommand startProjectCommnad = new ProjectCommand(ProjectCommand.TYPE_PROJECTION_USERINFO_COMMAND,userId,String.valueOf(screenPos));
        boolean userInfoSent = socketService.sendCommand(startProjectCommnad);
        Logger.i(TAG, "mSocketHandler-->onConnectSuccess--> begin send ProjectCommand.TYPE_PROJECTION_USERINFO_COMMAND-->startProjectCommnad=" + startProjectCommnad.toString(), true);
        if (!userInfoSent) {
            return false;
        }
        // Measurement happens here, after user info succeeds, so the sizes sent are the same ones
        // later used for the virtual display, unless the encoder retry changes them.
        loadScreenInfo();
        adjustForDeviceModel();
        byte[] deviceWidhtBytes = NumberUtil.intToBytes(deviceWidth);
        Logger.i(TAG, "project-->begin send deviceWidht value=" + deviceWidth + ";deviceWidthBytes len=" + deviceWidhtBytes.length, true);
        byte[] sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_DEVICE_WIDTH_COMMAND, deviceWidhtBytes);
        if (!socketService.sendCommand(sendBytes)) {
            return false;
        }

        byte[] deviceHeightBytes = NumberUtil.intToBytes(deviceHeight);
        Logger.i(TAG, "project-->begin send deviceHeight value=" + deviceHeight + ";deviceHeightBytes len=" + deviceHeightBytes.length, true);
        sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_DEVICE_HEIGHT_COMMAND, deviceHeightBytes);
        if (!socketService.sendCommand(sendBytes)) {
            return false;
        }

        // The image size is sent with the same values as the device size.
        byte[] imageWidthBytes = NumberUtil.intToBytes(deviceWidth);
        Logger.i(TAG, "project-->begin send imageWidth value=" + deviceWidth + ";imageWidthBytes len=" + imageWidthBytes.length, true);
        sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_IMAGE_WIDTH_COMMAND, imageWidthBytes);
        if (!socketService.sendCommand(sendBytes)) {
            return false;
        }
        byte[] imageHeightBytes = NumberUtil.intToBytes(deviceHeight);
        Logger.i(TAG, "project-->begin send imagHeight value=" + deviceHeight + ";imageHeightBytes len=" + imageHeightBytes.length, true);
        sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_IMAGE_HEIGHT_COMMAND, imageHeightBytes);
        if (!socketService.sendCommand(sendBytes)) {
            return false;
        }

        byte[] imageDeepthBytes = NumberUtil.intToBytes(bitDepth);
        Logger.i(TAG, "project-->begin send imagDeep value=" + bitDepth + ";imageDeepthBytes len=" + imageDeepthBytes.length, true);
        sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_IMAGE_BITDEEP_COMMAND, imageDeepthBytes);
        if (!socketService.sendCommand(sendBytes)) {
            return false;
        }
        return true;
    }

    /**
     * Socket callbacks drive the session: connect failures trigger reconnects, and a successful
     * connect runs the whole setup.
     */
    private ISocketCallable socketCallable = new ISocketCallable() {
        @Override
        public void exceptionCaught(ISocketSession session, SocketServiceException exception) {
            exception.printStackTrace();
            // Only connect errors are retried; any other socket exception is printed and otherwise
            // ignored.
            if (exception.getErrorCode() == ServiceExceptionCode.socketConnectErrorCode.getCodeValue()) {//如果服务器没启动则10次都连接不上则结束等待时间
                // Trace: after the first failure with connectTimes 1, each failure reconnects and
                // increments the count; the failure seen at 10 cancels, shows a toast and reports
                // onFailed.
                if (connectTimes == MAX_CONNECT_TIMES) {
                    connectTimes = 0;
                    Logger.i(TAG, "mSocketHandler-->connect server failed exceptionCaught-->exception=" + exception.getMessage(), false);
                    // getInstance returns this same singleton and also refreshes mediaProjection.
                    getInstance(context).cancel();
                    showToast("\u624b\u673a\u6295\u5c4f\u5931\u8d25\uff0c\u8bf7\u5f00\u542fPC\u5ba2\u6237\u7aef\u6388\u8bfe\u6216\u68c0\u67e5\u662f\u5426\u5728\u76f8\u540c\u7f51\u6bb5\u73af\u5883");
                    if (endListener != null) {
                        endListener.onFailed();
                    }
                } else {
                    Logger.i(TAG, "mSocketHandler-->try connect server ,but error,exceptionCaught-->exception=" + exception.getMessage() + ";connect times=" + connectTimes + "-->reconnecting..", false);
                    // Passes this same callback so the next failure comes back here.
                    socketService.connectProjectService(ip, port, socketCallable);
                    connectTimes++;
                }
            }
        }

        @Override
        public void setSocketParameter(SocketParameterHolder paramHolder) {
            // Ten-second connect timeout; the socket timeout is set to zero.
            paramHolder.setConnectionTimeOut(10 * 1000);
            paramHolder.setSocketTimeOut(0 * 1000);
        }

        @Override
        public void onConnectSuccess() {
            // The quit listener starts before the parameters are sent, so a quit from the peer is
            // caught even during setup.
            startQuitListener();
            connectTimes = 0;
            Logger.i(TAG, "onConnectSuccess---->begin send image cmd", true);
            try {
                //发送客户端命令开始投屏--》发送图像参数(宽-高)--》执行录屏工作
                if (!sendUserInfoAndParams()) {
                    Logger.i(TAG, "send projection image command failed-->begin start none root projection..", true);
                    getInstance(context).cancel();

                    showToast("\u624b\u673a\u6295\u5c4f\u5931\u8d25\uff1a\u56fe\u50cf\u534f\u8bae\u6570\u636e\u53d1\u9001\u5931\u8d25");
                    if (endListener != null) {
                        endListener.onFailed();
                    }
                } else {
                    Logger.i(TAG, "send projection image command successed-->begin runRecordScreen work..", true);

                    // A failure is reported only while status is still projecting; if cancel ran
                    // meanwhile, status is canceling or canceled and nothing more is done.
                    if (!startVirtualDisplay()&&status==ProjectServiceStatus.projecting) {
                        getInstance(context).cancel();
                        Logger.i(TAG, "runRecordScreen execute failed-->begin start none root projection..", true);
                        showToast("\u624b\u673a\u6295\u5c4f\u5931\u8d25\uff1a\u56fe\u50cf\u7f16\u7801\u5668\u542f\u52a8\u5931\u8d25");
                        if (endListener != null) {
                            endListener.onFailed();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.i(TAG, "runRecordScreen exception=" + e.getMessage(), true);
                getInstance(context).cancel();
                showToast("\u624b\u673a\u6295\u5c4f\u5931\u8d25\uff1a\u56fe\u50cf\u7f16\u7801\u521d\u59cb\u5316\u5f02\u5e38");
                if (endListener != null) {
                    endListener.onFailed();
                }
            }
        }

        // Left empty; incoming commands are read by the quit-listener thread through recvData.
        @Override
        public void dataReceived(ISocketSession session, DataInputStream dis) {

        }
    };

    private void showToast(String toast){
        ToastUtils.showShort(toast);
    }

    /**
     * Resets the counters and always cancels the socket first, even when already canceled. It then
     * tears down the encoder and display only from starting or projecting. If an exception is
     * thrown after status becomes canceling, status stays canceling, and startProjection completes
     * that teardown later.
     */
    public void cancel() {
        Logger.i(TAG, "begin cancel() projectServiceStatus=" + status, true);
        connectTimes = 0;
        sendFailCount=0;
        Logger.i(TAG, "current projectServiceStatus=" + status, false);
        try {
            socketService.getSocketService().cancel();
            if (status == ProjectServiceStatus.canceling || status == ProjectServiceStatus.canceled) {
                return;
            }
            // The synchronized block makes the status check and the change to canceling atomic
            // against startProjection's own synchronized check.
            synchronized (this) {

                if (status != ProjectServiceStatus.projecting && status != ProjectServiceStatus.starting) {
                    Logger.w(TAG, "cancel() projectServiceStatus = " + status);
                } else {

                    status = ProjectServiceStatus.canceling;
                    Logger.i(TAG, "cancel() projectServiceStatus = " + status, true);

                    if (encoder != null) {
                        Logger.i(TAG, "cancel() projectServiceStatus = " + status+";close mediacodec...", true);
                        // Waits 300 ms before closing the encoder; this runs on the caller's
                        // thread, which may be the quit listener or the encoder callback.
                        Thread.sleep(300);
                        encoder.close();
                    }
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                        virtualDisplay = null;
                    }
                    status = ProjectServiceStatus.canceled;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "cancel() projection exception= " + e.getMessage());
        }
        Logger.i(TAG, "end cancel() projectServiceStatus=" + status, true);
    }

    public ProjectServiceStatus getProjectServiceStatus() {
        return status;
    }

    int quality=100;
    int offset=0;
    @Override
    public void onEncodeScreenDataCallback(byte[] dataBytes, final int totalBytesRead) {
        Logger.i(TAG, "project-->recvData len=" + dataBytes + ";len=" + totalBytesRead, false);


        if (!socketService.getSocketService().isCancel()) {
            byte[] countBytes = intToFourBytes(totalBytesRead);
            Logger.i(TAG, "project-->recvDataLenBytes len=" + countBytes.length, false);
            byte[] sendBytes = new byte[ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length + countBytes.length];
            System.arraycopy(ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND, 0, sendBytes, 0, ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length);
            System.arraycopy(countBytes, 0, sendBytes, ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length, countBytes.length);
            if (socketService.sendCommand(sendBytes)) {
                socketService.sendCommand(dataBytes);
                sendFailCount=0;
            } else {
                sendFailCount++;
                Logger.i(TAG, "project-->recvDataLenBytes sendCommand failed....." + sendFailCount, true);
                // Fifteen consecutive header failures stop the projection; any success in between
                // resets the count.
                if (sendFailCount >= 15) {//此处连续15次命令失败则停止投屏
                    cancel();
                    sendFailCount = 0;
                }
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        // Only ENCODE_ERROR while projecting cancels; other codes, or errors during starting or
        // canceling, are ignored.
        if (errorCode == ProjectionMediaEncoder.IEncodeScreenDataListener.ENCODE_ERROR) {
            if(status== ProjectServiceStatus.projecting){
                getInstance(context).cancel();
                Logger.i(TAG, "runRecordScreen execute failed-->begin start none root projection..", true);
            }
        }
    }

    /**
     * Big-endian encoding, e.g. 0x12345678 gives 12 34 56 78 and -1 gives FF FF FF FF; the
     * unsigned shift keeps each byte independent of sign extension.
     */
    private byte[] intToFourBytes(int value) {
        byte[] b = new byte[4];
        b[0] = (byte) (value >>> 24);//最高位
        b[1] = (byte) (value >>> 16);
        b[2] = (byte) (value >>> 8);
        b[3] = (byte) (value);//最低位
        return b;
    }

    /**
     * Sends the exit command with the value 1, framed by appendLengthPrefixed; the send result is
     * only logged, and nothing here changes status.
     */
    public void sendExitCommandToPc(){
        final byte[] exitValueBytes = NumberUtil.intToBytes(1);
        Logger.i(TAG, "project-->begin send exit command to pc", true);
        byte[] sendBytes = appendLengthPrefixed(ProjectCommand.TYPE_PROJECTION_EXIT_COMMAND, exitValueBytes);
        boolean result = socketService.sendCommand(sendBytes);
        Logger.i(TAG, "project-->end send exit command to pc, result = " + result, true);
    }

    /**
     * The value set here is overwritten on the next getInstance call by
     * LollipopCaptureBaseInfo.mediaProjection.
     */
    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    /**
     * Returns true once a connection attempt has been issued, not once it has succeeded; the
     * outcome arrives later through the listener. The listener and connection parameters are
     * stored before the status check, so a rejected call still redirects callbacks of the running
     * session to the new listener.
     */
    public boolean startProjection(final String ip, final int port, final String userId, final int screenPos,IProjectionEndListener listener) {
        this.endListener = listener;
        Logger.i(TAG, "startProjection-->ip=" + ip + ";port=" + port + ";userId=" + userId + ";screenPos=" + screenPos, false);

        this.userId = userId;
        this.screenPos = screenPos;
        this.ip=ip;
        this.port=port;
        sendFailCount=0;

        try {

            if (status == ProjectServiceStatus.projecting || status == ProjectServiceStatus.starting) {
                return false;
            }

            // Finishes a teardown left in canceling by a failed cancel, then waits 350 ms before
            // starting again.
            if (status == ProjectServiceStatus.canceling) {
                try {
                    if (encoder != null) {
                        Logger.i(TAG, "cancel() projectServiceStatus = " + status+";close mediacodec...", true);
                        Thread.sleep(300);
                        encoder.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.w(TAG,"mediaCode.close exception.......");
                }
                if(virtualDisplay!=null){
                    virtualDisplay.release();
                    virtualDisplay=null;
                }
                status=ProjectServiceStatus.canceled;
                ThreadUtil.sleepCurrentThread(350);
                Logger.i(TAG, "startProjection-->projectServiceStatus = " + status, false);
            }

            // The check-and-set runs under the lock, so only one caller can move from canceled to
            // starting.
            synchronized (this) {//防止切换确保可以完成
                if (status != ProjectServiceStatus.canceled) {
                    Logger.w(TAG, "startProjection projectServiceStatus = " + status);
                    return false;
                }
                status = ProjectServiceStatus.starting;
            }

            Logger.w(TAG, "startProjection projectServiceStatus = " + status);

            // A socket session that is still open is cancelled before reconnecting, so only one
            // connection feeds socketCallable.
            if (!socketService.getSocketService().isCancel()) {//说明socketService已经在工作了
                socketService.getSocketService().cancel();
            }
            socketService.connectProjectService(ip, port, socketCallable);

            // Starts the attempt count at 1 so exceptionCaught's limit counts this first connect.
            connectTimes = 1;
            status = ProjectServiceStatus.starting;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(TAG, "startProjection-->exception=" + e.getMessage(), false);
            showToast("\u624b\u673a\u6295\u5c4f\u5931\u8d25\uff1a\u521d\u59cb\u5316\u5f02\u5e38");
            if (endListener != null) {
                endListener.onFailed();
            }
        }

        return false;
    }

}
