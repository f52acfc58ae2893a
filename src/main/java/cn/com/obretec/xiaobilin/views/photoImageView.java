/*
 * Feeds every touch to a GestureDetector that reacts only to double taps. toggleZoom switches
 * between a FIT_CENTER display and a MATRIX display scaled around the tap, and the zoomed flag
 * records which of the two is active.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture in the image pager: double tap zooms it in twofold around the tap, another double tap
 * shows it whole again.
 */
public class photoImageView extends ImageView {

    private static final float ZOOM = 2f;

    private final GestureDetector gestureDetector;
    private boolean zoomed;

    public photoImageView(Context context) {
        this(context, null);
    }

    public photoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom(e.getX(), e.getY());
                return true;
            }
        });
    }

    private void toggleZoom(float x, float y) {
        if (zoomed) {
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            // Starts from the current image matrix, which in FIT_CENTER already fits the picture,
            // so the zoom is relative to that fitted view.
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(ZOOM, ZOOM, x, y);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        zoomed = !zoomed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event as handled, ImageView's own handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
