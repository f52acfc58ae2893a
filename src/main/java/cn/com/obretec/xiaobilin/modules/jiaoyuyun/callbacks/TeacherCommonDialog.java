/*
 * Builds and shows a sized confirm/cancel dialog from the teacher_common_dialog layout. Builder
 * collects title, message, button texts with their listeners, a replacement content view and
 * cancel flags, and create() applies them in a single pass. In that pass it scales margins,
 * heights and text sizes through UIUtils and hides any part that was left unset. A
 * TeacherCommonDialog made with the public constructor only holds a Context. Its
 * createCommonDialog and createDialogWithView methods build a separate dialog through Builder,
 * show it and return it.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import com.zalbera.service.ui.UIUtils;

public class TeacherCommonDialog extends Dialog {
	/**
	 * Set only by the public constructor; the helper methods below pass it to Builder and read
	 * string resources from it.
	 */
	private Context context = null;

	public TeacherCommonDialog(Context context) {
		super(context);
		this.context = context;
	}

	private TeacherCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters only store values and return this, so calls can be chained in any order; nothing
	 * touches views until create().
	 */
	public static class Builder {
		private Context context = null;

		private String title = null;

		private String message = null;

		private String positiveButtonText = null;

		private String negativeButtonText = null;

		private View customView = null;

		private View layoutView = null;

		private boolean cancelable = true;

		private boolean canceledOnTouchOutside = true;

		private OnClickListener positiveListener = null;

		private OnClickListener negativeListener = null;

		private OnKeyListener keyListener = null;

		public Builder(Context context) {
			this.context = context;
		}

		public TeacherCommonDialog create() {
			// Each create() call inflates a new dialog with the CommonDialog style, so one Builder
			// can produce several independent dialogs.
			final TeacherCommonDialog dialog = new TeacherCommonDialog(context, R.style.CommonDialog);
			dialog.setContentView(R.layout.teacher_common_dialog);

			LinearLayout contentLayout = (LinearLayout) dialog.findViewById(R.id.teacher_dialog_layout);
			// Sizes in this method come from UIUtils getWidth/getHeight; the text sizes use
			// COMPLEX_UNIT_PX, so those returned values are applied as raw pixels.
			contentLayout.setMinimumHeight(UIUtils.getInstance(context).getHeight(300));
			contentLayout.getLayoutParams().width = UIUtils.getInstance(context).getWidth(650);

			LinearLayout topLayout = (LinearLayout) dialog.findViewById(R.id.teacher_dialog_top);
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams)topLayout.getLayoutParams();
			topLayoutParams.topMargin = UIUtils.getInstance(context).getHeight(20);
			topLayoutParams.leftMargin = UIUtils.getInstance(context).getWidth(20);
			// 标题
			TextView titleView = (TextView) dialog.findViewById(R.id.teacher_dialog_title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(50));
			titleView.getLayoutParams().height = UIUtils.getInstance(context).getHeight(60);
			// A null title hides the title row entirely rather than leaving an empty line.
			if (title != null) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
			// 内容面板
			TextView messageView = (TextView) dialog.findViewById(R.id.teacher_dialog_message);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(40));
			LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
			messageParams.height = LayoutParams.WRAP_CONTENT;
			messageParams.topMargin = UIUtils.getInstance(context).getHeight(20);
			messageView.setMinHeight(UIUtils.getInstance(context).getHeight(120));
			// With no message, the view keeps whatever text the layout gives it, but still takes
			// at least the minimum height set above.
			if (message != null) {
				messageView.setText(message);
			}

			// 按钮面板
			LinearLayout bottomLayout = (LinearLayout) dialog.findViewById(R.id.teacher_dialog_bottom);
			LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
			bottomLayoutParams.topMargin = UIUtils.getInstance(context).getHeight(20);
			bottomLayoutParams.bottomMargin = UIUtils.getInstance(context).getHeight(15);
			bottomLayoutParams.height = UIUtils.getInstance(context).getHeight(70);

			// A button is shown only for non-null, non-empty text; for example
			// setPositiveButton("", l) hides the OK button and l is never attached.
			if (positiveButtonText != null && !"".equals(positiveButtonText)) {
				Button okButton = (Button) dialog.findViewById(R.id.teacher_dialog_button_ok);
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(40));
				LinearLayout.LayoutParams okButtonParams = (LinearLayout.LayoutParams)okButton.getLayoutParams();
				okButton.getLayoutParams().width = UIUtils.getInstance(context).getWidth(175);
				okButtonParams.rightMargin = UIUtils.getInstance(context).getWidth(100);
				okButton.setText(positiveButtonText);
				// The listener is called first and the dialog is then dismissed in every case, so
				// listeners need not dismiss it themselves.
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
						dialog.dismiss();
					}
				});
			} else {
				dialog.findViewById(R.id.teacher_dialog_button_ok).setVisibility(View.GONE);
			}

			if (negativeButtonText != null && !"".equals(negativeButtonText)) {
				Button cancelButton = (Button) dialog.findViewById(R.id.teacher_dialog_button_cancel);
				cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getWidth(40));
				cancelButton.getLayoutParams().width = UIUtils.getInstance(context).getWidth(175);
				cancelButton.setText(negativeButtonText);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeListener != null) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
						dialog.dismiss();
					}
				});
			} else {
				dialog.findViewById(R.id.teacher_dialog_button_cancel).setVisibility(View.GONE);
			}
			// When both buttons are hidden, the whole bottom bar is hidden too, so its margins and
			// 70-unit height take no space.
			if ((positiveButtonText == null || "".equals(positiveButtonText))
					&& (negativeButtonText == null || "".equals(negativeButtonText))) {
				bottomLayout.setVisibility(View.GONE);
			}
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}

			// 设置自定义的View
			if (layoutView != null) {
				// The layout's own children are removed and its background and minimum sizes are
				// cleared, so only the supplied view shows, left-aligned.
				LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.teacher_layout_content);
				LinearLayout.LayoutParams content_params = (LinearLayout.LayoutParams) layout
						.getLayoutParams();
				content_params.topMargin = UIUtils.getInstance(context).getHeight(20);
				content_params.gravity = Gravity.LEFT;
				layout.removeAllViews();
				layout.setBackgroundColor(Color.TRANSPARENT);
				layout.setMinimumHeight(0);
				layout.setMinimumWidth(0);
				layout.addView(layoutView);
				// The flag set below from canceledOnTouchOutside runs after this line, so that
				// field decides the final behaviour.
				dialog.setCanceledOnTouchOutside(true);
			}
			// Both flags default to true in Builder, so a dialog is cancelable by back press and
			// outside touch unless turned off.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

			return dialog;
		}

		/**
		 * 设置是否可以被取消
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 设置点击空白区域弹框是否消失
		 */
		public Builder setCanceledOnTouchOutside(
				boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		/**
		 * 设置自定义的View
		 */
		public Builder setLayoutView(View layoutView) {
			this.layoutView = layoutView;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setOnKeyListener(OnKeyListener keyListener) {
			this.keyListener = keyListener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setView(View view) {
			this.customView = view;
			return this;
		}

		public Builder setMessage(int message) {
			// Resource text is cast to String, so the resource is expected to resolve to plain
			// String text.
			this.message = (String) context.getResources().getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getResources().getText(title);
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			// Unlike setTitle(int) and setMessage(int), this reads the text through
			// context.getText directly rather than through getResources().
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}
	}

	/**
	 * 创建公共提示框,确认取消<br>
	 *
	 *
	 * @param tip
	 *            提示标题
	 * @param message
	 *            提示信息
	 * @param positiveListener
	 *            确认的点击事件
	 * @param negativeListener
	 *            取消的点击事件
	 * @return TeacherCommonDialog
	 */
	public TeacherCommonDialog createCommonDialog(String tip, String message,
			android.content.DialogInterface.OnClickListener positiveListener,
			android.content.DialogInterface.OnClickListener negativeListener) {
		Builder builder = new Builder(context);
		// Titles and messages that are null or only whitespace are not passed on; create() then
		// hides the title row and leaves the message view as the layout provides it.
		if (tip != null && !"".equals(tip.trim())) {
			builder.setTitle(tip);
		}
		if (message != null && !"".equals(message.trim())) {
			builder.setMessage(message);
		}
		// Buttons appear only for non-null listeners; their labels come from common_confirm and
		// common_cancel, so passing null for both yields a dialog with no button bar.
		if (positiveListener != null) {
			builder.setPositiveButton(
					context.getResources()
							.getText(R.string.common_confirm).toString(),
					positiveListener);
		}
		if (negativeListener != null) {
			builder.setNegativeButton(
					context.getResources()
							.getText(R.string.common_cancel).toString(),
					negativeListener);
		}
		// The dialog is shown before it is returned; callers get a visible dialog they can dismiss
		// later.
		TeacherCommonDialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	/**
	 * 创建公共提示框,确认取消<br>
	 *
	 *
	 * @param tip
	 *            提示标题
	 * @param message
	 *            提示信息
	 * @param positiveListener
	 *            确认的点击事件
	 * @param negativeListener
	 *            取消的点击事件
	 * @return TeacherCommonDialog
	 */
	public TeacherCommonDialog createCommonDialog(int tip, int message,
			android.content.DialogInterface.OnClickListener positiveListener,
			android.content.DialogInterface.OnClickListener negativeListener) {
		Builder builder = new Builder(context);
		// The title resource is read up to three times; whitespace-only text is trimmed away, but
		// the message check at 317 does not trim.
		if (context.getResources().getText(tip) != null
				&& !"".equals(context.getResources().getText(tip).toString()
						.trim())) {
			builder.setTitle(context.getResources().getText(tip).toString());
		}
		if (context.getResources().getText(message) != null
				&& !"".equals(context.getResources().getText(message)
						.toString())) {
			builder.setMessage(context.getResources().getText(message)
					.toString());
		}
		if (positiveListener != null) {
			builder.setPositiveButton(
					context.getResources()
							.getText(R.string.common_confirm).toString(),
					positiveListener);
		}
		if (negativeListener != null) {
			builder.setNegativeButton(
					context.getResources()
							.getText(R.string.common_cancel).toString(),
					negativeListener);
		}
		TeacherCommonDialog dialog = builder.create();
		dialog.show();
		return dialog;

	}

	/**
	 * Only the custom view is set, so with no title and no buttons create() hides the title row
	 * and bottom bar; the dialog keeps Builder's default cancel flags.
	 */
	public Dialog createDialogWithView(View view) {
		Builder builder = new Builder(context);
		builder.setLayoutView(view);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
