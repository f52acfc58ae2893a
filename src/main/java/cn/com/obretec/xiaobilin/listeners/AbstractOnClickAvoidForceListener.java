/*
 * Throttles plain view clicks through the ClickEffectUtil instance, calling onClickAvoidForce only
 * when isSmoothClick accepts the click for the current lockTime; rejected clicks are dropped
 * silently.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class AbstractOnClickAvoidForceListener implements View.OnClickListener{

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onClickAvoidForce(View view );

    /**
     * 设置点击间隔时间，并重置上次点击时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
        // The reset goes to the instance returned by ClickEffectUtil.getInstance, not to this
        // listener, so it also affects any other listener that consults that instance.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);

    }

    @Override
    public void onClick(View v) {

        if (ClickEffectUtil.getInstance().isSmoothClick(lockTime)) {
            onClickAvoidForce(v);
        }


    }
}
