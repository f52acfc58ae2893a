/*
 * Streams projector video over a non-blocking NIO socket on its own thread. Call initClientChannel
 * before start(): it opens the channel and selector and begins a connect registered for
 * OP_CONNECT. work() then loops on the selector. When the connect completes, it switches interest
 * to read and write and creates h264DataQueue. On each writable event, sendPendingData sends the
 * header command list once, reports the outcome through the header callback, then sends at most
 * one queued frame. The loop ends on quit() or on a failed send, and the finally block closes the
 * channel and selector and calls onConnectStop.
 */
package cn.com.obretec.xiaobilin.modules.aiclassplus.project;

import com.zalbera.service.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

public class ProjectNioSocketService extends Thread {
    private static final String TAG = "ProjectNioSocketService";

    private static final int LIMIT = 10;

    private static ProjectNioSocketService instance;

    private String host;
    private int port;
    private Selector selector;
    private SocketChannel channel = null;

    private InetSocketAddress address;
    private boolean reserved = false;

    private boolean headerSent = false;
    // 视频头命令集合
    private List<byte[]> projectImageCommandList = null;
    // 视频数据集合
    public Queue<byte[]> h264DataQueue = null;

    private boolean quitRequested = false;

    private boolean connected = false;

    private IProjectImageHeaderCmdSendCallback headerCmdSendCallback = null;

    private ICameraProjectConnectCallable cameraProjectConnectCallable = null;

