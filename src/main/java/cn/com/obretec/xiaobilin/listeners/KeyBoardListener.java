/*
 * Resizes the activity's content view when the soft keyboard shows or hides. init must run after
 * the layout is set, because it takes child 0 of android.R.id.content and registers a global
 * layout listener on it. On each layout pass, adjustLayoutHeight compares the window's visible
 * height with the last one seen. When the height has changed, it derives the keyboard height and
 * sets the content view's layout height to match.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.utils.DensityUtil;

/**
 * 软件盘监听器
 *
 */

public class KeyBoardListener {

    /**
     * getInstance does not store its listener here, so no Activity is kept reachable.
     */
    private static KeyBoardListener instance;
    private FrameLayout.LayoutParams contentLayoutParams;
    private Activity activity;
    private View contentView;
    /**
     * Starts at 0, so the first layout pass after init always adjusts the height.
     */
    private int lastVisibleHeight;

    public KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    private int getVisibleHeight(){
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame shrinks when the keyboard covers part of the window, so this
        // height drops while the keyboard is up.
        return r.bottom - r.top;
    }

    private void adjustLayoutHeight(){
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeight = rootViewHeight - visibleHeight;
            int bottomOffset = DensityUtil.dip2px(activity, 30); //底部预留30dp的高度
            // Only a cover larger than a quarter of the root height counts as a keyboard. Example
            // with a 2000 px root and a 90 px offset: visible height 1200 gives a keyboard of 800
            // > 500, so the height becomes 1200 + 90 = 1290. Visible height 1900 gives 100 <= 500,
            // so the height becomes 2000 - 90 = 1910.
            if (keyboardHeight > rootViewHeight / 4) {
                contentLayoutParams.height = rootViewHeight - keyboardHeight + bottomOffset;
            }else {
                contentLayoutParams.height = rootViewHeight - bottomOffset;
            }

            contentView.requestLayout();
            // Recording the height only after a change stops requestLayout from looping: the next
            // layout pass sees an equal height and does nothing.
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * 每次调用都创建新的实例
     */
    public static KeyBoardListener getInstance(Activity activity){
        return new KeyBoardListener(activity);
    }

    /**
     *  添加布局监听器
     */
    public void init() {
        FrameLayout content =  activity.findViewById(android.R.id.content);
        // Assumes the layout set on the activity has put at least one child into the content
        // frame; otherwise contentView is null and the next call fails.
        contentView = content.getChildAt(0);

        //添加监听器,布局变化时调整内容高度
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutHeight();
            }
        });
        // Read after the listener is added; that is safe because the callback only runs on a later
        // layout pass. The cast relies on the content view's parent being a FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

}
