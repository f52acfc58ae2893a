/*
 * Callback that receives the index of the page a view changes to.
 */
package cn.com.obretec.xiaobilin.interfaces;

public interface OnViewChangeListener extends cn.com.obretec.xiaobilin.listeners.OnViewChangeListener {
	/**
	 * 页面滑动监听
	 */
	void OnViewChange(int index);
}
