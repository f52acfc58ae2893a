/*
 * Click callback that hands the clicked view and a string extra to onIClick.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

/**
 * 条目点击接口
 *
 */
public interface OnStringItemClickListener extends cn.com.obretec.xiaobilin.listeners.OnStringItemClickListener {

	void onIClick(View v, String extra);

}
