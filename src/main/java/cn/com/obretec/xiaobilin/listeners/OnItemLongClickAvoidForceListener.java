/*
 * Guards long presses on list items through ClickEffectUtil. An accepted press plays the animation
 * and calls onItemLongClickAvoidForce, and a rejected one shows the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class OnItemLongClickAvoidForceListener implements AdapterView.OnItemLongClickListener {

    private long lockTime = -1;//动态锁定时间

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil manager = ClickEffectUtil.getInstance();
        boolean isSmooth = manager.isSmoothClick(lockTime);
        if (isSmooth) {
            manager.playAnimation(view);
            onItemLongClickAvoidForce(parent, view, position, id);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(view.getContext());
        }
        // The press is reported as consumed even when rejected, so no ordinary item click follows
        // it.
        return true;
    }

    public abstract void onItemLongClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
