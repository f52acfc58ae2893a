/*
 * Throttles AdapterView item long presses in the same way as the item-click variant. An accepted
 * press plays the animation on the item view and calls onItemLongClickAvoidForce. A rejected press
 * shows the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class AbstractOnItemLongClickAvoidForceListener implements AdapterView.OnItemLongClickListener{

    /**
     * 点击间隔时间 小于这个时间不触发
     */
    private long lockTime = -1L;

    public abstract void onItemLongClickAvoidForce(AdapterView<?> parent, View view, int position, long id );

    /**
     * 设置点击间隔时间
     * @param lockTime
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil util = ClickEffectUtil.getInstance();

        if (util.isSmoothClick(lockTime)) {
            //播放点击动画
            util.playAnimation( view );
            onItemLongClickAvoidForce(parent,view, position, id);
        }else {
            ClickEffectUtil.getInstance().slowDownDialog( view.getContext() );
        }

        // Returns true even when the press was rejected, so the long press counts as consumed
        // either way.
        return true;
    }


}
