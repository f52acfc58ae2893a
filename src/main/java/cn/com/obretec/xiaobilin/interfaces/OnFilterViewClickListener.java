/*
 * Click callback that gives the item index and the filter index together.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

public interface OnFilterViewClickListener extends cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener {
	void onItemClick(View view,int index,int filterIndex);
}
