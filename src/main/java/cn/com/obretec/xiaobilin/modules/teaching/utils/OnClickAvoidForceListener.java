/*
 * Drops repeat clicks: onClickAvoidForce runs only when the previous accepted click is more than
 * lockTime milliseconds old.
 */
package cn.com.obretec.xiaobilin.modules.teaching.utils;

import android.view.View;

public abstract class OnClickAvoidForceListener implements View.OnClickListener {
    /**
     * 默认锁定的时间为750毫秒 lockTime时间之内，只执行一次点击事件
     */
    private final static long DEFAULT_LOCK_TIME = 750;
    private long lastClickTime = 0;
    private long lockTime = DEFAULT_LOCK_TIME;

    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (lockTime < 0) {
            lockTime = DEFAULT_LOCK_TIME;
        }
        // A lastClickTime of 0 means no click has been accepted yet, so the call passes. With a
        // lockTime of 750, clicks at 1000 and 1600 give a gap of 600, and the second is dropped.
        if (lastClickTime != 0 && Math.abs(currentTime - lastClickTime) <= lockTime) {
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        if (isClickAllowed()) {
            onClickAvoidForce(view);
        }
    }


    /**
     * 点击事件调用方法
     */
    public abstract void onClickAvoidForce(View view);

    /**
     * 设置点击锁定事件的时间
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
        // Clearing lastClickTime lets the next click through under the new lock time.
        this.lastClickTime = 0;
    }

}
