/*
 * Throttles AdapterView item clicks through the ClickEffectUtil instance. An accepted click plays
 * the click animation on the item view and then calls onItemClickAvoidForce. A rejected click
 * instead shows the slow-down dialog, built from the item view's context.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class AbstractOnItemClickAvoidForceListener implements AdapterView.OnItemClickListener{

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id );

    /**
     * 设置点击间隔时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;

    }

    @Override
    public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
        ClickEffectUtil util = ClickEffectUtil.getInstance();

        if (util.isSmoothClick(lockTime)) {
            //播放点击动画
            util.playAnimation( view );
            onItemClickAvoidForce(parent,view, position, id);
        }else {
            // The dialog's context comes from the clicked item view, so a null view here would
            // fail.
            ClickEffectUtil.getInstance().slowDownDialog( view.getContext() );
        }


    }
}
