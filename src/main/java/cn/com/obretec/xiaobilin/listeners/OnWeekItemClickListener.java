package cn.com.obretec.xiaobilin.listeners;

import cn.com.obretec.xiaobilin.models.Object_Knowledge;

/**
 * Week item click listener
 *
 */
public interface OnWeekItemClickListener {

    /**
     * 每周选择
     * @param knowledge
     * @param position
     */
    void onWeekItemClick(Object_Knowledge knowledge,int position);
}
