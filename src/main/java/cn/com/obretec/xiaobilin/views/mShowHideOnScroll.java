/*
 * Watches the vertical drag of a touch stream and switches a separate view between shown and
 * hidden, animating each change. onTouch keeps a baseline Y, which is the down point or the point
 * of the last switch, and compares each move against it. setShown ignores a request that matches
 * the current visibility, so repeated moves in one direction animate only once. Returning false
 * lets the list go on scrolling as usual.
 */
package cn.com.obretec.xiaobilin.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Touch listener for a list that shows a floating button while the user drags the list back up
 * (towards its top) and hides it while the user drags it down. The touch is not consumed.
 */
public class mShowHideOnScroll implements View.OnTouchListener {

    /**
     * Converted to pixels in the constructor: at density 3 a drag must pass 30 px before anything
     * switches.
     */
    private static final float THRESHOLD_DP = 10f;

    private final View view;
    private final int showAnimRes;
    private final int hideAnimRes;
    private final float threshold;
    /**
     * NaN means no gesture is in progress, so a move that arrives without a preceding down becomes
     * the new baseline instead of being compared.
     */
    private float lastY = Float.NaN;

    public mShowHideOnScroll(View view, int showAnimRes, int hideAnimRes) {
        this.view = view;
        this.showAnimRes = showAnimRes;
        this.hideAnimRes = hideAnimRes;
        this.threshold = THRESHOLD_DP * view.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(lastY)) {
                    lastY = event.getY();
                    break;
                }
                float dy = event.getY() - lastY;
                if (dy > threshold) {
                    // finger moves down: the list goes back towards its top
                    setShown(true);
                    // The baseline moves only after a switch, so small moves add up until together
                    // they pass the threshold.
                    lastY = event.getY();
                } else if (dy < -threshold) {
                    setShown(false);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = Float.NaN;
                break;
            default:
                break;
        }
        return false;
    }

    private void setShown(boolean show) {
        boolean visible = view.getVisibility() == View.VISIBLE;
        if (show == visible) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), show ? showAnimRes : hideAnimRes);
        // INVISIBLE, unlike GONE, keeps the view's space in the layout while it is hidden.
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        view.startAnimation(animation);
    }
}
