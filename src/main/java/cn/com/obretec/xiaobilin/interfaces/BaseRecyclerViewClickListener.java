/*
 * Adds item click, long click and inner sub-view click callbacks, each with a position, to the
 * listeners-package interface of the same name.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

/**
 * 单项条目接口
 */

public interface BaseRecyclerViewClickListener extends cn.com.obretec.xiaobilin.listeners.BaseRecyclerViewClickListener {
	void onItemClick(View v, int position);

	void onItemLongClick(View v, int position);

	void onItemSubViewClick(View v, int position);
}
