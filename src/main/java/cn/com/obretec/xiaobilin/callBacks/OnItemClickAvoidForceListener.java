/*
 * Item-click counterpart of the click guard. When isSmoothClick accepts lockTime, it animates the
 * tapped row and runs onItemClickAvoidForce; otherwise it shows the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;
import android.widget.AdapterView;

//添加锁子
public abstract class OnItemClickAvoidForceListener implements AdapterView.OnItemClickListener{

    private long lockTime = -1;

    /**
     * Unlike the plain click listener, this only stores the value and leaves the shared last-click
     * time untouched.
     */
    public void setLockTime(long lockTime){
        this.lockTime = lockTime;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil clickEffectUtil = ClickEffectUtil.getInstance();
        if (clickEffectUtil.isSmoothClick(lockTime)) {
            clickEffectUtil.playAnimation(view);
            onItemClickAvoidForce(parent, view, position, id);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(view.getContext());
        }
    }

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
