/*
 * Base class for dialogs without a title bar. Both constructors request FEATURE_NO_TITLE. onCreate
 * then calls the subclass hooks in a fixed order: find views, add listeners, then initialise data.
 * The view hook must set the content view, because the later hooks work on the views it finds.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;

/** 
* @ClassName: BaseDialog 
* @Description: 无标题对话框的基类
*/
public abstract class BaseDialog extends Dialog {

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void show() {
        super.show();

    }

    protected abstract void onCreateAddListener(Bundle savedInstanceState);

    // 控件使用前的查找以及控件大小参数的设置
    protected abstract void onCreateFindView(Bundle savedInstanceState);

    protected abstract void onCreateInitData(Bundle savedInstanceState);

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog_NoBgDialog);
        // requestWindowFeature has to run before any content is set, so it runs here in the
        // constructor, ahead of the setContentView that onCreate calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.onCreateFindView(savedInstanceState);
        this.onCreateAddListener(savedInstanceState);
        this.onCreateInitData(savedInstanceState);
        // This runs after onCreateInitData, so a touch outside never cancels the dialog, whatever
        // the subclass set.
        setCanceledOnTouchOutside(false);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
