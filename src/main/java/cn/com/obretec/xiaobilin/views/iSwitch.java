/*
 * Draws a pill track, blue when open and light grey when closed, with a white knob at the matching
 * end; isOpen is the only state, and every change redraws. Its own click listener flips the state
 * before passing the click on, while open() and close() set it without calling anyone.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap flips it and then calls the listener set with
 * {@link #setOnClickAvoidForceListener(View.OnClickListener)}, which can read the new state with
 * {@link #isOpen()} (and flip it back with open/close). Starts closed.
 */
public class iSwitch extends View {

    private static final int COLOR_ON = 0xFF35A9FF;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen = false;
    private OnClickListener clickListener;

    public iSwitch(Context context) {
        this(context, null);
    }

    public iSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Set through super so the flip is wired to the view's own click; a later
        // setOnClickListener call would replace it and stop the flip.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                invalidate();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickAvoidForceListener(OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void open() {
        isOpen = true;
        invalidate();
    }

    public void close() {
        isOpen = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wraps 50 × 30 dp by default; resolveSize gives way to exact sizes and caps at the
        // parent's limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track ends fully, e.g. h 90 gives radius 45 and a knob of 45
        // - 7.2 = 37.8 after the 8% inset.
        float radius = h / 2f;
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float inset = h * 0.08f;
        float cx = isOpen ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
