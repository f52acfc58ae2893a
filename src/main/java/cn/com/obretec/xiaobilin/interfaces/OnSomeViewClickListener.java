/*
 * Single-position item click callback added to the listeners-package interface of the same name.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

/**
 * 条目点击接口
 *
 */
public interface OnSomeViewClickListener extends cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener {

	void onItemClick(View v, int position);

}
