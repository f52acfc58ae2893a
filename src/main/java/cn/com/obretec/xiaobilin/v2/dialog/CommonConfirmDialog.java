/*
 * A two-button confirmation dialog built on BaseDialog. The title and message passed to the
 * constructor are applied when the dialog is created. Tapping cancel or confirm calls the matching
 * IConfirmListener method and then dismisses the dialog. The listener may be null, in which case
 * either button simply closes the dialog.
 */
package cn.com.obretec.xiaobilin.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.utils.StringUtils;

/**
 * 用于弹出一个普通的确认框
 */
public class CommonConfirmDialog extends BaseDialog {

    /**
     * dialog的确认监听
     */
    public interface IConfirmListener {


        /**
         * Called from a button's click callback on the main thread, before the dialog is
         * dismissed.
         */
        public void onConfirm();
        public void onCancel();
    }

    /**
     * dialog 的标题
     */
    private String title;

    /**
     * dialog 的内容
     */
    private String content;

    private IConfirmListener confirmListener;


    public CommonConfirmDialog(Context context, String title, String content, IConfirmListener confirmListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirmListener = confirmListener;
    }

    @Override
    protected boolean onCreateAddListener(Bundle savedInstanceStates) {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onCancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null)
                    confirmListener.onConfirm();
                dismiss();
            }
        });
        return true;
    }

    @Override
    protected boolean onCreateFindView(Bundle savedInstanceStates) {
        // Title and content replace the layout's text only when StringUtils.isEmpty reports them
        // non-empty; otherwise the text defined in the layout stays.
        setContentView(R.layout.dialog_common_confirm_layout_v2);
        if(!StringUtils.isEmpty(title)){
            ((TextView)findViewById(R.id.tv_title)).setText(title);
        }
        if(!StringUtils.isEmpty(content)){
            ((TextView)findViewById(R.id.tv_mid_content)).setText(content);
        }
        return true;
    }

    @Override
    protected boolean onCreateInitData(Bundle savedInstanceStates) {
        // There is no data to load, and BaseDialog.onCreate does not read the false result.
        return false;
    }

}
