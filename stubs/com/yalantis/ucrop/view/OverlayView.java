// Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): draws the crop frame over
// the image (dimmed outside, optional 3x3 grid) and, with freestyle crop on, lets the user drag the
// frame's edges and corners.
package com.yalantis.ucrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {

    private final GestureCropImageView image;
    private final Paint dim = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minSize;
    private boolean freestyle;
    private boolean showGrid = true;
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    /**
     * Unlike uCrop, whose OverlayView has public Context constructors, keeps its own crop
     * rectangle and reports changes through a listener, this one is package-private and bound to
     * one GestureCropImageView: onDraw reads the frame from that view, and dragging writes the new
     * frame back to it.
     */
    OverlayView(Context context, GestureCropImageView image) {
        super(context);
        this.image = image;
        float d = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * d;
        minSize = 48 * d;
        dim.setColor(0x8C000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(d);
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        this.freestyle = enabled;
    }

    public void setShowCropGrid(boolean show) {
        this.showGrid = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = image.getCropRect();
        if (r.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), r.top, dim);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
        canvas.drawRect(r, line);
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3f;
                float y = r.top + r.height() * i / 3f;
                canvas.drawLine(x, r.top, x, r.bottom, line);
                canvas.drawLine(r.left, y, r.right, y, line);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!freestyle) {
            return false;
        }
        RectF r = new RectF(image.getCropRect());
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean inY = y > r.top - touchSlop && y < r.bottom + touchSlop;
                boolean inX = x > r.left - touchSlop && x < r.right + touchSlop;
                dragLeft = inY && Math.abs(x - r.left) < touchSlop;
                dragRight = inY && Math.abs(x - r.right) < touchSlop;
                dragTop = inX && Math.abs(y - r.top) < touchSlop;
                dragBottom = inX && Math.abs(y - r.bottom) < touchSlop;
                lastX = x;
                lastY = y;
                return dragLeft || dragRight || dragTop || dragBottom;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (dragLeft) r.left = Math.max(0, Math.min(r.left + dx, r.right - minSize));
                if (dragRight) r.right = Math.min(getWidth(), Math.max(r.right + dx, r.left + minSize));
                if (dragTop) r.top = Math.max(0, Math.min(r.top + dy, r.bottom - minSize));
                if (dragBottom) r.bottom = Math.min(getHeight(), Math.max(r.bottom + dy, r.top + minSize));
                image.setCropRect(r);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                image.setImageToWrapCropBounds();
                return true;
            default:
                return true;
        }
    }
}
