/*
 * Passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME ms have passed since
 * the last accepted click on this listener instance.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public abstract class AbstractNoDoubleClickListener implements View.OnClickListener {

    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, and the test is strict, so a click
        // exactly 1000 ms after the last accepted one is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
