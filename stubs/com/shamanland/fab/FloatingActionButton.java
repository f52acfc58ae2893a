// Stand-in for shamanland FloatingActionButton (com.shamanland:fab, not served by Maven Central): a
// round image button; it gets an oval coloured background unless the layout gives one.
package com.shamanland.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            // The colour is fixed in this stub. The library's own colour and size attributes are
            // never read.
            oval.setColor(0xFF2196F3);
            setBackground(oval);
        }
        setScaleType(ScaleType.CENTER);
        setElevation(6 * context.getResources().getDisplayMetrics().density);
    }
}
