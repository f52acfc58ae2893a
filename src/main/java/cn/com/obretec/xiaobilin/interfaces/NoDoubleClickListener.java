/*
 * Forwards a click to onNoDoubleClick only when more than 1000 ms have passed since the last
 * accepted click. Dropped clicks don't restart that wait.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
