/*
 * Triggers paging for a RecyclerView laid out by a LinearLayoutManager once the user scrolls to
 * its last items. The loading flag gates requests: after onLoadMore fires, no further page is
 * asked for until the item count grows past previousTotal. Because loading starts true and
 * previousTotal at 0, nothing is requested before the adapter holds at least one item.
 */
package cn.com.obretec.xiaobilin.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractEndLessOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    //当前页，从1开始
    private int currentPage = 1;
    //已经加载出来的Item的数量
    private int totalItemCount;
    //主要用来存储上一个totalItemCount
    private int previousTotal = 0;
    //在屏幕上可见的item数量
    private int visibleItemCount;
    //在屏幕可见的Item中的第一个
    private int firstVisibleItem;
    //是否正在上拉数据
    private boolean loading = true;

    public AbstractEndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Growth in the item count is taken as the end of the previous load; if a page adds no
        // items, loading stays true and no further page is ever requested.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: 20 items, 5 children attached, first visible position 15 gives 20 - 5 = 15 <=
        // 15, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);



}
