/*
 * Reports a click on a RecyclerView item view together with its position.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface OnMyRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
