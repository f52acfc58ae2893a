/*
 * Forwards a click to onClickAvoidForce only when ClickEffectUtil.isSmoothClick accepts it for the
 * current lock time. Rejected clicks are dropped without notice. The timing state lives in
 * ClickEffectUtil, not in this listener.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

/**
 * 控件防抖动Click事件封装
 */
public abstract class OnClickAvoidForceListener implements View.OnClickListener {
    private long lockTime = -1;//动态锁定时间

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
        // 重置上次点击时间
        ClickEffectUtil.getInstance().setLastOnClickTime(0);
    }

    @Override
    public void onClick(View view) {
        boolean isSmooth = ClickEffectUtil.getInstance().isSmoothClick(lockTime);
        if (isSmooth) {
            onClickAvoidForce(view);
        }
    }

    public abstract void onClickAvoidForce(View view);
}
