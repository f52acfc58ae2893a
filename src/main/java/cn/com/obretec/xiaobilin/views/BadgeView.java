/*
 * Small rounded red TextView used as a count badge. When given a target, the constructor puts a
 * new FrameLayout in the target's place, in the same parent slot with the same layout params. It
 * then places the target in that frame at full size and the badge above it in the top-end corner.
 * It starts hidden; show and hide only change its visibility, and its text is set through
 * TextView's own setText.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count drawn over the top-right corner of another view. The target is wrapped in a
 * FrameLayout in its place so the badge can sit on top of it. Hidden until {@link #show()}.
 */
public class BadgeView extends TextView {

    private int marginH;
    private int marginV;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // 4 dp of side padding keeps multi-digit counts off the rounded ends.
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * density));
        setHeight((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // 8 dp is half the 16 dp height, so a single digit shows as a circle and longer text as a
        // pill.
        background.setCornerRadius(8 * density);
        setBackground(background);
        // Hidden until show() is called, even when it already has text.
        setVisibility(GONE);
        // Without a target, nothing is wrapped and the caller must add the badge to a layout
        // itself.
        if (target != null) {
            attachTo(context, target);
        }
    }

    private void attachTo(Context context, View target) {
        // Read before the target is removed. Its old slot keeps the same size rules once the frame
        // takes its place.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        FrameLayout container = new FrameLayout(context);
        // A target that has no parent yet is still wrapped, but the frame is not placed anywhere;
        // the caller must add it.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            // Reinserting at the same index keeps the order of the siblings, which matters in a
            // LinearLayout.
            parent.addView(container, index, targetParams);
        }
        // The target fills the frame, so the frame keeps exactly the size the target had.
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /** Distance of the badge from the target's right and top edges, in pixels. */
    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        // Only takes effect once the badge sits in a FrameLayout, as after attachTo. Otherwise the
        // values are only stored and change nothing on screen.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.rightMargin = marginH;
            lp.topMargin = marginV;
            setLayoutParams(lp);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
