/*
 * Base for dialogs with no title bar. Both constructors request that feature before any content is
 * set, and onCreate calls onCreateFindView, onCreateAddListener and onCreateInitData in that
 * order. The one-argument constructor applies the BaseDialog_NoBgDialog style.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;

/**
 * Dialog基类
 */

public abstract class BaseDialog extends Dialog {

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public BaseDialog(Context context) {
		super(context, R.style.BaseDialog_NoBgDialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 构造方法
	 * 
	 * @param theme
	 */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are found before listeners are attached and data is loaded, so the later hooks can
		// use them.
		onCreateFindView(savedInstanceState);
		onCreateAddListener(savedInstanceState);
		onCreateInitData(savedInstanceState);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * find标签获取控件
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void onCreateFindView(Bundle savedInstanceState);

	/**
	 * add监听
	 * 
	 * @param savedInstanceState
	 */
	protected abstract void onCreateAddListener(Bundle savedInstanceState);

	/**
	 * 初始化数据
	 */
	protected abstract void onCreateInitData(Bundle savedInstanceState);

}
