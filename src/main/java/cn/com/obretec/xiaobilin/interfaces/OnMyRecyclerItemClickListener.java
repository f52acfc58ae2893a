package cn.com.obretec.xiaobilin.interfaces;

import android.view.View;

/**
 * Item点击接口.
 */
public interface OnMyRecyclerItemClickListener extends cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener {
    /**
     * Item点击
     *
     * @param view     点击的View
     * @param position 点击的索引
     */
    void onItemClick(View view, int position);
}
