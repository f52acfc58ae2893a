/*
 * Guards clicks through the shared ClickEffectUtil. When isSmoothClick accepts lockTime, it plays
 * the click animation and then runs the subclass's onClickAvoidForce. Otherwise it shows the
 * slow-down dialog instead.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;

//添加锁滤子
public abstract class OnClickAvoidForceListener implements View.OnClickListener{

    /**
     * Stays -1 until setLockTime is called, and is passed unchanged to isSmoothClick.
     */
    private long lockTime = -1;

    /**
     * The reset acts on the singleton, so it affects every listener that shares ClickEffectUtil.
     */
    public void setLockTime(long lockTime){
        this.lockTime = lockTime;
        //原来的快速点击失效
        ClickEffectUtil.getInstance().setLastOnClickTime(0);
    }

    @Override
    public void onClick(View v){
        ClickEffectUtil clickEffectUtil = ClickEffectUtil.getInstance();
        if (clickEffectUtil.isSmoothClick(lockTime)) {
            clickEffectUtil.playAnimation(v);
            onClickAvoidForce(v);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(v.getContext());
        }
    }

    public abstract void onClickAvoidForce(View v);
}
