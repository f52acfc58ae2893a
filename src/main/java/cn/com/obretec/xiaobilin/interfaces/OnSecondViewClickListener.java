/*
 * Click callback for nested lists that gives both the outer and the inner position.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

public interface OnSecondViewClickListener extends cn.com.obretec.xiaobilin.listeners.OnSecondViewClickListener {
	void onItemClick(View view,int firstPosition,int secondPosition);
}
