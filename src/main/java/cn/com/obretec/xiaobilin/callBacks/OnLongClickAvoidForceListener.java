/*
 * Long-press guard for a single view. It plays the animation and runs onLongClickAvoidForce when
 * isSmoothClick accepts lockTime; otherwise it shows the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

public abstract class OnLongClickAvoidForceListener implements View.OnLongClickListener{

    private long lockTime = -1;

    public void setLockTime(long lockTime){
        this.lockTime = lockTime;
    }

    @Override
    public boolean onLongClick(View v){
        ClickEffectUtil clickEffectUtil = ClickEffectUtil.getInstance();
        if (clickEffectUtil.isSmoothClick(lockTime)) {
            clickEffectUtil.playAnimation(v);
            onLongClickAvoidForce(v);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(v.getContext());
        }
        // Returning true in both branches consumes every long press, even a throttled one.
        return true;
    }

    public abstract void onLongClickAvoidForce(View v);
}
