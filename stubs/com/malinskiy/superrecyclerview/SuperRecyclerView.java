// Stand-in for SuperRecyclerView (com.malinskiy:superrecyclerview; the Maven Central AAR is built on
// the old support library, which this AndroidX app cannot link): an AndroidX RecyclerView inside a
// SwipeRefreshLayout, with a progress spinner until an adapter is set, an empty view shown while the
// adapter has no items, and load-more: when the last visible item comes within the given distance of
// the end, the OnMoreListener is asked once (until setLoadingMore(false) or the data changes) while a
// progress bar shows at the bottom.
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar progress;
    private final ProgressBar moreProgress;
    private final TextView emptyView;
    private OnMoreListener moreListener;
    private int itemsLeftToLoadMore = 10;
    private boolean loadingMore;
    private RecyclerView.Adapter<?> adapter;
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        // The attributes reach only FrameLayout. The library's own layout attributes, such as its
        // empty-view and more-progress layouts, are not read here, so the empty view is always the
        // fixed TextView built below.
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        recycler.setId(View.generateViewId());
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(View.GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        emptyView = new TextView(context);
        emptyView.setText("\u6682\u65e0\u6570\u636e");
        emptyView.setTextColor(0xFF999999);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getMoreProgressView() {
        return moreProgress;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapter = newAdapter;
        recycler.setAdapter(newAdapter);
        progress.setVisibility(View.GONE);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(observer);
        }
        dataChanged();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        swipe.setColorSchemeColors(colors);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        swipe.setColorSchemeResources(colorResIds);
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        this.moreListener = listener;
        this.itemsLeftToLoadMore = max;
    }

    public void removeMoreListener() {
        moreListener = null;
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    private void dataChanged() {
        loadingMore = false;
        moreProgress.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        emptyView.setVisibility(adapter != null && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void checkMore() {
        RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (moreListener == null || loadingMore || lm == null) {
            return;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : lastPositions) {
                last = Math.max(last, p);
            }
        } else {
            return;
        }
        int total = lm.getItemCount();
        if (total - last <= itemsLeftToLoadMore) {
            loadingMore = true;
            moreProgress.setVisibility(View.VISIBLE);
            moreListener.onMoreAsked(total, itemsLeftToLoadMore, last);
        }
    }
}
