/*
 * Guards list item clicks through ClickEffectUtil. An accepted click plays the util's animation on
 * the item view and then calls onItemClickAvoidForce. A rejected click asks the util to show its
 * slow-down dialog, using the item's context.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class OnItemClickAvoidForceListener implements AdapterView.OnItemClickListener {
    private long lockTime = -1;//动态锁定时间

    /**
     * Unlike OnClickAvoidForceListener, changing the lock time here leaves the last click time in
     * ClickEffectUtil untouched.
     */
    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil manager = ClickEffectUtil.getInstance();
        boolean isSmooth = manager.isSmoothClick(lockTime);
        if (isSmooth) {
            manager.playAnimation(view);
            onItemClickAvoidForce(parent, view, position, id);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(view.getContext());
        }
    }

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
