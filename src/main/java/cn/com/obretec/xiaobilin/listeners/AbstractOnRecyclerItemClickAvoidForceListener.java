/*
 * Throttles item clicks from the recyclerviewutils OnRecyclerItemClickListener through
 * ClickEffectUtil. An accepted click animates the clicked view and forwards the view and position.
 * A rejected click shows the slow-down dialog built from that view's context.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

public abstract class AbstractOnRecyclerItemClickAvoidForceListener implements OnRecyclerItemClickListener{

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onClickAvoidForce(View view, int position);

    /**
     * 设置点击间隔时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;

    }

    @Override
    public void onClick(View view, int position) {
        ClickEffectUtil util = ClickEffectUtil.getInstance();

        if (util.isSmoothClick(lockTime)) {
            //播放点击动画
            util.playAnimation( view );
            onClickAvoidForce(view, position);
        }else {
            ClickEffectUtil.getInstance().slowDownDialog( view.getContext() );
        }
    }
}
