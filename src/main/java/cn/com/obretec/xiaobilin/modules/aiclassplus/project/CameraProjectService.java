/*
 * Singleton that streams camera frames to a PC as H.264. startProjection records the target and
 * resolution, moves status from canceled to starting, builds an AvcEncoder and a
 * ProjectNioSocketService loaded with the header commands, and starts the socket thread once its
 * channel opens. When the socket reports the header sent, the encoder is attached and started and
 * status becomes projecting. Camera frames then flow from addCameraData into the encoder queue,
 * and each encoded buffer is framed and offered to the socket's H.264 queue. An encoder failure
 * while projecting triggers the switch callback; stopProjection shuts down encoder and socket and
 * always ends in canceled.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import cn.com.obretec.xiaobilin.modules.aiclassplus.listener.ICameraProjectStatusListener;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.LollipopCaptureBaseInfo;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectCommand;
import cn.com.obretec.xiaobilin.modules.aiclassplus.project.entity.ProjectServiceStatus;

import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.util.NumberUtil;
import com.zalbera.service.pool.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**摄像头投屏服务
 * */
public class CameraProjectService implements ProjectNioSocketService.IProjectImageHeaderCmdSendCallback,
        AvcEncoder.IEncodeCameraDataListener {
    private static String logTag = "CameraProjectService";
    public interface ISwitchToCommonProjection {
        void onSwitchToCommonProject();
    }
    /**投屏分辨率宽**/
    private int encodeWidth;
    /**投屏分辨率高**/
    private int encodeHeight;
    private int screenPosition;
    private String host;
    private int port;
    /**
     * Lifecycle is canceled, starting, projecting, canceling, then canceled again; startProjection
     * and stopProjection check it before acting.
     */
    private ProjectServiceStatus status = ProjectServiceStatus.canceled;
    private ProjectNioSocketService nioSocketService = null;
    private String userId = null;
    private ICameraProjectStatusListener statusListener;
    private AvcEncoder avcEncoder = null;
    private static CameraProjectService instance = null;
    private ISwitchToCommonProjection switchCallback = null;
    /**
     * Created on the first call and reused after.
     */
    public static CameraProjectService getInstance() {
        if(instance == null) {
            instance = new CameraProjectService();
        }
        return instance;
    }

    public void setSwitchToCommonProjectionCallback(ISwitchToCommonProjection switchCallback) {
        this.switchCallback = switchCallback;
    }

    /**
     * Resolution read by buildHeaderCommands; startProjection overwrites both values anyway.
     */
    public void setEncodeResolution(int encodeWidth, int encodeHeight) {
        this.encodeWidth = encodeWidth;
        this.encodeHeight = encodeHeight;
    }

    /**组装投屏头部命令信息*/
    private List<byte[]> buildHeaderCommands(){
        // Commands in send order: user info and screen position, device width, device height,
        // image width, image height, then bit depth from LollipopCaptureBaseInfo. Device and image
        // sizes both come from the encode resolution, so they always match.
        List<byte[]> list = new ArrayList<>();
        /**投影指令信息*/
        ProjectCommand startProjectCommnad = new ProjectCommand(ProjectCommand.TYPE_PROJECTION_USERINFO_COMMAND,userId,
                String.valueOf(screenPosition));
        list.add(startProjectCommnad.getBytes());
        /**宽度数据**/
        byte[] deviceWidthBytes = NumberUtil.intToBytes(encodeWidth);
        Logger.i(logTag, "project-->begin send deviceWidht value=" + encodeWidth
                + ";deviceWidthBytes len=" + deviceWidthBytes.length, true);
        // Each size is framed as command head, length of the value bytes, then the value bytes.
        byte[] deviceWidthBytesFinally = concatBytes(ProjectCommand.TYPE_DEVICE_WIDTH_COMMAND,deviceWidthBytes);
        list.add(deviceWidthBytesFinally);

        /**高度**/
        byte[] deviceHeightBytes = NumberUtil.intToBytes(encodeHeight);
        Logger.i(logTag, "project-->begin send deviceHeight value=" + encodeHeight
                + ";deviceHeightBytes len=" + deviceHeightBytes.length, true);
        byte[] deviceHeightBytesFinally = concatBytes(ProjectCommand.TYPE_DEVICE_HEIGHT_COMMAND,deviceHeightBytes);
        list.add(deviceHeightBytesFinally);

        /**image 宽度*/
        byte[] imageWidthBytes = NumberUtil.intToBytes(encodeWidth);
        Logger.i(logTag, "project-->begin send imageWidth value=" + encodeWidth
                + ";imageWidthBytes len=" + imageWidthBytes.length, true);
        byte[] imageWidthBytesFinally = concatBytes(ProjectCommand.TYPE_IMAGE_WIDTH_COMMAND,imageWidthBytes);
        list.add(imageWidthBytesFinally);

        /**image 高度*/
        byte[] imageHeightBytes = NumberUtil.intToBytes(encodeHeight);
        Logger.i(logTag, "project-->begin send imagHeight value=" + encodeHeight
                + ";imageHeightBytes len=" + imageHeightBytes.length, true);
        byte[] imageHeightBytesFinally = concatBytes(ProjectCommand.TYPE_IMAGE_HEIGHT_COMMAND,imageHeightBytes);
        list.add(imageHeightBytesFinally);

        /**图片位深**/
        byte[] imageDeepBytes = NumberUtil.intToBytes(LollipopCaptureBaseInfo.mDeepth);
        Logger.i(logTag, "project-->begin send imagDeep value=" + LollipopCaptureBaseInfo.mDeepth
                + ";imageDeepthBytes len=" + imageDeepBytes.length, true);
        byte[] imageDeepBytesFinally = concatBytes(ProjectCommand.TYPE_IMAGE_BITDEEP_COMMAND,imageDeepBytes);
        list.add(imageDeepBytesFinally);
        return list;
    }

    /**命令头 + 4字节长度 + 内容*/
    private byte[] concatBytes(byte[] head,byte[] content) {
        // The result is head, then the content length as NumberUtil bytes, then content; content
        // starts at head.length + lenBytes.length, and the total is the sum of all three lengths.
        byte[] lenBytes = NumberUtil.intToBytes(content.length);
        byte[] resultCommand = new byte[head.length + lenBytes.length + content.length];
        System.arraycopy(head, 0, resultCommand, 0, head.length);
        System.arraycopy(lenBytes, 0, resultCommand, head.length, lenBytes.length);
        System.arraycopy(content,0,resultCommand,head.length + lenBytes.length,
                content.length);
        return resultCommand;
    }

    /**投屏服务开始投屏操作
     * @host:电脑端IP地址
     * @port：电脑端对应端口
     * @userId：用户信息
     * */
    public boolean startProjection(String host, final int port,String userId,int screenPosition,
                                   int encodeWidth, int encodeHeight, final ICameraProjectStatusListener listener) {
        boolean result = true;
        // Arguments are stored before the status check, so even a refused call replaces host,
        // port, resolution and listener.
        this.userId = userId;
        this.host = host;
        this.port = port;
        this.encodeWidth = encodeWidth;
        this.encodeHeight = encodeHeight;
        this.screenPosition = screenPosition;
        this.statusListener = listener;
        try {
            // A projection already starting or running is refused.
            if(status == ProjectServiceStatus.projecting || status == ProjectServiceStatus.starting) {
                return false;
            }
            if(status == ProjectServiceStatus.canceling) {
                // A stop still in progress is forced to canceled, then this thread waits 200 ms
                // before going on.
                status = ProjectServiceStatus.canceled;
                ThreadUtil.sleepCurrentThread(200);
                Logger.i(logTag,"startProjection-->projectServiceStatus = "+status, false);
            }
            // Check and change happen under the monitor, so of two concurrent callers only one
            // moves canceled to starting.
            synchronized (this) {
                if(status == ProjectServiceStatus.canceled) {
                    status = ProjectServiceStatus.starting;
                }else {
                    Logger.i(logTag,"startProjection projectServiceStatus = "+status, false);
                    result = false;
                    return result;
                }
            }
            Logger.i(logTag,"startProjection projectServiceStatus = "+status, false);
            if(nioSocketService != null) {
                // Any earlier socket thread is joined until it ends before a new one is made.
                while(nioSocketService.isAlive()) {
                    nioSocketService.join();
                }
                nioSocketService = null;
            }
            // 15 only sets encoder timestamps; the encoder runs its codec now but starts its
            // thread only once the header is sent.
            avcEncoder = new AvcEncoder(encodeWidth, encodeHeight, 15,0);

            nioSocketService = new ProjectNioSocketService(host,port);
            nioSocketService.setDaemon(true);
            // The header commands and this callback let the socket thread report through
            // onImageHeaderSendStatus.
            nioSocketService.setProjectImageHeaderCmdSendCallback(this);
            List<byte[]> commandList = buildHeaderCommands();
            nioSocketService.setProjectImageCommandList(commandList);
            nioSocketService.setCameraProjectConnectCallable(new ProjectNioSocketService.ICameraProjectConnectCallable(){
                @Override
                public void onConnectStop() {
                    if(listener != null) {
                        listener.onConnect(false);
                    }
                }
            });
            boolean connectStatus = nioSocketService.initClientChannel();
            if(connectStatus) {
                nioSocketService.start();
                status = ProjectServiceStatus.starting;
            }else {
                // Status is starting here, so stopProjection tears down the new encoder and socket
                // and leaves status canceled.
                stopProjection();
                result = false;
            }
        }catch(Exception e) {
            e.printStackTrace();
            Logger.i(logTag,"startProjection-->exception="+e.getMessage(),false);
            stopProjection();
            result = false;
        }
        Logger.i(logTag,"startProjection projectServiceStatus = "+status, false);
        return result;
    }

    /**供外部调用添加摄像头数据到编码队列*/
    public void addCameraData(byte[] data) {
        // Holds the same lock as AvcEncoder.stopEncoder. At 10 queued frames the oldest is dropped
        // first, so add stays within the capacity of 10 and the newest frames win; frames arriving
        // before an encoder exists or after it stops are discarded.
        synchronized (AvcEncoder.object) {
            if (avcEncoder != null && avcEncoder.YUVQueue != null) {
                if (avcEncoder.YUVQueue.size() >= 10){
                    avcEncoder.YUVQueue.poll();
                }
                avcEncoder.YUVQueue.add(data);
            }
        }
    }

    /**Android编码器回调数据*/
    @Override
    public void onEncodeCameraDataCallback(byte[] encodedData,int size) {
        // Each encoded buffer is offered as one entry: the data command head plus a 4-byte
        // big-endian size, then the raw bytes. A size of 1000 becomes 00 00 03 E8. One entry, so
        // the exit command sent from another thread cannot land between head and data.
        byte[] encodeLength = intToBytes(size);
        byte[] h264SendData = new byte[ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length+encodeLength.length+size];
        System.arraycopy(ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND,0,h264SendData,0,ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length);
        System.arraycopy(encodeLength,0,h264SendData,ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length,encodeLength.length);
        System.arraycopy(encodedData,0,h264SendData,ProjectCommand.TYPE_IMAGE_H264DATA_COMMAND.length+encodeLength.length,size);
        nioSocketService.h264DataQueue.offer(h264SendData);
    }

    @Override
    public void onError(int errorCode) {
        // Fallback happens only while projecting; errors in any other state are ignored here.
        if(errorCode == AvcEncoder.IEncodeCameraDataListener.ENCODE_ERROR && status == ProjectServiceStatus.projecting) {
            Logger.i(logTag, "project-->cameraProject failed begin common project", false);
            if(switchCallback != null) {
                switchCallback.onSwitchToCommonProject();
            }
        }
    }

    /**
     * Big-endian packing: 0x01020304 gives 01 02 03 04, and -1 gives FF FF FF FF.
     */
    private byte[] intToBytes(int num) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (num >>> 24);// 取最高8位放到0下标
        bytes[1] = (byte) (num >>> 16);// 取次高8为放到1下标
        bytes[2] = (byte) (num >>> 8); //取次低8位放到2下标
        bytes[3] = (byte) (num);       //取最低8位放到3下标
        return bytes;
    }

    @Override
    public void onImageHeaderSendStatus(boolean isFinished) {
        Logger.i(logTag, "project-->onImageHeaderSendStatus isFinished=" + isFinished, false);
        // Only a finished header wires this service in, starts the encoder thread and sets
        // projecting; on false status is left as is. The status listener hears either result.
        if(isFinished) {
            avcEncoder.setEncodeCameraDataListener(this);
            avcEncoder.startEncoder();
            this.status = ProjectServiceStatus.projecting;
        }
        if(statusListener != null) {
            statusListener.onSendHeadCommandFinish(isFinished);
        }
    }

    public void sendExitCommandToPc() {
        // The exit command carries the value 1, framed like the header commands, and goes straight
        // through sendProjectCommand rather than the H.264 queue.
        byte[] value = NumberUtil.intToBytes(1);
        Logger.i(logTag, "project camera-->begin send exit command to pc", true);
        byte[] realContent = concatBytes(ProjectCommand.TYPE_PROJECTION_EXIT_COMMAND,value);
        boolean result = nioSocketService.sendProjectCommand(realContent);
        Logger.i(logTag, "project camera-->end send exit command to pc, result = " + result, true);
    }


    public void stopProjection() {
        Logger.i(logTag, "begin cancel() projectServiceStatus="+status ,false);
        Logger.i(logTag, "current projectServiceStatus=" + status, false);
        try {
            // Already stopping or stopped: returns at once, yet the finally block still sets
            // canceled.
            if(status == ProjectServiceStatus.canceling || status == ProjectServiceStatus.canceled) {
                return;
            }
            synchronized (this) {
                if(status == ProjectServiceStatus.projecting || status == ProjectServiceStatus.starting) {
                    status = ProjectServiceStatus.canceling;
                    Logger.i(logTag, "cancel() projectServiceStatus = "+status, true);

                    // The encoder stops first so no more encoded buffers arrive; the socket thread
                    // is then told to quit, joined with no time limit, and released.
                    if(avcEncoder != null) {
                        Logger.i(logTag, "cancel() projectServiceStatus = "+status+";close mediacodec...", true);
                        avcEncoder.stopEncoder();
                    }
                    if(nioSocketService != null) {
                        nioSocketService.quit();
                        nioSocketService.join();
                        nioSocketService.release();
                    }
                }else {
                    Logger.w(logTag, "cancel() projectServiceStatus = " + status);
                }
            }
        }catch (Exception e) {
            Logger.w(logTag, "cancel() projection exception= " + e.getMessage());
        }finally {
            // Every exit, including exceptions, leaves status canceled, so startProjection can run
            // again.
            status = ProjectServiceStatus.canceled;
        }
        Logger.i(logTag, "end cancel() projectServiceStatus=" + status, true);
    }

}
