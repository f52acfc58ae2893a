/*
 * Sets a view's size, margins and text size from design units by converting them through the
 * UIUtils instance. The three public layout setters differ only in which LayoutParams type they
 * create when the view has none yet; an existing LayoutParams is reused whatever its type. All of
 * them then meet in apply, which converts the values and writes them back with setLayoutParams.
 */
package com.zalbera.service.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 按设计尺寸（720x1280）设置视图的大小、边距和字号。
 * 宽高为 MATCH_PARENT/WRAP_CONTENT（负数）时原样保留；边距顺序为上、下、左、右。
 */
public class ViewCalculateUtil {

	public static void setViewLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
			int leftMargin, int rightMargin) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			// The design sizes passed to this constructor are only placeholders; apply overwrites
			// width and height with converted values.
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		apply(view, lp, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
	}

	public static void setViewLinearLayoutParam(View view, int width, int height) {
		setViewLinearLayoutParam(view, width, height, 0, 0, 0, 0);
	}

	public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin,
			int bottomMargin, int leftMargin, int rightMargin) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new LinearLayout.LayoutParams(width, height);
		}
		apply(view, lp, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
	}

	public static void setViewFrameLayoutParam(View view, int width, int height, int topMargin,
			int bottomMargin, int leftMargin, int rightMargin) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new FrameLayout.LayoutParams(width, height);
		}
		apply(view, lp, width, height, topMargin, bottomMargin, leftMargin, rightMargin);
	}

	/**
	 * 字号按设计宽度换算成像素
	 */
	public static void setTextSize(TextView view, int size) {
		// Text size follows the width ratio, so design 36 on a 1080-wide screen becomes
		// 36*1080/720 = 54 pixels.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(view.getContext()).getWidth(size));
	}

	private static void apply(View view, ViewGroup.LayoutParams lp, int width, int height, int topMargin,
			int bottomMargin, int leftMargin, int rightMargin) {
		UIUtils ui = UIUtils.getInstance(view.getContext());
		lp.width = width < 0 ? width : ui.getWidth(width);
		lp.height = height < 0 ? height : ui.getHeight(height);
		// Only params that carry margins get them; plain ViewGroup.LayoutParams keep just the
		// converted size and the margin arguments are dropped.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			// Vertical margins scale with the height ratio and horizontal margins with the width
			// ratio; a margin of 0 stays 0.
			mlp.topMargin = ui.getHeight(topMargin);
			mlp.bottomMargin = ui.getHeight(bottomMargin);
			mlp.leftMargin = ui.getWidth(leftMargin);
			mlp.rightMargin = ui.getWidth(rightMargin);
		}
		view.setLayoutParams(lp);
	}
}
