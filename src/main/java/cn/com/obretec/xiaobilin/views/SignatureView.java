/*
 * Collects finger strokes into one Path that onDraw strokes in black, and every touch event adds
 * to the path and redraws. The signed flag makes the listener hear 1 only on the first move after
 * creation or clear(), while clear() always reports 0.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;

/**
 * A white pad to sign on with a finger. The listener hears position 1 once something is drawn and
 * position 0 after {@link #clear()}.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds every stroke since the last clear; each new touch starts a subpath with moveTo.
     */
    private final Path path = new Path();
    private boolean signed;
    private OnSomeViewClickListener listener;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 5 dp, so the line looks the same on any screen density.
        paint.setStrokeWidth(5 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        path.reset();
        // Reset so the next stroke reports 1 again.
        signed = false;
        invalidate();
        if (listener != null) {
            listener.onItemClick(this, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap without movement adds no line and does not mark the pad as signed.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                if (!signed) {
                    signed = true;
                    if (listener != null) {
                        listener.onItemClick(this, 1);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
