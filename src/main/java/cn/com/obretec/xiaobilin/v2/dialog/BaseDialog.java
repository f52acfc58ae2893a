/*
 * Base for title-less dialogs that build themselves in three abstract steps. onCreate calls
 * onCreateFindView, onCreateAddListener and onCreateInitData in that order, and only then calls
 * super.onCreate. The boolean results of the three steps are ignored.
 */
package cn.com.obretec.xiaobilin.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;

/**
 * 标准的dialog基类
 */
public abstract class BaseDialog extends Dialog {


    /**
     * Uses the BaseDialog_NoBgDialog style. The no-title feature has to be requested here, before
     * any subclass calls setContentView in onCreateFindView.
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog_NoBgDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Any exception thrown by the platform dismiss is printed and swallowed, so callers can
     * dismiss without guarding the call.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Views must exist before listeners can be attached to them, so subclasses set their
        // content in the first step.
        this.onCreateFindView(savedInstanceState);
        this.onCreateAddListener(savedInstanceState);
        this.onCreateInitData(savedInstanceState);

        super.onCreate(savedInstanceState);
    }


    /***
     * 初始化方法
     */
    protected abstract boolean onCreateFindView(Bundle savedInstanceStates);

    /***
     * 添加事件监听
     */
    protected abstract boolean onCreateAddListener(Bundle savedInstanceStates);

    /**
     * 初始化数据方法
     *
     */
    protected abstract boolean onCreateInitData(Bundle savedInstanceStates);
}
