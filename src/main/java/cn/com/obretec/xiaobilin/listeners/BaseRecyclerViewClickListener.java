/*
 * Callback contract for RecyclerView adapters that report a tap, a long press, or a tap on a view
 * inside an item, each with the item's position.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface BaseRecyclerViewClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);

    /**
     * RecyclerView里面的子view的点击事件
     * @param view
     * @param position
     */
    void onItemSubViewClick(View view, int position);
}
