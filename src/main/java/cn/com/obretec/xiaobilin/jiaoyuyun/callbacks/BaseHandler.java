/*
 * Handler that keeps only a weak reference to its target object. Once the target is collected,
 * incoming messages are dropped and logged instead of dispatched.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

public class BaseHandler<T> extends Handler {

	private static final String logTag = BaseHandler.class.getSimpleName();

	// 定义一个弱引用
	private WeakReference<T> targetRef = null;

	/**
	 * Constructor for BaseHandler<br>
	 * 
	 */
	public BaseHandler(T t) {
		targetRef = new WeakReference<T>(t);// 获取t对象的弱引用
	}

	/**
	 * Constructor for BaseHandler<br>
	 * 
	 * @param looper
	 * 
	 */
	public BaseHandler(Looper looper, T t) {
		super(looper);
		targetRef = new WeakReference<T>(t);// 获取t对象的弱引用
	}

	/**
	 * Constructor for BaseHandler<br>
	 * 
	 * @param callback
	 * 
	 */
	public BaseHandler(Callback callback, T t) {
		super(callback);
		targetRef = new WeakReference<T>(t);
	}

	/**
	 * Constructor for BaseHandler<br>
	 * 
	 * @param looper
	 * @param callback
	 * 
	 */
	public BaseHandler(Looper looper, Callback callback, T t) {
		super(looper, callback);
		targetRef = new WeakReference<T>(t);
	}

	/**
	 * Final, so subclasses cannot bypass the check. A message reaches the callback or
	 * handleMessage only while the target is still reachable.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		if (targetRef.get() !=null) {
			super.dispatchMessage(msg);
		}else {
			Logger.i(logTag, "t is null.",true);
		}
	}
}
