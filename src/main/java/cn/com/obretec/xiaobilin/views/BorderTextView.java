/*
 * TextView that draws a rounded outline after its text, always in the current text colour.
 * startAnim runs an endless alpha fade that reverses each time. stopAnim clears it and returns the
 * view to full opacity.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A status label framed by a rounded border in its text colour. {@link #startAnim()} makes it
 * blink to draw attention, {@link #stopAnim()} stops that.
 */
public class BorderTextView extends TextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 1 dp. For example, at density 2 the outline is 2 px wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the rectangle by half the stroke width. Otherwise the outer half of the stroke
        // would fall outside the view and be clipped.
        float half = borderPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Read on every draw, so a change of text colour or colour state also changes the border.
        borderPaint.setColor(getCurrentTextColor());
        // Scales with the height. For example, a view 40 px high gets corners with a 10 px radius.
        float radius = getHeight() / 4f;
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }

    public void startAnim() {
        // Each call makes a new animation that replaces any running one; starting twice does not
        // stack.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        // Runs until stopAnim, or until something else clears the view's animation.
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void stopAnim() {
        clearAnimation();
    }
}
