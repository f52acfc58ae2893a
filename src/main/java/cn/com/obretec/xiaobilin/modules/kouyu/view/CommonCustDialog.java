/*
 * A confirm dialog with a title, a message and confirm and cancel buttons, all laid out through
 * ViewCalculateUtil with fixed sizes. The text setters must be called before the dialog is first
 * shown, because onCreateFindView reads those fields only once, when the views are built. A button
 * click only reports CONFRIM_TYPE or CANCEL_TYPE to the listener and never dismisses the dialog,
 * so the listener has to close it. Only the constructor that takes a listener stores one; with the
 * other constructors the buttons do nothing.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.string.StringUtil;

/**
 * 自定义确认对话框
 */
public class CommonCustDialog extends BaseDialog {

    /**
     * Left empty because the button listeners are attached in onCreateFindView.
     */
    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {

    }

    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private String affirmBtnText;
    private String cancelBtnText;
    private OnCommonDialogListener listener = null;
    private Context context;

    public CommonCustDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {
        setContentView(R.layout.common_dialog_layout);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_exit_root_layout);
        // Fixed 600x340 box in ViewCalculateUtil units; the title row and the button row below use
        // the same units.
        ViewCalculateUtil.setViewLayoutParam(root, 600, 340, 0, 0, 0, 0);

        RelativeLayout top = (RelativeLayout) findViewById(R.id.rl_top_title_layout);
        ViewCalculateUtil.setViewLayoutParam(top, LayoutParams.MATCH_PARENT, 80, 0, 0, 0, 0);

        titleView = (TextView) findViewById(R.id.tv_top_title_text);
        ViewCalculateUtil.setViewLayoutParam(titleView, LayoutParams.MATCH_PARENT, 80, 0, 0, 30, 0);
        ViewCalculateUtil.setTextSize(titleView, 32);

        contentView = (TextView) findViewById(R.id.tv_mid_content_text);
        ViewCalculateUtil.setViewLayoutParam(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 0, 0);
        ViewCalculateUtil.setTextSize(contentView, 32);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        ViewCalculateUtil.setViewLayoutParam(ll, LayoutParams.MATCH_PARENT, 60, 0, 30, 0, 0);

        Button ok = (Button) findViewById(R.id.button_ExitOK);
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(affirmBtnText)) {
            ok.setText(affirmBtnText);
        }
        ViewCalculateUtil.setViewLinearLayoutParam(ok, 140, 60);
        ViewCalculateUtil.setTextSize(ok, 32);
        ok.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog stays open here; only the listener decides whether to dismiss it.
                    listener.onClicked(OnCommonDialogListener.CONFRIM_TYPE);
                }
            }
        });
        Button cancle = (Button) findViewById(R.id.button_Cancel);
        if (!TextUtils.isEmpty(cancelBtnText)) {
            cancle.setText(cancelBtnText);
        }
        ViewCalculateUtil.setViewLinearLayoutParam(cancle, 140, 60, 0, 0, 40, 0);
        ViewCalculateUtil.setTextSize(cancle, 32);
        cancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(OnCommonDialogListener.CANCEL_TYPE);
                }
            }
        });

        // A title that was never set leaves the layout's own text in place, and the content is
        // handled the same way.
        if (!StringUtil.isNull(title)) {
            titleView.setText(title);
        }
        if (!StringUtil.isNull(content)) {
            contentView.setText(content);
        }
    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {
        // The back key also cannot cancel the dialog, so closing it depends on the listener.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Takes effect only if called before the first show; once the views are built, later calls do
     * not update them.
     */
    public void setAffirmBtnText(String affirmBtnText) {
        this.affirmBtnText = affirmBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CommonCustDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The only constructor that wires up a listener.
     */
    public CommonCustDialog(Context context, OnCommonDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

}
