/*
 * Base holder for child rows that adds nothing to RecyclerView.ViewHolder, so subclasses hold the
 * row's views themselves.
 */
package com.ralnetra.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a child row in an {@link ExpandableRecyclerAdapter}.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
