package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

public interface OnSecondViewClickListener {
	/**
	 * Reports a two-level position: the outer item and the position within it.
	 */
	void onItemClick(View view,int firstPosition,int secondPosition);
}
