/*
 * Holds the context for code that fetches this class through a singleton factory, falling back to
 * the application's context when none has been set.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

/**
 * 用来存储全局的ApplicationContext
 * 
 */
public class ApplicationServiceInfo {
	private Context context;
	
	public Context getApplicationContext(){
		// 为空时重新获取ApplicationContext
		if (context == null && MyApplication.getContext() != null) {
			context = MyApplication.getContext();
		}
		return context;
	}
	
	public void setApplicationContext(Context context){
		this.context = context;
	}
}
