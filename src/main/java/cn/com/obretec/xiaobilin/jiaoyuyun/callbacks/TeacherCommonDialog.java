/*
 * Builds and shows a styled dialog from the teacher_common_dialog layout. The dialog can hold an
 * optional title, message, confirm and cancel buttons, or a view supplied by the caller. The
 * nested Builder only records settings. Its create() method inflates the layout, sizes each part
 * through UIUtils, fills or hides each part and wires the buttons. The createCommonDialog and
 * createDialogWithView helpers fill a Builder and call show() themselves, and they need the
 * context field, which only the public one-argument constructor sets.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import com.zalbera.service.ui.UIUtils;

public class TeacherCommonDialog extends Dialog {
    /**
     * Used for string lookups and for the Builder that the helpers create; the themed constructor
     * leaves it null.
     */
    private Context context = null;

    /**
     * Only Builder.create() calls this, passing R.style.CommonDialog as the theme; the context
     * field is not set here.
     */
    private TeacherCommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the context so createCommonDialog and createDialogWithView can resolve strings and
     * build a Builder.
     */
    public TeacherCommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 创建一个常用的对话框
     *
     * @param title                   标题
     * @param msg                     提示消息
     * @param positiveConfirmlistener 确定按钮的点击事件
     * @param negativeConfirmlistener 取消按钮的点击事件
     * @return Dialog对话框实例
     */
    public TeacherCommonDialog createCommonDialog(String title, String msg,
                                                  DialogInterface.OnClickListener positiveConfirmlistener,
                                                  DialogInterface.OnClickListener negativeConfirmlistener) {
        // A title or message that is null or only whitespace is left unset, so create() hides the
        // title and keeps the layout's own message text. A button appears only when its listener
        // is non-null, and its label comes from common_confirm or common_cancel. Example: a title,
        // a null message, a positive listener and a null negative listener give a dialog with the
        // title and only the confirm button. The dialog is already showing when it is returned.
        TeacherCommonDialog.Builder builder = new TeacherCommonDialog.Builder(context);
        if (title != null && !"".equals(title.trim())) {
            builder.setTitle(title);
        }
        if (msg != null && !"".equals(msg.trim())) {
            builder.setMessage(msg);
        }
        if (positiveConfirmlistener != null) {
            builder.setPositiveButton(context.getResources().getText(R.string.common_confirm).toString(),
                    positiveConfirmlistener);
        }
        if (negativeConfirmlistener != null) {
            builder.setNegativeButton(context.getResources().getText(R.string.common_cancel).toString(),
                    negativeConfirmlistener);
        }
        TeacherCommonDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 创建一个常用的对话框
     *
     * @param title                   标题的资源id
     * @param msg                     提示消息的资源id
     * @param positiveConfirmlistener 确定按钮的点击事件
     * @param negativeConfirmlistener 取消按钮的点击事件
     * @return Dialog对话框实例
     */
    public TeacherCommonDialog createCommonDialog(int title, int msg,
                                                  DialogInterface.OnClickListener positiveConfirmlistener,
                                                  DialogInterface.OnClickListener negativeConfirmlistener) {
        TeacherCommonDialog.Builder builder = new TeacherCommonDialog.Builder(context);
        // Each resource id is resolved again for every check. The title is tested after trimming,
        // but the message is only tested for being empty, so a whitespace-only message is still
        // set. An id that does not exist throws Resources.NotFoundException rather than being
        // skipped, so 0 cannot stand for no title.
        if (context.getResources().getText(title) != null
                && !"".equals(context.getResources().getText(title).toString().trim())) {
            builder.setTitle(context.getResources().getText(title).toString());
        }
        if (context.getResources().getText(msg) != null
                && !"".equals(context.getResources().getText(msg).toString())) {
            builder.setMessage(context.getResources().getText(msg).toString());
        }
        if (positiveConfirmlistener != null) {
            builder.setPositiveButton(context.getResources().getText(R.string.common_confirm).toString(),
                    positiveConfirmlistener);
        }
        if (negativeConfirmlistener != null) {
            builder.setNegativeButton(context.getResources().getText(R.string.common_cancel).toString(),
                    negativeConfirmlistener);
        }
        TeacherCommonDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * Only the layout view is set, so create() hides the title and, with neither button text set,
     * the whole bottom bar. The passed view replaces the children of teacher_layout_content, and
     * the dialog is shown before it is returned.
     */
    public Dialog createDialogWithView(View v) {
        Builder builder = new Builder(context);
        builder.setLayoutView(v);
        TeacherCommonDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 辅助类，用于创建对话框显示控件
     *
     * @see Builder#create
     */
    public static class Builder {
        private Context context = null;
        private String title = null;
        private String message = null;
        private String positiveText = null;
        private String negativeText = null;
        private View view = null;
        private View layoutView = null; // 自定义布局绑定View
        /**
         * Both default to true and are applied at the very end of create().
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnClickListener positiveListener = null;
        private DialogInterface.OnClickListener negativeListener = null;
        private DialogInterface.OnKeyListener keyListener = null;

        /**
         * 创建辅助类
         *
         * @param context Context对象
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置对话框Message（创建指定字符串消息的对话框）
         *
         * @param message 要显示的文字信息
         * @return Builder 对象
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置对话框Message（创建指定字符串消息的对话框）
         *
         * @param message 要显示的文字信息
         * @return Builder 对象
         */
        public Builder setMessage(int message) {
            // The resolved CharSequence is cast to String, so the resource must be plain, unstyled
            // text.
            this.message = (String) context.getResources().getText(message);
            return this;
        }

        /**
         * 设置对话框标题
         *
         * @param title 标题文本
         * @return Builder 用于链式调用(流式表达式)
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置对话框标题
         *
         * @param title 标题文本
         * @return Builder 对象
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getResources().getText(title);
            return this;
        }

        public Builder setView(View v) {
            view = v;
            return this;
        }

        public Builder setLayoutView(View v) {
            layoutView = v;
            return this;
        }

        /**
         * 设置对话框是否可以取消(默认是true，即可以取消)
         *
         * @param cancelable 是否可取消 true:可以取消；fase:不可以取消
         * @return Builder 对象
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否允许点击其他区域可返回退出
         *
         * @param isCanceledOnTouchOutside 是否允许点击其他区域可退出
         * @return Builder 对象
         */
        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.canceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * 设置正面按钮（如果不设置点击事件，则点击之后取消当前dialog；如果需要设置的话需要从写onclick事件）
         *
         * @param positiveBtnTxt 按钮显示的文字
         * @param listener       增加给按钮设置的点击事件
         * @return Builder 对象
         */
        public Builder setPositiveButton(String positiveBtnTxt, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveBtnTxt;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置正面按钮（如果不设置点击事件，则点击之后取消当前dialog；如果需要设置的话需要从写onclick事件）
         *
         * @param positiveBtnTxt 按钮显示的文字
         * @param listener       增加给按钮设置的点击事件
         * @return Builder 对象
         */
        public Builder setPositiveButton(int positiveBtnTxt, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveBtnTxt);
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置反面按钮（如果不设置点击事件，则点击之后取消当前dialog；如果需要设置的话需要从写onclick事件）
         *
         * @param negativeBtnTxt 按钮显示的文字
         * @param listener       增加给按钮设置的点击事件
         * @return Builder 对象
         */
        public Builder setNegativeButton(String negativeBtnTxt, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeBtnTxt;
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置反面按钮（如果不设置点击事件，则点击之后取消当前dialog；如果需要设置的话需要从写onclick事件）
         *
         * @param negativeBtnTxt 按钮显示的文字
         * @param listener       增加给按钮设置的点击事件
         * @return Builder 对象
         */
        public Builder setNegativeButton(int negativeBtnTxt, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeBtnTxt);
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置dialog的按键响应事件监听
         *
         * @param listener 监听事件
         * @return Builder 对象
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            keyListener = listener;
            return this;
        }

        /**
         * 创建自定义Dialog
         *
         * @return TeacherCommonDialog 对话框实例
         */
        public TeacherCommonDialog create() {
            // Each call inflates a new dialog, so one Builder can produce several dialogs with the
            // same settings.
            final TeacherCommonDialog dialog = new TeacherCommonDialog(context, R.style.CommonDialog);
            dialog.setContentView(R.layout.teacher_common_dialog);
            // 设置大小比例
            LinearLayout dialogLayout = (LinearLayout) dialog
                    .findViewById(R.id.teacher_dialog_layout);
            // Sizes come from design values passed to UIUtils: a minimum height of 300 and a width
            // of 650 for the whole box, and 20 for the top-row margins. The width is written into
            // the LayoutParams that the layout already gives this view.
            dialogLayout.setMinimumHeight(UIUtils.getInstance(context)
                    .getHeight(300));
            dialogLayout.getLayoutParams().width = UIUtils.getInstance(context)
                    .getWidth(650);
            LayoutParams top_layoutParam = (LinearLayout.LayoutParams) ((LinearLayout) dialog
                    .findViewById(R.id.teacher_dialog_top)).getLayoutParams();
            top_layoutParam.topMargin = UIUtils.getInstance(context).getHeight(
                    20);
            top_layoutParam.leftMargin = UIUtils.getInstance(context).getWidth(
                    20);

            // 对话框标题
            TextView dialogTitle = (TextView) dialog.findViewById(R.id.teacher_dialog_title);
            // Text sizes are set in COMPLEX_UNIT_PX, so the UIUtils results are used as raw
            // pixels: 50 for the title, and 40 for the message and buttons.
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils
                    .getInstance(context).getWidth(50));
            dialogTitle.getLayoutParams().height = UIUtils.getInstance(context)
                    .getHeight(60);
            // A null title sets the title view to GONE so it takes no space; an empty string would
            // still show the view.
            if (title != null) {
                dialogTitle.setText(title);
                dialogTitle.setVisibility(View.VISIBLE);
            } else {
                dialogTitle.setVisibility(View.GONE);
            }
            // 消息文本设置
            TextView dialogContentMessage = (TextView) dialog.findViewById(R.id.teacher_dialog_message);
            dialogContentMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils
                    .getInstance(context).getWidth(40));
            // The message height wraps its text, with a minimum of the scaled value 120, so a long
            // message makes the dialog taller.
            LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) dialogContentMessage.getLayoutParams();
            messageParams.height = LayoutParams.WRAP_CONTENT;
            messageParams.topMargin = UIUtils.getInstance(context).getHeight(20);
            dialogContentMessage.setMinHeight(UIUtils.getInstance(context)
                    .getHeight(120));
            // With no message, the layout's own text in teacher_dialog_message stays.
            if (message != null) {
                dialogContentMessage.setText(message);
            }


            LayoutParams bottom_layoutParam = (LinearLayout.LayoutParams) ((LinearLayout) dialog
                    .findViewById(R.id.teacher_dialog_bottom)).getLayoutParams();
            bottom_layoutParam.topMargin = UIUtils.getInstance(context)
                    .getHeight(
                            20);
            bottom_layoutParam.bottomMargin = UIUtils.getInstance(context)
                    .getHeight(15);
            bottom_layoutParam.height = UIUtils.getInstance(context)
                    .getHeight(70);
            // 确定按钮并设置相关内容
            if (positiveText != null && !"".equals(positiveText)) {
                final Button ok = (Button) dialog.findViewById(R.id.teacher_dialog_button_ok);
                ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(40));
                LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) ok.getLayoutParams();
                ok.getLayoutParams().width = UIUtils.getInstance(context).getWidth(175);
                // Only the confirm button gets a right margin, the scaled value 100.
                okParams.rightMargin = UIUtils.getInstance(context).getWidth(100);
                ok.setText(positiveText);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // GONE rather than INVISIBLE, so the remaining button is laid out as if this one
                // were absent.
                dialog.findViewById(R.id.teacher_dialog_button_ok)
                        .setVisibility(View.GONE);
            }
            // 取消按钮并设置相关内容
            if (negativeText != null && !"".equals(negativeText)) {
                Button cancel = (Button) dialog.findViewById(R.id.teacher_dialog_button_cancel);
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(40));
                cancel.getLayoutParams().width = UIUtils.getInstance(context).getWidth(175);
                cancel.setText(negativeText);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                dialog.findViewById(R.id.teacher_dialog_button_cancel)
                        .setVisibility(View.GONE);
            }
            // 确定和取消按钮都为空时,不显示底部空白区域
            if ((positiveText == null || "".equals(positiveText)) && (negativeText == null || "".equals(negativeText))) {
                LinearLayout bottomLinearLayout = (LinearLayout) dialog.findViewById(R.id.teacher_dialog_bottom);
                bottomLinearLayout.setVisibility(View.GONE);
            }

            // 对话框事件相关
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            // 中间部分布局，使用传入的自定义View作为对话框内容
            if (layoutView != null) {
                LinearLayout contentLinearLayout = (LinearLayout) dialog.findViewById(R.id.teacher_layout_content);
                LayoutParams contentLayout = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
                contentLayout.topMargin = UIUtils.getInstance(context)
                        .getHeight(
                                20);
                contentLayout.gravity = Gravity.LEFT;
                contentLinearLayout.removeAllViews();
                contentLinearLayout.setBackgroundColor(Color.TRANSPARENT);
                contentLinearLayout.setMinimumHeight(0);
                contentLinearLayout.setMinimumWidth(0);
                contentLinearLayout.addView(layoutView);
                dialog.setCanceledOnTouchOutside(true);
            }
            // Applied last, so the builder's cancelable and outside-touch values decide the final
            // state.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
