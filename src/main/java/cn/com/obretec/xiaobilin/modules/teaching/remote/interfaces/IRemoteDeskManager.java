/*
 * Declares a remote desktop session: connect, read the screen size and frames into a bitmap,
 * disconnect, and send key, mouse, fling and zoom input.
 */
package cn.com.obretec.xiaobilin.modules.teaching.remote.interfaces;

import android.graphics.Bitmap;

/**
 * 远程桌面相关的方法
 */
public interface IRemoteDeskManager {

    boolean connect(String host, int port, String userId, String userType);

    boolean connect(String host, int port);

    /**
     * Reads one message per call and may throw on stream errors.
     */
    long consumeMessage() throws Exception;

    void disConnect();

    Bitmap getBitmap();

    int[] getScreenResolution();

    boolean isConnect();

    void releaseBitmap();

    boolean sendFlingEvent(int direction);

    boolean sendKeyDown(int keyCode);

    boolean sendKeyUp(int keyCode);

    boolean sendMouseEvent(byte type, int x, int y);

    boolean sendZoomEven(int zoomDirection, int x, int y);
}
