/*
 * Throttles ConvenientBanner item clicks by asking the ClickEffectUtil instance whether the click
 * passes for this listener's lockTime. Only the position is forwarded. Unlike the other
 * avoid-force listeners, it plays no animation and shows no slow-down dialog when a click is
 * rejected.
 */
package cn.com.obretec.xiaobilin.listeners;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * 注意，ConvenientBanner的itemClick监听器中没有view
 *
 */

public abstract class AbstractOnAdItemClickAvoidForceListener implements OnItemClickListener{

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onItemClickAvoidForce(int position );

    /**
     * 设置点击间隔时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        // Unlike the plain-click variant, this does not reset the last click time in
        // ClickEffectUtil.
        this.lockTime = lockTime;

    }

    @Override
    public void onItemClick(int position) {

        if (ClickEffectUtil.getInstance().isSmoothClick(lockTime)) {
            onItemClickAvoidForce(position);
        }


    }
}