    public ProjectNioSocketService(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Masks each byte with 0xFF so negative bytes print as unsigned, and pads to two digits; for
     * example {0x0A, -1} gives "0a ff ".
     */
    private String toHex(byte[] bytes) {
        String result = "";
        String hex;

        for (int i = 0; i < bytes.length; i++) {
            hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result += hex + " ";
        }

        return result;
    }

    /**
     * Returns false if any header command or the polled frame fails to send, which makes work()
     * stop the connection.
     */
    private boolean sendPendingData() {
        boolean sentComand = true;

        // projectImageCommandList must be set before the connection completes, because this loop
        // iterates it directly; headerSent makes the header go out only once per connection.
        if (!headerSent) {
            for (byte[] cmd : projectImageCommandList) {
                if (!sendProjectCommand(cmd)) {
                    sentComand = false;
                    break;
                }
            }
            if (sentComand) {
                if (headerCmdSendCallback != null) {
                    headerCmdSendCallback.onImageHeaderSendStatus(true);
                }
                headerSent = true;
            } else {
                if (headerCmdSendCallback != null) {
                    headerCmdSendCallback.onImageHeaderSendStatus(false);
                }
            }
        }

        // Only one frame is taken per writable event, so the frame rate depends on how often the
        // selector reports the key writable and on the 2 ms sleep in work().
        if (headerSent && h264DataQueue != null) {
            byte[] h264Data = h264DataQueue.poll();
            if (h264Data != null) {
                if (!sendProjectCommand(h264Data)) {
                    return false;
                }
            }
        }

        return sentComand;
    }

    /**
     * Returns false and logs if opening, configuring, connecting or registering throws; the
     * connect only starts here and is finished later in work().
     */
    public boolean initClientChannel() {
        boolean result = false;

        try {
            quitRequested = false;
            address = new InetSocketAddress(host, port);

            // 打开一个非阻塞的SocketChannel
            channel = SocketChannel.open();
            channel.configureBlocking(false);
            // 打开一个selector
            selector = Selector.open();

            channel.socket().setReuseAddress(true);

            channel.connect(address);

            // 注册连接事件
            channel.register(selector, SelectionKey.OP_CONNECT);

            result = true;
        } catch (Exception e) {
            Logger.e(TAG, "niosocket-->initClientChannel-->IOException,error=" + e.getMessage());
        }

        return result;
    }

    public void quit() {
        quitRequested = true;
    }

    /**
     * After this, h264DataQueue is null, so producers must check it before offering frames.
     */
    public void release() {
        Logger.w(TAG, "niosocket-->close begin");
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (selector != null) {
            try {
                selector.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (h264DataQueue != null) {
            h264DataQueue.clear();
        }

        h264DataQueue = null;

        channel = null;
        selector = null;
        Logger.w(TAG, "niosocket-->close end");
    }

    @Override
    public void run() {
        work();
    }

    /**
     * 发送投影命令
     * @param command 要发送的命令
     * Synchronized: the socket thread and the exit command's thread both write whole packets.
     */
    public synchronized boolean sendProjectCommand(byte[] command){
        boolean result = true;

        if (command != null) {
            ByteBuffer buffer = ByteBuffer.wrap(command);
            try {
                // A non-blocking write may take only some of the bytes, or none, so the loop
                // retries until the whole packet is written.
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            } catch (IOException e) {
                Logger.w(TAG, "niosocket-->sendProjectCommand-->send data error=" + e.getMessage());
                result = false;
            }
        }

        return result;
    }

    /**
     * 设置投影连接断开回调
     */
    public void setCameraProjectConnectCallable(ICameraProjectConnectCallable cameraProjectConnectCallable) {
        this.cameraProjectConnectCallable = cameraProjectConnectCallable;
    }

    /**
     * 设置视频头命令集合
     */
    public void setProjectImageCommandList(List<byte[]> projectImageCommandList) {
        this.projectImageCommandList = projectImageCommandList;
    }

    /**
     * 设置视频头命令发送状态回调接口
     */
    public void setProjectImageHeaderCmdSendCallback(IProjectImageHeaderCmdSendCallback headerCmdSendCallback) {
        this.headerCmdSendCallback = headerCmdSendCallback;
    }

    /**
     * Returns false when a send fails or an exception ends the loop; either way the finally block
     * runs the connect-stop callback.
     */
    public boolean work() {
        boolean result = true;

        Logger.i(TAG, "niosocket-->begin work()", false);

        try {
            while (!quitRequested) {
                if (selector != null) {
                    // The 20-second timeout makes the loop recheck quitRequested at least that
                    // often even when no events arrive.
                    selector.select(20 * 1000L);
                    Set<SelectionKey> selectionKeys = selector.selectedKeys();
                    Iterator<SelectionKey> it = selectionKeys.iterator();

                    boolean running = true;
                    while (it.hasNext()) {
                        SelectionKey key = it.next();

                        // A connect event is handled only while the channel still has a pending
                        // connection; finishConnect completes it.
                        if ((key.isConnectable()) && (channel
                                .isConnectionPending())) {
                            if (channel.finishConnect()) {
                                // 注册读写事件
                                channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                                h264DataQueue = new ConcurrentLinkedDeque<>();

                                Logger.i(TAG, "niosocket-->work()-->connected ok", true);

                                connected = true;
                            } else {
                                key.cancel();
                            }
                        }

                        // The connected flag keeps frame sending from starting before
                        // finishConnect has succeeded and the queue exists.
                        if (key.isWritable() && connected) {
                            boolean success = sendPendingData();
                            if (!success) {
                                result = false;
                                running = false;
                                break;
                            }
                        } else {
                            key.isReadable();
                        }

                        // The selector never clears selectedKeys itself, so without this removal
                        // the same key would be handled again on the next pass.
                        it.remove();
                        Thread.sleep(2);
                    }


                    if (!running) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            Logger.i(TAG, "niosocket-->work exception=" + e.getMessage(), true);
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (cameraProjectConnectCallable != null) {
                cameraProjectConnectCallable.onConnectStop();
            }
        }

        Logger.i(TAG, "niosocket-->end work()", false);

        return result;
    }

    /**
     * 投影机断开连接回调接口
     */
    public interface ICameraProjectConnectCallable {
        void onConnectStop();
    }

    /**
     * 投影机视频头命令发送状态回调接口
     */
    public interface IProjectImageHeaderCmdSendCallback {
        void onImageHeaderSendStatus(boolean result);
    }
}
