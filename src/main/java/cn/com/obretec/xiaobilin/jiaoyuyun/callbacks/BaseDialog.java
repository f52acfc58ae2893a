/*
 * Dialog base with no title bar whose onCreate calls three subclass hooks in order: find views,
 * add listeners, init data. The first constructor always uses the BaseDialog_NoBgDialog style; the
 * second takes any theme id.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;

public abstract class BaseDialog extends Dialog {
	
	/**
	 * The title feature is requested in the constructor, before the content is set up.
	 */
	public BaseDialog(Faxian_jiaoyuyun_Activity context) {
		super(context,R.style.BaseDialog_NoBgDialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public BaseDialog(Context context,int id) {
		super(context, id);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.onCreateFindView(savedInstanceState);
		this.onCreateAddListener(savedInstanceState);
		this.onCreateInitData(savedInstanceState);
	}
	
	public void dismiss() {
		super.dismiss();
	}
	
	protected abstract void onCreateFindView(Bundle savedInstanceState);
	
	protected abstract void onCreateAddListener(Bundle savedInstanceState);
	
	protected abstract void onCreateInitData(Bundle savedInstanceState);
	
}
