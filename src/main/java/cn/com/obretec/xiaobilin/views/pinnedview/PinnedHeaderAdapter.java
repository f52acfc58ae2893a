/*
 * Lets an adapter supply a separate holder for the pinned copy of a group row, created and bound
 * apart from the list's own rows.
 */
package cn.com.obretec.xiaobilin.views.pinnedview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by an adapter whose group rows stay pinned at the top of a
 * {@link PinnedHeaderRecyclerView} while their children scroll under them.
 */
public interface PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> {

    /** Whether the row at this adapter position is a group row that can be pinned. */
    boolean isPinnedPosition(int position);

    /**
     * pinnedPosition is the adapter position of the group row being pinned.
     */
    VH onCreatePinnedViewHolder(ViewGroup parent, int pinnedPosition);

    void onBindPinnedViewHolder(VH holder, int pinnedPosition);
}
