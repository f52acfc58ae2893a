/*
 * Runs one TCP remote desktop session. connect opens the socket and sends a hello.
 * getScreenResolution then reads the resolution message and builds the native decoder.
 * consumeMessage is called repeatedly to read a header, decode a frame into a shared RGB_565
 * bitmap and acknowledge it. Input events go out on the same output stream as fixed headers plus
 * key codes or coordinates. The lock array serializes writes, and the instance monitor guards the
 * bitmap and connection fields. disConnect takes both, and after it getScreenResolution must run
 * again before frames decode.
 */
package cn.com.obretec.xiaobilin.modules.teaching.remote.manager;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.obretec.xiaobilin.modules.teaching.remote.interfaces.IRemoteDeskManager;
import cn.com.obretec.xiaobilin.modules.teaching.utils.Logger;

import com.blankj.utilcode.util.DeviceUtils;
import com.zalbera.aischool.logic.remote.manager.RemoteNative;
import com.zalbera.service.net.socket.util.NumberUtil;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 远程桌面管理：通过 socket 接收 PC 端屏幕帧，并发送鼠标、按键、滑动、缩放等控制消息
 */
public class RemoteDeskManager implements IRemoteDeskManager {

    private final static String TAG = "RemoteDeskManager";

    /**
     * connect compares userType with this value, and only an exact match selects the
     * length-prefixed hello; every other value, including the default, sends the device-id hello.
     */
    public final static String TYPE_TEA = "teacher";

    /**
     * 获取到图片
     */
    public final static long RESULT_GET_PICTURE = 1L;
    /**
     * 失败，可能获取到图片失败，也有可能是其他错误信息。
     */
    public final static long RESULT_GET_PICTURE_FAILED = 0L;
    /**
     * 解码失败
     */
    public final static long RESULT_DECODE_FAIL = -1L;
    /**
     * 未知消息
     */
    public final static long RESULT_UNKOWN_MSG = -2L;
    /**
     * 消息太长，丢弃
     */
    public final static long RESULT_MSG_TOO_BIG = -3L;
    /**
     * 没有连接
     */
    public final static long RESULT_NO_CONNECT = -4L;

    /**
     * PC端关闭屏幕
     */
    public final static long RESULT_PC_CLOSE_CONNECT = -10000L;

