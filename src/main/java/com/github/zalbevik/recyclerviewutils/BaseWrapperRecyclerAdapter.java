/*
 * Builds one adapter position space from four parts and sends each position either to a framing
 * view or to the subclass's item code. getItemViewType splits positions in order. Header and
 * footer views get negative view types from viewTypeOf the first time they are seen, and
 * onCreateViewHolder maps such a type back to that single view instance and wraps it in a
 * FramingViewHolder; any other type goes to onCreateItemViewHolder. The load-more row follows a
 * three-state field (hidden, loading, no more) that applyFooterState pushes to the footer view.
 * Every mutation ends in notifyDataSetChanged unless the caller passes notify false.
 */
package com.github.zalbevik.recyclerviewutils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for {@link WrapperRecyclerView}: a list of items framed by header views, footer views and
 * one load-more footer row.
 * <p>
 * Adapter positions run: headers, items, footer views, load-more row. The item rows get their
 * adapter position in {@link #onBindItemViewHolder} and in click callbacks; {@link #getItem(int)}
 * takes such a position (it subtracts the headers), while {@link #getContentViewType(int)} gets the
 * index in the item list. The load-more row counts in {@link #getItemCount()} only while it shows.
 */
public abstract class BaseWrapperRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FOOTER_HIDDEN = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;

    /**
     * The load-more row's type lies below every header and footer type, so neither that range nor
     * the non-negative item types can collide with it.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;
    /** View types of header and footer views count down from here, one per view. */
    private static final int TYPE_VIEW_BASE = Integer.MIN_VALUE / 2;

    protected List<T> mItemList = new ArrayList<T>();

    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    /**
     * The shown methods never remove entries, so a view that is removed and added again keeps its
     * first type, and isFramingType still treats that type as full-width.
     */
    private final Map<View, Integer> mViewTypes = new HashMap<View, Integer>();
    /**
     * Next type to hand out: the first view gets Integer.MIN_VALUE / 2, which is -1073741824, the
     * next -1073741825, and so on.
     */
    private int mNextViewType = TYPE_VIEW_BASE;

    private BaseLoadMoreFooterView mLoadMoreFooterView;
    /**
     * Starts hidden. hasLoadMoreRow needs both a non-hidden state and a footer view, so the row is
     * counted only after setLoadMoreFooterView.
     */
    private int mFooterState = FOOTER_HIDDEN;

    // ---------------------------------------------------------------- what subclasses write

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * @param position adapter position of the row (headers included)
     */
    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * @param position index in the item list
     * @return the view type of that item; must not be negative
     */
    public int getContentViewType(int position) {
        return 0;
    }

    // ---------------------------------------------------------------- items

    public List<T> getList() {
        return mItemList;
    }

    /**
     * @param position adapter position (headers included)
     * @return the item shown at that position, or null for a header, footer or load-more row
     */
    public T getItem(int position) {
        // Example: with 2 headers and 3 items, position 2 gives index 0, and position 5 (a footer)
        // gives index 3, which is out of range, so null.
        int index = position - getHeaderSize();
        if (index < 0 || index >= mItemList.size()) {
            return null;
        }
        return mItemList.get(index);
    }

    public void appendToList(List<T> list) {
        if (list != null) {
            mItemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendToTop(T item) {
        mItemList.add(0, item);
        notifyDataSetChanged();
    }

    public void add(T item) {
        add(item, true);
    }

    public void add(T item, boolean notify) {
        mItemList.add(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addAll(Collection<? extends T> items) {
        addAll(items, true);
    }

    public void addAll(Collection<? extends T> items, boolean notify) {
        if (items != null) {
            mItemList.addAll(items);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * @param index index in the item list
     */
    public void remove(int index) {
        remove(index, true);
    }

    public void remove(int index, boolean notify) {
        if (index >= 0 && index < mItemList.size()) {
            mItemList.remove(index);
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void remove(T item) {
        remove(item, true);
    }

    public void remove(T item, boolean notify) {
        // List.remove(Object) takes out only the first element equal to item; if none matches,
        // nothing is notified.
        if (mItemList.remove(item) && notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the row of one item.
     *
     * @param index index in the item list
     */
    public void update(int index, boolean notify) {
        // With notify false nothing happens at all. The header count is added because
        // notifyItemChanged takes an adapter position.
        if (notify && index >= 0 && index < mItemList.size()) {
            notifyItemChanged(index + getHeaderSize());
        }
    }

    /**
     * Empties the item list and hides the load-more row (a new list starts without "no more data").
     */
    public void clear() {
        mItemList.clear();
        // The state is set directly instead of through setFooterState, so the footer view is not
        // told; the row just leaves getItemCount on the notify below.
        mFooterState = FOOTER_HIDDEN;
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- headers and footers

    public int getHeaderSize() {
        return mHeaderViews.size();
    }

    public int getFooterSize() {
        return mFooterViews.size();
    }

    public void addHeaderView(View view) {
        addHeaderView(view, true);
    }

    public void addHeaderView(View view, boolean notify) {
        // Null and already-present views are ignored, so a view never appears twice; this matters
        // because the view itself is the row, with no copies.
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        removeHeaderView(view, true);
    }

    public void removeHeaderView(View view, boolean notify) {
        if (mHeaderViews.remove(view) && notify) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        addFooterView(view, true);
    }

    public void addFooterView(View view, boolean notify) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        removeFooterView(view, true);
    }

    public void removeFooterView(View view, boolean notify) {
        if (mFooterViews.remove(view) && notify) {
            notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------------------- load-more row

    public void setLoadMoreFooterView(BaseLoadMoreFooterView loadMoreFooterView) {
        mLoadMoreFooterView = loadMoreFooterView;
        // The new footer view is put into the current state at once, so a view set while loading
        // already shows the progress.
        applyFooterState();
        notifyDataSetChanged();
    }

    public BaseLoadMoreFooterView getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void showLoadMoreView() {
        setFooterState(FOOTER_LOADING);
    }

    public void showNoMoreDataView() {
        setFooterState(FOOTER_NO_MORE);
    }

    public void hideFooterView() {
        setFooterState(FOOTER_HIDDEN);
    }

    public boolean isLoadMoreViewShown() {
        return mFooterState == FOOTER_LOADING;
    }

    public boolean isNoMoreDataViewShown() {
        return mFooterState == FOOTER_NO_MORE;
    }

    private void setFooterState(int state) {
        // Asking for the same state again does nothing, which avoids a full notifyDataSetChanged
        // on repeated calls.
        if (mFooterState == state) {
            return;
        }
        mFooterState = state;
        applyFooterState();
        notifyDataSetChanged();
    }

    private void applyFooterState() {
        if (mLoadMoreFooterView == null) {
            return;
        }
        if (mFooterState == FOOTER_LOADING) {
            mLoadMoreFooterView.showLoadingView();
        } else if (mFooterState == FOOTER_NO_MORE) {
            mLoadMoreFooterView.showNoMoreDataView();
        } else {
            mLoadMoreFooterView.hideFooterView();
        }
    }

    private boolean hasLoadMoreRow() {
        return mLoadMoreFooterView != null && mFooterState != FOOTER_HIDDEN;
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Example: 2 headers, 3 items, 1 footer view and a shown load-more row give 2 + 3 + 1 + 1
        // = 7 rows.
        return mHeaderViews.size() + mItemList.size() + mFooterViews.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With the counts above, positions 0-1 are headers, 2-4 are items with index 0-2, 5 is the
        // footer view and 6 is the load-more row.
        int headers = mHeaderViews.size();
        if (position < headers) {
            return viewTypeOf(mHeaderViews.get(position));
        }
        int index = position - headers;
        if (index < mItemList.size()) {
            return getContentViewType(index);
        }
        index -= mItemList.size();
        if (index < mFooterViews.size()) {
            return viewTypeOf(mFooterViews.get(index));
        }
        return TYPE_LOAD_MORE;
    }

    private int viewTypeOf(View view) {
        Integer type = mViewTypes.get(view);
        if (type == null) {
            // Post-decrement hands out the current value and moves the counter one lower for the
            // next new view.
            type = mNextViewType--;
            mViewTypes.put(view, type);
        }
        return type;
    }

    private View viewOfType(int viewType) {
        for (Map.Entry<View, Integer> entry : mViewTypes.entrySet()) {
            // Comparing an Integer with an int unboxes it, so this compares values rather than
            // object identity.
            if (entry.getValue() == viewType) {
                return entry.getKey();
            }
        }
        return null;
    }

    private boolean isFramingType(int viewType) {
        // Used by the grid span lookup to give every row that is not an item the full width.
        return viewType == TYPE_LOAD_MORE || mViewTypes.containsValue(viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null view here means an item type, because the load-more type is produced only while
        // mLoadMoreFooterView is set.
        View view = viewType == TYPE_LOAD_MORE ? mLoadMoreFooterView : viewOfType(viewType);
        if (view != null) {
            ViewParent oldParent = view.getParent();
            // The one view instance may still sit in another parent. A view can have only one
            // parent, so adding it to the list would throw otherwise.
            if (oldParent instanceof ViewGroup && oldParent != parent) {
                ((ViewGroup) oldParent).removeView(view);
            }
            // RecyclerView needs its own LayoutParams on each row; any other params are replaced
            // by full width and wrap height.
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FramingViewHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Framing views are shown as they are; nothing is bound to them.
        if (holder instanceof FramingViewHolder) {
            return;
        }
        // Receives the adapter position with headers included; subclasses find their item with
        // getItem(position).
        onBindItemViewHolder((VH) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a layout manager set before the adapter is attached gets the full-width lookup; a
        // grid set later keeps its own lookup.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The existing lookup is kept and still decides item spans, so a custom span lookup
            // set before attaching survives.
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFramingType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so each framing row is made full span as its holder
        // attaches.
        if (holder instanceof FramingViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /** Holder of a header, footer or load-more row. */
    private static class FramingViewHolder extends RecyclerView.ViewHolder {
        FramingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
