/*
 * Tracks one pressed ClickableSpan across a touch sequence. A down over a span records it, paints
 * a background highlight and selects its text. Moving off the span, a cancel or an up clears that
 * state, and an up still over the same span fires its onClick. The highlight and the pressed span
 * are shared between these steps, so one instance serves one gesture at a time. Touches that find
 * no span fall through to BaseMovementMethod.
 */
package cn.com.obretec.xiaobilin.views.mvp.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets the clickable names inside a comment take taps, highlighting a name while it is pressed.
 * A tap that hits no name is left to the TextView's own click listeners: {@link #isPassToTv()}
 * says which case the last touch was.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int pressedBackground;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan highlight;
    /**
     * Starts true, so before any touch the TextView's own listeners get the tap.
     */
    private boolean passToTv = true;

    /**
     * @param normalColorRes  colour resource of a name at rest (kept by the span itself)
     * @param pressedColorRes colour resource drawn behind a name while pressed
     */
    public CircleMovementMethod(int normalColorRes, int pressedColorRes) {
        this.pressedBackground = pressedColorRes;
    }

    public boolean isPassToTv() {
        return passToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            passToTv = pressedSpan == null;
            if (pressedSpan != null) {
                // pressedBackground holds a colour resource id, which is resolved to a colour here
                // on every press.
                highlight = new BackgroundColorSpan(widget.getResources().getColor(pressedBackground));
                buffer.setSpan(highlight, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Copied before clearHighlight resets pressedSpan, so the click can still be
            // delivered.
            ClickableSpan span = pressedSpan;
            clearHighlight(buffer);
            // The click fires only if the finger lifts over the same span it pressed; lifting
            // anywhere else just clears the highlight.
            if (span != null && span == findSpan(widget, buffer, event)) {
                span.onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearHighlight(buffer);
        } else if (action == MotionEvent.ACTION_MOVE && pressedSpan != null
                && pressedSpan != findSpan(widget, buffer, event)) {
            clearHighlight(buffer);
        }
        // After an up without a click, or after a cancel, pressedSpan is null, so the result comes
        // from the base class.
        return pressedSpan != null || super.onTouchEvent(widget, buffer, event);
    }

    private void clearHighlight(Spannable buffer) {
        if (highlight != null) {
            buffer.removeSpan(highlight);
            highlight = null;
        }
        pressedSpan = null;
        Selection.removeSelection(buffer);
    }

    private static ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch to layout coordinates by removing padding and adding scroll: x 120
        // with left padding 20 and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        // Without this check, a touch past the end of a short line would map to its nearest
        // character and pick a span the finger is not over.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // When several spans overlap the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
