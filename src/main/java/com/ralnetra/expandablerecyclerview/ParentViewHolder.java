/*
 * Base holder for a parent row whose group can open and close. The adapter registers itself as
 * mListener when it creates the holder and sets mExpanded on every bind. A subclass calls
 * expandView or collapseView: each updates the flag, runs the onExpansionToggled hook, and then
 * reports the holder's adapter position so the adapter adds or removes the child rows.
 */
package com.ralnetra.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of a parent row in an {@link ExpandableRecyclerAdapter}. Subclasses call
 * {@link #expandView()} / {@link #collapseView()} (e.g. from an arrow's click) to open or close
 * the group; the adapter sets the state with {@link #setExpanded(boolean)} on every bind.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {

    /** How the holder tells its adapter that the user opened or closed the group. */
    interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int adapterPosition);

        void onParentListItemCollapsed(int adapterPosition);
    }

    private ParentListItemExpandCollapseListener mListener;
    /**
     * This flag mirrors the group's state; the adapter overwrites it on every bind.
     */
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called after the user opened or closed the group.
     *
     * @param expanded the new state
     */
    public void onExpansionToggled(boolean expanded) {
    }

    protected void expandView() {
        setExpanded(true);
        onExpansionToggled(true);
        if (mListener != null) {
            // The adapter range-checks this position, so an unbound holder, which reports -1,
            // changes no rows.
            mListener.onParentListItemExpanded(getAdapterPosition());
        }
    }

    protected void collapseView() {
        setExpanded(false);
        onExpansionToggled(false);
        if (mListener != null) {
            mListener.onParentListItemCollapsed(getAdapterPosition());
        }
    }
}