    /**
     * connect follows this header either with a length field and the user id, or with the device
     * id and user id joined by an underscore.
     */
    private final static byte[] HELLO_HEADER = new byte[]{(byte) 0x0a, (byte) 0x00, (byte) 0x00};// 开始传递数据消息的msgType，携带id
    /**
     * Sent after every decoded or discarded frame and after a successful resolution read, not only
     * in the resolution case.
     */
    private final static byte[] ACK_OK = new byte[]{(byte) 0x0b, (byte) 0x01, (byte) 0x00};// 返回给服务器主屏幕分别率正确
    private final static byte[] ACK_FAIL = new byte[]{(byte) 0x0b, (byte) 0x00, (byte) 0x00};// 返回给服务器主屏幕分别率失败
    /**
     * A key message is this four-byte header followed by the key code as a little-endian int from
     * writeSwapInt, eight bytes in total.
     */
    private final static byte[] KEY_DOWN_MSG = new byte[]{(byte) 0x0e, (byte) 0x01, (byte) 0x00, (byte) 0x00};// 发送key Down命令
    private final static byte[] KEY_UP_MSG = new byte[]{(byte) 0x0e, (byte) 0x00, (byte) 0x00, (byte) 0x00};// 发送key Up命令
    private final static byte[] FLING_POSITIVE_MSG = new byte[]{(byte) 0x11, (byte) 0x00, (byte) 0x00, (byte) 0x00};// 发送滑动命令
    private final static byte[] FLING_NEGATIVE_MSG = new byte[]{(byte) 0x11, (byte) 0x01, (byte) 0x00, (byte) 0x00};// 发送滑动命令
    /**
     * A zoom header is followed by x and y as two big-endian shorts, eight bytes in total.
     */
    private final static byte[] ZOOM_OUT_MSG = new byte[]{(byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x00};// 发送缩小命令
    private final static byte[] ZOOM_IN_MSG = new byte[]{(byte) 0x10, (byte) 0x01, (byte) 0x00, (byte) 0x00};// 发送放大命令
    /**
     * sendMouseEvent writes this through write(int), which sends only its low eight bits.
     */
    private static final byte MOUSE_EVENT_CODE = 0x000f;
    // /////////////////////////// image frame //////////////////////////////////

    private static final int MSG_TYPE_VIDEO = 1; // 视频流
    /**
     * consumeMessage's header check accepts this type, but then handles it like an unknown
     * message: the payload is skipped and counted as an error.
     */
    private static final int MSG_TYPE_ACK_TWO = 2;
    private static final int MSG_TYPE_RESOLUTION = 3; // 获取分别率
    private static final int MSG_TYPE_PC_CLOSE = 0x05; // PC关闭远控

    /*** 帧消息最大长度 */
    private static final int MAX_FRAME_SIZE = 500 * 1024;
    /**
     * One reused buffer holds each incoming frame payload and, in connect, the non-teacher hello,
     * so its contents are valid only until the next read.
     */
    private final byte[] frameBuffer = new byte[MAX_FRAME_SIZE];
    /**
     * 输入的视频流
     */
    private DataInputStream inputStream;
    /**
     * 输出的控制消息流
     */
    private DataOutputStream outputStream;
    /**
     * 连接超时时间(毫秒)
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * A zero-length array used only as a monitor; it keeps the acks from consumeMessage and the
     * send methods from interleaving bytes on outputStream.
     */
    private final byte[] lock = new byte[0];
    /**
     * 当前解析的帧连续出错次数
     */
    private int errorCount = 0;
    private InetSocketAddress serverAddress = null;
    /**
     * Created for each resolution message in getScreenResolution and released in disConnect;
     * consumeMessage assumes it is non-null when a frame arrives.
     */
    private RemoteNative nativeDecoder;
    public Socket socket;
    private BufferedOutputStream bufferedOutput = null;
    /**
     * getScreenResolution sets the size and disConnect zeroes it; if a frame arrives while it is
     * 0, Bitmap.createBitmap in consumeMessage throws.
     */
    private int screenWidth;
    private int screenHeight;
    private Bitmap bitmap;

    /**
     * Kept across calls, so the two-argument connect reuses whatever the four-argument overload
     * stored last.
     */
    private String userId = "";
    private String userType = "student"; // 默认Student上传 UUID_ID 教师上传友好 ID

    /**
     * Stores the identity before connecting so the hello built in connect(host, port) carries it.
     */
    @Override
    public boolean connect(String host, int port, String userId, String userType) {
        this.userId = userId;
        this.userType = userType;
        return connect(host, port);
    }

    /**
     * Returns true only once the socket is open and the hello is flushed; any failure tears down
     * the partial connection and returns false.
     */
    @Override
    public boolean connect(String host, int port) {
        Logger.i(TAG, "connect host is " + host + " ,port is " + port +
                ", userId is " + this.userId + ", userType is " + this.userType, true);

        if (host == null || host.length() == 0) {
            return false;
        }
        // Rejects ports outside 1..65535 before InetSocketAddress can throw on them.
        if (port <= 0 || port > 65535) {
            return false;
        }

        // An existing socket is always dropped first, which also deinitializes the decoder and
        // zeroes the screen size.
        if (isConnect()) {
            // 已连接，断开重连
            disConnect();
        }

        try {
            // 建立socket
            socket = new Socket();
            serverAddress = new InetSocketAddress(host, port);
            // Blocks for at most CONNECT_TIMEOUT_MS (10 s); a timeout throws and the catch below
            // handles it.
            socket.connect(serverAddress, CONNECT_TIMEOUT_MS);
            // Requests a receive buffer of eight maximum frames, 8 × 512000 = 4096000 bytes.
            socket.setReceiveBufferSize(8 * MAX_FRAME_SIZE);

            inputStream = new DataInputStream(socket.getInputStream());
            bufferedOutput = new BufferedOutputStream(socket.getOutputStream(), 16);
            outputStream = new DataOutputStream(bufferedOutput);

            // Teacher hello: the header, the length of the user-id bytes from
            // NumberUtil.intToBytes, then those bytes. For example, user id "abc" sends the
            // header, the length field and 3 bytes.
            if (TYPE_TEA.equals(userType)) {
                // 发送第一条消息MSG_HELLO
                byte[] value = this.userId.getBytes();
                byte[] valueLen = NumberUtil.intToBytes(value.length);

                byte[] buffer = new byte[HELLO_HEADER.length + valueLen.length + value.length];
                System.arraycopy(HELLO_HEADER, 0, buffer, 0, HELLO_HEADER.length);
                System.arraycopy(valueLen, 0, buffer, HELLO_HEADER.length, valueLen.length);
                System.arraycopy(value, 0, buffer, HELLO_HEADER.length + valueLen.length, value.length);

                this.outputStream.write(buffer, 0, buffer.length);
                this.outputStream.flush();
            } else {
                // 非教师端上传设备唯一 id 和用户 id
                System.arraycopy(HELLO_HEADER, 0, frameBuffer, 0, HELLO_HEADER.length);
                // This hello has no length field; the joined ids are copied into frameBuffer
                // straight after the header and sent from there.
                byte[] info = (DeviceUtils.getUniqueDeviceId() + "_" + this.userId).getBytes();
                System.arraycopy(info, 0, frameBuffer, HELLO_HEADER.length, info.length);
                this.outputStream.write(frameBuffer, 0, HELLO_HEADER.length + info.length);
                this.outputStream.flush();
            }

            Logger.i(TAG, "socket connect success!", true);
            return true;
        } catch (Exception e) {
            Logger.i(TAG, "connect" + e.getLocalizedMessage());
            // Closes whatever opened before the failure, so isConnect reports false afterwards.
            disConnect();
            return false;
        }

    }

    /**
     * 接受消息
     *
     * @return 消息 ：RESULT_NO_CONNECT (-4):没有建立连接; RESULT_UNKOWN_MSG (-2):未知消息; RESULT_MSG_TOO_BIG (-3)
     * ：消息太长，丢弃; RESULT_PC_CLOSE_CONNECT (-10000):PC端关闭; 其他值为解码结果
     * @throws Exception 读写失败或收到非法消息时
     */
    @Override
    public long consumeMessage() throws Exception {
        // Returns RESULT_NO_CONNECT rather than throwing, so a loop calling this method can stop
        // once disConnect has run.
        if (!isConnect()) {
            Logger.i(TAG, "consumeMessage RESULT_NO_CONNECT - 没有建立连接 ");
            return RESULT_NO_CONNECT;
        }
        // Every message starts with two little-endian ints: the type, then the payload length.
        int msgType = readSwapInt();
        int length = readSwapInt();

        // Accepts only types 1, 2 and 5 with lengths 1..5120000 (10 × 512000); anything else
        // throws before the payload is read.
        if ((msgType != MSG_TYPE_VIDEO && msgType != MSG_TYPE_ACK_TWO && msgType != MSG_TYPE_PC_CLOSE)
                || length <= 0 || length > 10 * MAX_FRAME_SIZE) {
            // 非法消息
            Logger.i(TAG, "type=" + msgType + "  length=" + length);
            throw new IOException("error type or length");
        }

        // A PC-close message returns at once, with no payload read and no ack sent.
        if (msgType == MSG_TYPE_PC_CLOSE) {
            Logger.i(TAG, "check pc close Message ,type=" + msgType + ", length=" + length);
            return RESULT_PC_CLOSE_CONNECT;
        }

        // Payloads over 512000 bytes, up to the 5120000 limit above, cannot fit frameBuffer, so
        // they are skipped and acknowledged instead of read.
        if (length > MAX_FRAME_SIZE) {
            // 丢弃太大消息，大于 500KB
            Logger.i(TAG, "consumeMessage RESULT_MSG_TOO_BIG - 丢弃太大消息 ");
            processErrorMessage(length);
            return RESULT_MSG_TOO_BIG;
        } else if (msgType == MSG_TYPE_VIDEO) {
            // 获取到图片类型
            Logger.i(TAG, "remoteDesk parse video start.... ");
            // readFully blocks until the whole payload arrives or throws at end of stream, so a
            // partial frame is never decoded.
            inputStream.readFully(frameBuffer, 0, length);
            long now = System.currentTimeMillis();

            int decodeResult;

            // The instance monitor keeps releaseBitmap and disConnect from recycling the bitmap or
            // deinitializing the decoder during a decode.
            synchronized (this) {
                // The bitmap is rebuilt when it is missing, recycled or a different size from the
                // last resolution. For example, after 1920×1080 changes to 1280×720, the old
                // bitmap is recycled and a 1280×720 one is allocated.
                if (bitmap == null || bitmap.isRecycled()) {
                    Logger.i(TAG, "remoteDesk consumeMessage mBitmap = null ");
                    bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                } else if (screenWidth != bitmap.getWidth() || screenHeight != bitmap.getHeight()) {
                    Logger.i(TAG, "remoteDesk width != mBitmap.getWidth(),width=" + screenWidth
                            + ";mBitmap.getWidth()=" + bitmap.getWidth());
                    bitmap.recycle();
                    bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                }
                // The native result goes back to the caller as is; no RESULT_ constant replaces
                // it.
                decodeResult = nativeDecoder.DecodeFrame(bitmap, frameBuffer, length);
            }

            long cost = System.currentTimeMillis() - now;

            // The ack is written under lock after the decode, so it cannot split an input event
            // another thread is sending.
            synchronized (lock) {
                outputStream.write(ACK_OK);// 返回分别率正确消息
                outputStream.flush();
            }

            Logger.i(TAG, "remoteDesk out.write(MSG_RESOLUTION_OK) ");
            // A decoded frame resets the run of consecutive errors counted in processErrorMessage.
            errorCount = 0;

            return decodeResult;
        } else {
            Logger.i(TAG, "remoteDesk consumeMessage RESULT_UNKOWN_MSG - 丢弃未知消息 ");
            processErrorMessage(length);
            return RESULT_UNKOWN_MSG;
        }
    }

    /**
     * Discards a payload that won't be decoded but still acknowledges it. After 12 such messages
     * in a row, with no decoded frame between them, the connection is dropped.
     */
    private void processErrorMessage(int length) throws Exception {
        Logger.i(TAG, "remoteDesk-->processErrorMessage length is " + length, false);
        inputStream.skipBytes(length); // 忽略消息
        outputStream.write(ACK_OK);
        outputStream.flush();

        errorCount++;
        Log.e(TAG, "error message count = " + errorCount);

        // 连接错误次数太多，断开连接，需要重连
        if (errorCount >= 12) {
            // From here on, the next consumeMessage call returns RESULT_NO_CONNECT.
            Logger.i(TAG, "remoteDesk error message count  = " + errorCount);
            disConnect();
        }
    }

    /**
     * Reads four bytes, least significant first; for example, bytes 00 02 00 00 give 0x200 = 512.
     */
    private int readSwapInt() throws IOException {
        int b1 = inputStream.read();
        int b2 = inputStream.read();
        int b3 = inputStream.read();
        int b4 = inputStream.read();
        // Each read returns 0..255, or -1 at end of stream, so the OR is negative only when the
        // stream has ended.
        if ((b1 | b2 | b3 | b4) < 0) {
            Logger.i(TAG, "readSwapInt 接收到非法数据,数据中有负数存在. ");
            Logger.i(TAG, "readSwapInt 接收到非法数据,数据中有负数存在. " + "value=" + (b1 | b2 | b3 | b4));
            throw new IOException(" error read info ...");
        }
        return (b1 + (b2 << 8) + (b3 << 16) + (b4 << 24));
    }

    /**
     * Formats bytes as lower-case hex, two digits per byte; for example, {0x0a, (byte) 0xff} gives
     * "0aff". Returns null, not an empty string, for null or empty input.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Writes the int least significant byte first, the inverse of readSwapInt; for example, 66
     * goes out as 42 00 00 00. Callers hold lock and flush afterwards.
     */
    private void writeSwapInt(int value) throws IOException {
        outputStream.write((value) & 0xFF);
        outputStream.write((value >>> 8) & 0xFF);
        outputStream.write((value >>> 16) & 0xFF);
        outputStream.write((value >>> 24) & 0xFF);
    }

    /**
     * Can be called repeatedly: each resource is closed only if non-null and then nulled, and
     * close failures are logged and ignored. The bitmap is kept; releaseBitmap frees it
     * separately.
     */
    @Override
    public void disConnect() {
        Logger.i(TAG, "screen start close all , disconnect..", true);
        // Takes lock, then the instance monitor. The send methods take them in the same order
        // through isConnect, and holding both waits out any decode or write in progress.
        synchronized (lock) {
        synchronized (this) {
            if (outputStream != null) {
                try {
                    // Closing this wrapper also closes bufferedOutput beneath it and, through the
                    // socket's stream, the socket itself.
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }

            if (bufferedOutput != null) {
                try {
                    bufferedOutput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bufferedOutput = null;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                inputStream = null;
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                socket = null;
            }

            if (nativeDecoder != null) {
                try {
                    nativeDecoder.Deinit();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                nativeDecoder = null;
            }

            // With the size zeroed, getScreenResolution must run again before any frame can be
            // decoded.
            screenWidth = 0;
            screenHeight = 0;
        }
        }
        Logger.i(TAG, "screen end close all , disconnect..", true);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 获取主屏幕分别率
     *
     * @return 主屏幕分别率:[0] width; [1] height
     */
    @Override
    public int[] getScreenResolution() {
        // Reads exactly one message and expects type 3 with an 8-byte payload, width then height.
        // Any other message or an exception gives null and an ACK_FAIL reply.
        Logger.i(TAG, "start  getScreenResolution...", true);

        // Returns null with no reply when not connected.
        if (!isConnect()) {
            return null;
        }

        int[] resolution = null;
        try {
            int msgType = readSwapInt();
            int length = readSwapInt();
            Logger.i(TAG, "remoteDesk consumeMessage Message ,type=" + msgType + ", length="
                    + length);
            if (msgType == MSG_TYPE_RESOLUTION && length == 8) {
                // width
                screenWidth = readSwapInt();
                screenHeight = readSwapInt();

                Logger.i(TAG, "remoteDesk consumeMessage Message ,width=" + screenWidth + ", height="
                        + screenHeight);
                if (bitmap != null) {
                    Logger.i(TAG, "remoteDesk consumeMessage Message ,mBitmap.getWidth()="
                            + bitmap.getWidth() + ", mBitmap.getHeight()=" + bitmap.getHeight());
                }

                resolution = new int[]{screenWidth, screenHeight};

                // A bitmap of the wrong size is freed here, and consumeMessage allocates the new
                // one on the next frame.
                if (bitmap == null || bitmap.getWidth() != screenWidth
                        || bitmap.getHeight() != screenHeight) {
                    Logger.i(TAG, "remoteDesk releaseBitmap");
                    releaseBitmap();
                }
                if (nativeDecoder != null) {
                    nativeDecoder.Deinit();
                }
                // The decoder is rebuilt for every resolution message, even when the size is
                // unchanged.
                nativeDecoder = new RemoteNative();
                nativeDecoder.Init(screenWidth, screenHeight);
            }
        } catch (Exception e) {
            Logger.i(TAG, "getScreenResolution  " + e.getLocalizedMessage());
            resolution = null;
        } finally {
            // A reply is always attempted; if the stream is gone, the write throws and is only
            // logged, so the return value still reflects the read.
            try {
                if (resolution != null) {
                    outputStream.write(ACK_OK);
                    outputStream.flush();
                } else {
                    outputStream.write(ACK_FAIL);
                    outputStream.flush();
                }
            } catch (Exception e2) {
                Logger.i(TAG, "getScreenResolution finally " + e2.getLocalizedMessage());
            }
        }
        return resolution;
    }

    @Override
    public synchronized boolean isConnect() {
        return !(socket == null || socket.isClosed() || inputStream == null || outputStream == null);
    }

    /**
     * 释放
     */
    @Override
    public void releaseBitmap() {
        // The instance monitor keeps a frame being decoded in consumeMessage from being recycled
        // under it; the field is nulled even if recycle throws.
        synchronized (this) {
            try {
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap = null;
            }
        }
    }

    /**
     * Any positive distance sends FLING_POSITIVE_MSG, while zero and negative both send
     * FLING_NEGATIVE_MSG. Returns false when not connected or when the write fails.
     */
    @Override
    public boolean sendFlingEvent(int distanceY) {
        synchronized (lock) {
            if (!isConnect()) {
                return false;
            }
            try {
                if (distanceY > 0) {
                    outputStream.write(FLING_POSITIVE_MSG);
                } else {
                    outputStream.write(FLING_NEGATIVE_MSG);
                }
                outputStream.flush();
                return true;
            } catch (Exception e) {
                Logger.i(TAG, "sendFlingEvent " + e.getLocalizedMessage());
            }
        }

        return false;
    }


    /**
     * Sends eight bytes, KEY_DOWN_MSG plus the key code, under lock so no other message splits
     * them.
     */
    @Override
    public boolean sendKeyDown(int currentKeyCode) {
        synchronized (lock) {
            if (!isConnect()) {
                return false;
            }
            try {
                outputStream.write(KEY_DOWN_MSG);
                writeSwapInt(currentKeyCode);
                outputStream.flush();
                return true;
            } catch (Exception e) {
                Logger.i(TAG, "sendKeyDown " + e.getLocalizedMessage());
            }
        }

        return false;
    }

    /**
     * Same eight-byte layout as sendKeyDown, with the KEY_UP_MSG header.
     */
    @Override
    public boolean sendKeyUp(int currentKeyCode) {
        synchronized (lock) {
            if (!isConnect()) {
                return false;
            }

            try {
                outputStream.write(KEY_UP_MSG);
                writeSwapInt(currentKeyCode);
                outputStream.flush();
                return true;
            } catch (Exception e) {
                Logger.i(TAG, "sendKeyUp " + e.getLocalizedMessage());
            }

        }
        return false;
    }

    /**
     * Sends six bytes: the event code, the caller's type byte, then x and y as big-endian 16-bit
     * values.
     */
    @Override
    public boolean sendMouseEvent(byte type, int x, int y) {
        synchronized (lock) {
            if (!isConnect()) {
                return false;
            }

            try {
                outputStream.write(MOUSE_EVENT_CODE);
                outputStream.write(type);
                // writeShort keeps only the low 16 bits, so x = 70000 goes out as 4464;
                // coordinates are big-endian, while key codes are little-endian.
                outputStream.writeShort(x);
                outputStream.writeShort(y);
                outputStream.flush();
                return true;
            } catch (Exception e) {
                Logger.i(TAG, "sendMouseEvent " + e.getLocalizedMessage());
            }

        }

        return false;
    }

    /**
     * A positive zoomDirection selects ZOOM_IN_MSG and anything else ZOOM_OUT_MSG; the point
     * follows, truncated to 16 bits like the mouse coordinates.
     */
    @Override
    public boolean sendZoomEven(int zoomDirection, int x, int y) {

        synchronized (lock) {
            // 未连接
            if (!isConnect()) {
                return false;
            }

            try {
                if (zoomDirection > 0) {
                    outputStream.write(ZOOM_IN_MSG);
                } else {
                    outputStream.write(ZOOM_OUT_MSG);
                }
                outputStream.writeShort(x);
                outputStream.writeShort(y);
                outputStream.flush();
                return true;
            } catch (Exception e) {
                Logger.i(TAG, "sendZoomEven " + e.getLocalizedMessage());
            }
        }
        return false;
    }

}
