/*
 * Reports a click on a view together with the string data it shows.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.View;

public interface OnStringItemClickListener {
    void onIClick(View view, String data);
}
