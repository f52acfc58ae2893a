/*
 * Dialog template that removes the title bar in both constructors. onCreate calls three hooks in
 * order: find views, add listeners, then init data, so listeners can use the views found first.
 * The second constructor fixes a style and accepts only a Faxian_jiaoyuyun_Activity.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;

public abstract class BaseDialog extends Dialog {

	@Override
	public void dismiss() {
		super.dismiss();
	}

	protected abstract void onCreateFindView(Bundle savedInstanceState);
	protected abstract void onCreateAddListener(Bundle savedInstanceState);
	protected abstract void onCreateInitData(Bundle savedInstanceState);
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}
	/**
	 * Uses the BaseDialog_NoBgDialog style rather than a caller-chosen theme.
	 */
	public BaseDialog(Faxian_jiaoyuyun_Activity napCatchActivity) {
		super(napCatchActivity, R.style.BaseDialog_NoBgDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateFindView(savedInstanceState);
		onCreateAddListener(savedInstanceState);
		onCreateInitData(savedInstanceState);

	}


}
