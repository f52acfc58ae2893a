/*
 * Shows groups as one RecyclerView list: each parent row is followed by its child rows while the
 * group is open. mItemList holds the rows as shown, with one ParentWrapper per parent and the
 * child objects after each open parent, so any entry that is not a wrapper is a child. Adapter
 * positions are indexes into mItemList. locate turns a position into parent and child indexes, and
 * flatPositionOfParent goes the other way. Opening or closing a group splices children in or out
 * and sends the matching notify calls.
 */
package com.ralnetra.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnetra.expandablerecyclerview.model.ParentListItem;
import com.ralnetra.expandablerecyclerview.model.ParentWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of groups: each {@link ParentListItem} is a row that opens to show its
 * children below it. Rows are kept as one flat list of parent wrappers and the children of the
 * open parents.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    /**
     * These are the default view types. A subclass that overrides the view-type hooks must also
     * keep isParentViewType in step, or onCreateViewHolder builds the wrong holder.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /** Told when a group opens or closes; positions are parent indexes. */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    /**
     * This list is kept as given and returned by getParentItemList. mItemList is built from it
     * only in the constructor, so later changes to it do not reach the rows.
     */
    private final List<? extends ParentListItem> mParentItemList;
    private final List<Object> mItemList = new ArrayList<Object>();
    private ExpandCollapseListener mExpandCollapseListener;

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        mParentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            ParentWrapper wrapper = new ParentWrapper(parent);
            mItemList.add(wrapper);
            // A group marked initially expanded starts open, with its children placed right after
            // its wrapper. A null child list leaves the group open but empty.
            if (wrapper.isInitiallyExpanded()) {
                wrapper.setExpanded(true);
                List<?> children = wrapper.getChildItemList();
                if (children != null) {
                    mItemList.addAll(children);
                }
            }
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, Object childListItem);

    public int getParentItemViewType(int parentPosition) {
        return TYPE_PARENT;
    }

    public int getChildItemViewType(int parentPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public boolean isParentViewType(int viewType) {
        return viewType == TYPE_PARENT;
    }

    public List<? extends ParentListItem> getParentItemList() {
        return mParentItemList;
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    // ---------------------------------------------------------------- positions

    /** @return {parent index, child index or -1 for the parent row} of a flat position */
    private int[] locate(int flatPosition) {
        int parentIndex = -1;
        int childIndex = -1;
        // Each wrapper raises the parent index and resets the child index to -1; each child raises
        // the child index. Example: for rows [P0, P1, c, c, P2], position 3 gives {1, 1}. A
        // position past the end stops at the last row.
        for (int i = 0; i <= flatPosition && i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof ParentWrapper) {
                parentIndex++;
                childIndex = -1;
            } else {
                childIndex++;
            }
        }
        return new int[]{parentIndex, childIndex};
    }

    private int flatPositionOfParent(int parentIndex) {
        // Returns the list index of the parentIndex-th wrapper, or -1 if there are fewer parents.
        // Example: in [P0, c, P1], parent 1 is at index 2.
        int seen = -1;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i) instanceof ParentWrapper && ++seen == parentIndex) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- open and close

    public void expandParent(int parentIndex) {
        int flat = flatPositionOfParent(parentIndex);
        // An unknown index does nothing. The listener is told only when the state really changed,
        // because expandAt returns false for a group that is already open.
        if (flat >= 0 && expandAt(flat) && mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemExpanded(parentIndex);
        }
    }

    public void collapseParent(int parentIndex) {
        int flat = flatPositionOfParent(parentIndex);
        if (flat >= 0 && collapseAt(flat) && mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemCollapsed(parentIndex);
        }
    }

    private boolean expandAt(int flat) {
        ParentWrapper wrapper = (ParentWrapper) mItemList.get(flat);
        if (wrapper.isExpanded()) {
            return false;
        }
        wrapper.setExpanded(true);
        notifyItemChanged(flat);
        List<?> children = wrapper.getChildItemList();
        if (children != null && !children.isEmpty()) {
            // Children go right after the parent and the range insert is announced, so
            // RecyclerView's positions match mItemList. Example: opening P1 at index 2 with three
            // children inserts rows 3 to 5.
            mItemList.addAll(flat + 1, children);
            notifyItemRangeInserted(flat + 1, children.size());
        }
        return true;
    }

    private boolean collapseAt(int flat) {
        ParentWrapper wrapper = (ParentWrapper) mItemList.get(flat);
        if (!wrapper.isExpanded()) {
            return false;
        }
        wrapper.setExpanded(false);
        notifyItemChanged(flat);
        int count = 0;
        // Removes the run of non-wrapper entries after the parent, which are exactly its children,
        // and stops at the next wrapper or the end. count sizes the single range-removed notice.
        while (flat + 1 < mItemList.size() && !(mItemList.get(flat + 1) instanceof ParentWrapper)) {
            mItemList.remove(flat + 1);
            count++;
        }
        if (count > 0) {
            notifyItemRangeRemoved(flat + 1, count);
        }
        return true;
    }

    @Override
    public void onParentListItemExpanded(int adapterPosition) {
        // The holder may report -1 when it is unbound, so the position is range-checked. The
        // parent index passed on is taken by locate after the change; inserted children come after
        // the parent, so its own index is the same.
        if (adapterPosition >= 0 && adapterPosition < mItemList.size()
                && expandAt(adapterPosition) && mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemExpanded(locate(adapterPosition)[0]);
        }
    }

    @Override
    public void onParentListItemCollapsed(int adapterPosition) {
        if (adapterPosition >= 0 && adapterPosition < mItemList.size()
                && collapseAt(adapterPosition) && mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemCollapsed(locate(adapterPosition)[0]);
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return getParentItemViewType(at[0]);
        }
        return getChildItemViewType(at[0], at[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (isParentViewType(viewType)) {
            PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            // Only parent holders get this adapter as their listener, so their expandView and
            // collapseView calls reach this adapter.
            holder.setParentListItemExpandCollapseListener(this);
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Object item = mItemList.get(position);
        if (item instanceof ParentWrapper) {
            ParentWrapper wrapper = (ParentWrapper) item;
            PVH parentHolder = (PVH) holder;
            // Holders are reused across rows, so every bind pushes the wrapper's current state
            // into the holder.
            parentHolder.setExpanded(wrapper.isExpanded());
            onBindParentViewHolder(parentHolder, at[0], wrapper.getParentListItem());
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], item);
        }
    }
}
