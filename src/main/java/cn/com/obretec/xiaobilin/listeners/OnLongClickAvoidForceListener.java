/*
 * Applies the same guard as the item listeners to a single view's long click. Accepted presses
 * animate and reach onLongClickAvoidForce, and rejected ones show the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

/**
 * 控件防抖动LongClick事件封装
 */
public abstract class OnLongClickAvoidForceListener implements View.OnLongClickListener {
    private long lockTime = -1;//动态锁定时间

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public boolean onLongClick(View view) {
        ClickEffectUtil manager = ClickEffectUtil.getInstance();
        boolean isSmooth = manager.isSmoothClick(lockTime);
        if (isSmooth) {
            manager.playAnimation(view);
            onLongClickAvoidForce(view);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(view.getContext());
        }
        // Returning true in both branches consumes the press, so the view's click handler does not
        // also fire.
        return true;
    }

    public abstract void onLongClickAvoidForce(View view);
}
