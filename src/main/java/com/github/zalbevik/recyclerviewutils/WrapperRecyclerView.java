/*
 * Combines pull-to-refresh, paging and an empty view around one RecyclerView. A pull allowed by
 * the PtrHandler, or autoRefresh, goes through startRefresh to the listener's onRefresh with the
 * page reset to 1. Forward scrolls run checkLoadMore, which raises the page and calls onLoadMore
 * once the last adapter position is visible. The flags mRefreshing and mLoadingMore block repeats
 * until the caller reports back with refreshComplete or loadMoreComplete, and an observer on the
 * adapter keeps the empty view's container in step with the data.
 */
package com.github.zalbevik.recyclerviewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * A RecyclerView inside an ultra-ptr {@link PtrFrameLayout}: pull down to refresh, scroll to the end
 * to load the next page (shown by the adapter's load-more row), and an empty view shown while the
 * adapter has no items. Layout: {@code refresh_recycler_view}.
 */
public class WrapperRecyclerView extends FrameLayout {

    private static final int DEFAULT_PAGE_SIZE = 10;

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private ViewGroup mEmptyViewContainer;
    private View mEmptyView;

    private RecyclerView.Adapter mAdapter;
    private RefreshRecyclerViewListener mListener;

    private boolean mRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;
    /**
     * Page number handed to onLoadMore. A refresh sets it to 1, so the first load-more asks for
     * page 2.
     */
    private int mPagination = 1;
    private int mPageSize = DEFAULT_PAGE_SIZE;

    /**
     * Only changes that alter the row count are observed; item changes and moves keep the count,
     * so they cannot change emptiness.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public WrapperRecyclerView(Context context) {
        this(context, null);
    }

    public WrapperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout must contain the three ids looked up below, since every later method
        // uses those views.
        LayoutInflater.from(context).inflate(R.layout.refresh_recycler_view, this, true);
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);
        mRecyclerView = (RecyclerView) findViewById(R.id.service_recycler_view);
        mEmptyViewContainer = (ViewGroup) findViewById(R.id.empty_view_container);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        mPtrFrameLayout.setHeaderView(header);
        // The header is also registered as a UI handler, so it follows the pull and refresh
        // stages.
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only at the top of the list, where it cannot scroll
                // further up.
                return mRefreshEnabled && !mRecyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startRefresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only forward scrolls can reach the end; upward or leftward scrolls and the
                // zero-delta callback after a layout are skipped.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        // No page is requested while one is pending or a refresh runs, or without a listener or
        // adapter.
        if (!mLoadMoreEnabled || mLoadingMore || mListener == null || mAdapter == null || mRefreshing) {
            return;
        }
        // After showNoMoreDataView, reaching the end asks for nothing more until the state
        // changes, for example through clear or hideFooterView.
        if (mAdapter instanceof BaseWrapperRecyclerAdapter
                && ((BaseWrapperRecyclerAdapter) mAdapter).isNoMoreDataViewShown()) {
            return;
        }
        int count = mAdapter.getItemCount();
        // The last adapter position includes footers and the load-more row: with 13 rows, position
        // 12 must be visible. With an unknown layout manager the position is -1, so no page is
        // ever requested.
        if (count == 0 || findLastVisiblePosition() < count - 1) {
            return;
        }
        // Set before posting, so scroll callbacks that arrive before the Runnable runs do not
        // request the same page twice.
        mLoadingMore = true;
        mPagination++;
        // Posted: the adapter must not be changed while the list is still scrolling.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter instanceof BaseWrapperRecyclerAdapter) {
                    ((BaseWrapperRecyclerAdapter) mAdapter).showLoadMoreView();
                }
                // The listener is read again when the Runnable runs, since it may have changed in
                // between.
                if (mListener != null) {
                    mListener.onLoadMore(mPagination, mPageSize);
                }
            }
        });
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is the end of what
            // is shown.
            int last = RecyclerView.NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    private void updateEmptyView() {
        if (mEmptyView == null || mAdapter == null) {
            // Without an empty view or an adapter the container stays hidden, so nothing covers
            // the list.
            mEmptyViewContainer.setVisibility(GONE);
            return;
        }
        boolean empty;
        if (mAdapter instanceof BaseWrapperRecyclerAdapter) {
            BaseWrapperRecyclerAdapter adapter = (BaseWrapperRecyclerAdapter) mAdapter;
            // Header and footer views count as content, and the load-more row is ignored, so a
            // list showing only that row still shows the empty view.
            empty = adapter.getList().isEmpty() && adapter.getHeaderSize() == 0 && adapter.getFooterSize() == 0;
        } else {
            empty = mAdapter.getItemCount() == 0;
        }
        mEmptyViewContainer.setVisibility(empty ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- list

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return mPtrFrameLayout;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter is detached from the observer so its changes no longer toggle the
            // empty view.
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        // Checks the new adapter at once, because registering the observer does not fire it.
        updateEmptyView();
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the view instead of the list while the adapter holds no items.
     */
    public void setEmptyView(View emptyView) {
        mEmptyViewContainer.removeAllViews();
        mEmptyView = emptyView;
        if (emptyView != null) {
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            // A view still attached elsewhere is taken out first, as a view can have only one
            // parent.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // The view's own width and height are kept; without layout params it fills the
            // container.
            mEmptyViewContainer.addView(emptyView, new FrameLayout.LayoutParams(
                    lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    public void setRecyclerViewListener(RefreshRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    // ---------------------------------------------------------------- refresh

    public void enableRefresh() {
        mRefreshEnabled = true;
    }

    /**
     * Turns off the pull gesture; {@link #autoRefresh()} still refreshes.
     */
    public void disableRefresh() {
        mRefreshEnabled = false;
    }

    /**
     * Starts a refresh as if the list had been pulled: the listener's onRefresh runs at once.
     * The header is not scrolled in (its animation would keep posting frames to the main looper);
     * a refresh already running is not started again until refreshComplete.
     */
    public void autoRefresh() {
        startRefresh();
    }

    private void startRefresh() {
        // A second request, by pull or by autoRefresh, is ignored until refreshComplete.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mPagination = 1;
        // A pending page load is released from the guard so that paging restarts cleanly from page
        // 1.
        mLoadingMore = false;
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Ends a refresh; after a pull the header scrolls back out.
     */
    public void refreshComplete() {
        mRefreshing = false;
        // Only a pull puts the frame into its refreshing state; after autoRefresh there is no
        // header to scroll back.
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    // ---------------------------------------------------------------- load more

    public void enableLoadMore() {
        mLoadMoreEnabled = true;
    }

    public void disableLoadMore() {
        mLoadMoreEnabled = false;
    }

    /**
     * Ends a page load: the next scroll to the end may ask for another page; a load-more row
     * still showing "loading" is hidden.
     */
    public void loadMoreComplete() {
        mLoadingMore = false;
        // Only a "loading" row is hidden; a "no more data" row set by the caller stays.
        if (mAdapter instanceof BaseWrapperRecyclerAdapter
                && ((BaseWrapperRecyclerAdapter) mAdapter).isLoadMoreViewShown()) {
            ((BaseWrapperRecyclerAdapter) mAdapter).hideFooterView();
        }
    }

    public void showNoMoreDataView() {
        if (mAdapter instanceof BaseWrapperRecyclerAdapter) {
            ((BaseWrapperRecyclerAdapter) mAdapter).showNoMoreDataView();
        }
    }

    public void hideFooterView() {
        if (mAdapter instanceof BaseWrapperRecyclerAdapter) {
            ((BaseWrapperRecyclerAdapter) mAdapter).hideFooterView();
        }
    }
}
