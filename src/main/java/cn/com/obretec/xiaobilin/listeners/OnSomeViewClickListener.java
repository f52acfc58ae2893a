/*
 * Reports a click on some view together with its item position.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface OnSomeViewClickListener {
    void onItemClick(View view, int position);
}
