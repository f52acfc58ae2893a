/*
 * Reports a click on a filter view, identified by parent and child indexes.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface OnFilterViewClickListener {
    void onItemClick(View view, int parent, int child);
}
