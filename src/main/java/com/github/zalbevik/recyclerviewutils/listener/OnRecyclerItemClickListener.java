/*
 * Callback for a click on a row or on a view inside it, which receives the clicked view and the
 * row's adapter position.
 */
package com.github.zalbevik.recyclerviewutils.listener;

import android.view.View;

/**
 * Receives clicks on a list row (or on a view inside it) together with the row's adapter position.
 * The position counts header views, see {@link com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter#getItem(int)}.
 */
public interface OnRecyclerItemClickListener {

    void onClick(View view, int position);
}
