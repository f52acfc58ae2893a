package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface OnSecondViewClickListener {

    /**
     * RecyclerView或者ListView里面的第二view的点击事件
     * @param view
     * @param position
     * @param secondPosition
     */
    void onItemClick(View view, int position, int secondPosition);
}
