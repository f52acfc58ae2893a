/*
 * Turns on span clicks only when they are needed, by checking each new text for a ClickableSpan.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a class-circle item. When the text carries clickable spans (e.g. links made by
 * BaseUtils.formatUrlString) they take taps; plain text behaves like an ordinary TextView.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only text that is Spanned and holds at least one ClickableSpan switches the view to
        // LinkMovementMethod; a plain String never does.
        if (text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            // getInstance returns a shared instance, so no object is created for each view.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
