/*
 * Calls onLoadMore with a rising page number when a RecyclerView with a linear layout is scrolled
 * to its end. A loading flag blocks further calls until the item count grows past the count
 * recorded when the previous load was seen to finish. The first call asks for page 2.
 */
package cn.com.obretec.xiaobilin.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

    //当前页
    private int currentPage = 1;
    //上次记录的item总数
    private int previousTotal = 0;
    //true表示正在加载，false表示加载结束
    private boolean loading = true;
    private int visibleItemCount;//当前窗口可显示的item个数
    private int totalItemCount;//当前recyclerView的所有item数量
    private int firstVisibleItem;//当前窗口可显示的最顶端到recyclerView的最顶端间item的数量也就是最顶端的item的position

    private LinearLayoutManager layoutManager;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loading) {
            // loading starts true and previousTotal starts at 0, so the first scroll over a
            // non-empty list clears the flag. If a load adds no items, the flag stays set and no
            // more pages are requested.
            if (totalItemCount > previousTotal) {
                //说明数据已加载结束
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        //已经划到底部
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem))) {
            currentPage++;
            onLoadMore(currentPage);
            //设置正在加载更多
            loading = true;
        }
    }

    /**
     * 提供一个方法，加载更多
     *
     * @param currentPage 要加载的页
     */
    public abstract void onLoadMore(int currentPage);
}
