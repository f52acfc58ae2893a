/*
 * Throttles long presses on a single view through ClickEffectUtil. Accepted presses play the click
 * animation and then call onLongClickAvoidForce; rejected ones show the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class AbstractOnLongClickAvoidForceListener implements View.OnLongClickListener {

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onLongClickAvoidForce(View view );

    /**
     * 设置点击间隔时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;

    }

    @Override
    public boolean onLongClick(View v) {
        ClickEffectUtil util = ClickEffectUtil.getInstance();

        if (util.isSmoothClick(lockTime)) {
            //播放点击动画
            util.playAnimation( v );
            onLongClickAvoidForce(v);
        }else {
            ClickEffectUtil.getInstance().slowDownDialog( v.getContext() );
        }

        // Always reports the long press as handled, including when it was throttled.
        return true;
    }
}
