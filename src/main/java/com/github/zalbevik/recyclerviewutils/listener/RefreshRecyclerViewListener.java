/*
 * Callback pair for a list that can reload from scratch or append pages. onRefresh asks for fresh
 * data, and onLoadMore asks for the page numbered by pagination.
 */
package com.github.zalbevik.recyclerviewutils.listener;

/**
 * Callbacks of {@link com.github.zalbevik.recyclerviewutils.WrapperRecyclerView}: a pull (or
 * autoRefresh) asks for fresh data, reaching the end of the list asks for the next page.
 */
public interface RefreshRecyclerViewListener {

    void onRefresh();

    /**
     * @param pagination number of the page asked for (1 is the first page after a refresh)
     * @param pageSize   page size set with setPageSize
     */
    void onLoadMore(int pagination, int pageSize);
}
