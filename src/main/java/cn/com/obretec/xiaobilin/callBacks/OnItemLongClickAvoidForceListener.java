/*
 * Long-press counterpart for adapter items. It runs onItemLongClickAvoidForce after the animation
 * only when isSmoothClick accepts lockTime; otherwise it shows the slow-down dialog.
 */
package cn.com.obretec.xiaobilin.callBacks;

import android.view.View;

import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;
import android.widget.AdapterView;

public abstract class OnItemLongClickAvoidForceListener implements AdapterView.OnItemLongClickListener{

    private long lockTime = -1;

    /**
     * Only stores the value and does not reset the shared last-click time.
     */
    public void setLockTime(long lockTime){
        this.lockTime = lockTime;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ClickEffectUtil clickEffectUtil = ClickEffectUtil.getInstance();
        if (clickEffectUtil.isSmoothClick(lockTime)) {
            clickEffectUtil.playAnimation(view);
            onItemLongClickAvoidForce(parent, view, position, id);
        } else {
            ClickEffectUtil.getInstance().slowDownDialog(view.getContext());
        }
        // True is returned on both paths, so a blocked long press is still consumed and no normal
        // click follows it.
        return true;
    }

    public abstract void onItemLongClickAvoidForce(AdapterView<?> parent, View view, int position, long id);
}
