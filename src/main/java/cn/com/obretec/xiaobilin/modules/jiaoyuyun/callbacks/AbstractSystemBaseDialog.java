/*
 * A base dialog with no title bar whose onCreate runs three subclass hooks in a fixed order: find
 * views, attach listeners, then initialize data.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.Faxian_system_jiaoyuyun_Activity;

public abstract class AbstractSystemBaseDialog extends Dialog {
	public AbstractSystemBaseDialog(Faxian_system_jiaoyuyun_Activity context) {
		// Uses the no-background dialog style; the other constructor lets callers choose the
		// theme.
		super(context, R.style.BaseDialog_NoBgDialog);
		// The title feature must be requested before content is added, so it is done in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	
	public AbstractSystemBaseDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	}
	
	protected abstract void onCreateAddListener(Bundle savedInstanceState);
	protected abstract void onCreateFindView(Bundle savedInstanceState);
	protected abstract void onCreateInitData(Bundle savedInstanceState);
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are found first so that listeners and data setup can use them.
		onCreateFindView(savedInstanceState);
		
		onCreateAddListener(savedInstanceState);
		
		onCreateInitData(savedInstanceState);
	}
}
