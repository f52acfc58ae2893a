/*
 * Click callback for week items that passes the clicked Object_Knowledge together with its list
 * position.
 */
package cn.com.obretec.xiaobilin.interfaces;

import cn.com.obretec.xiaobilin.models.Object_Knowledge;

/**
 * 条目点击接口
 *
 */
public interface OnWeekItemClickListener extends cn.com.obretec.xiaobilin.listeners.OnWeekItemClickListener {

	void onWeekItemClick(Object_Knowledge extra,int position);

}
