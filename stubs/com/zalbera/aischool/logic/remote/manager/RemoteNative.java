// Stand-in for the remote-desktop native decoder (RemoteNative, JNI over the ffmpeg libraries
// avcodec/avformat/swscale and libtwsmremoteshared, which are not part of this repository): a
// plain-Java decoder. Each frame is handed to Android's BitmapFactory, so it decodes the still
// images (PNG, JPEG, WebP) that the classroom PC stand-in sends instead of H.264; a decoded frame
// is scaled into the caller's bitmap. Replaces src/main/java/.../RemoteNative.java in the build.
package com.zalbera.aischool.logic.remote.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RemoteNative {

    /** DecodeFrame result: a frame was drawn (RemoteDeskManager.RESULT_GET_PICTURE). */
    public static final int DECODE_OK = 1;
    /** DecodeFrame result: the frame could not be decoded (RemoteDeskManager.RESULT_DECODE_FAIL). */
    public static final int DECODE_FAIL = -1;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean initialised;

    /** Prepares for frames of the remote screen size (frames are scaled to the bitmap anyway). */
    public void Init(int width, int height) {
        initialised = width > 0 && height > 0;
    }

    public void Deinit() {
        initialised = false;
    }

    /**
     * Decodes the first h264DataLen bytes of pH264Data and draws the picture over the whole
     * bitmap. Returns DECODE_OK, or DECODE_FAIL when not initialised or the bytes are no image.
     */
    public int DecodeFrame(Bitmap bitmap, byte[] pH264Data, int h264DataLen) {
        if (!initialised || bitmap == null || bitmap.isRecycled() || pH264Data == null
                || h264DataLen <= 0 || h264DataLen > pH264Data.length) {
            return DECODE_FAIL;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(pH264Data, 0, h264DataLen);
        if (frame == null) {
            return DECODE_FAIL;
        }
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        } finally {
            frame.recycle();
        }
        return DECODE_OK;
    }
}
