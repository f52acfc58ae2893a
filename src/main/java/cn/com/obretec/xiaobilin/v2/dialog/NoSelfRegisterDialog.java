/*
 * An information dialog with a single acknowledge button: onCreateFindView sets its layout,
 * onCreateAddListener makes tv_i_know dismiss it, and no data is loaded.
 */
package cn.com.obretec.xiaobilin.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.com.obretec.xiaobilin.R;

/**
 * 设置页面的自助开通菜单功够的提示弹框
 */
public class NoSelfRegisterDialog extends BaseDialog {


    /**
     * Uses BaseDialog's default no-background style.
     */
    public NoSelfRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected boolean onCreateAddListener(Bundle savedInstanceStates) {
        findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return true;
    }

    @Override
    protected boolean onCreateFindView(Bundle savedInstanceStates) {
        setContentView(R.layout.dialog_no_self_register_layout);
        return true;
    }

    @Override
    protected boolean onCreateInitData(Bundle savedInstanceStates) {
        return false;
    }
}
