/*
 * A title-less base dialog whose onCreate runs three abstract steps in a fixed order: find views,
 * add listeners, then initialise data. Subclasses can rely on their views being found before
 * listeners attach and on both being done before data is set.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;

public abstract class SystemBaseDialog extends Dialog {

    /**
     * This constructor fixes the no-background style, while the other lets the caller choose a
     * theme. requestWindowFeature is called in both, because Android accepts it only before
     * content is set.
     */
    public SystemBaseDialog(Faxian_system_jiaoyuyun_Activity mContext) {
        super(mContext, R.style.BaseDialog_NoBgDialog);// 把设置style
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public SystemBaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the listener and data steps use the views that this step looks up.
        onCreateFindView(savedInstanceState);
        onCreateAddListener(savedInstanceState);
        onCreateInitData(savedInstanceState);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    protected abstract void onCreateFindView(Bundle savedInstanceState);

    protected abstract void onCreateAddListener(Bundle savedInstanceState);

    protected abstract void onCreateInitData(Bundle savedInstanceState);
}
