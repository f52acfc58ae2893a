/*
 * Filters clicks so that onNoDoubleClick runs only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have passed since the last accepted click on this listener.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

abstract public class NoDoubleClickListener implements View.OnClickListener {

    /** 最小点击时间间隔 */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /** 上次点击时间 */
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Example: after a click accepted at 5000 ms, a click at 5800 is dropped without moving
        // lastClickTime, and a click at 6001 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    /**
     * 单击事件方法
     *
     * @param v 被点击的控件
     */
    abstract protected void onNoDoubleClick(View v);
}
