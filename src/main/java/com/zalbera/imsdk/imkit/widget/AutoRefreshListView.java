/*
 * Extends ListView with a progress bar as header and another as footer, plus one internal scroll
 * listener that passes each event on to any number of added listeners. When scrolling comes to
 * rest, it checks whether an edge the mode allows is reached. If so, it enters REFRESHING, shows
 * the matching bar and calls the refresh listener. No further refresh starts until
 * onRefreshComplete hides the bars and resets the state. Listeners may remove themselves during a
 * callback through removeCurrentOnScrollListener.
 */
package com.zalbera.imsdk.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑到顶部（或底部）时自动加载更多的消息列表：通知 OnRefreshListener 加载，加载期间在顶部（底部）显示进度圈，
 * 调用方加载完后调用 onRefreshComplete。支持挂多个滚动监听。
 */
public class AutoRefreshListView extends ListView {

    /** 可以从哪一端加载：START 为顶部（更早的消息），END 为底部。 */
    public enum Mode {
        START, END, BOTH
    }

    public enum State {
        RESET, REFRESHING
    }

    public interface OnRefreshListener {
        void onRefreshFromStart();

        void onRefreshFromEnd();
    }

    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Holds the listener being called right now, while removeDispatching marks whether it asked to
     * be removed; outside a callback they are null and false.
     */
    private OnScrollListener dispatching;
    private boolean removeDispatching;
    private OnRefreshListener refreshListener;
    private Mode mode = Mode.START;
    private State state = State.RESET;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        // The bars are not selectable and carry null data, so they never act as clickable items,
        // yet they still take positions 0 and getCount()-1.
        addHeaderView(headerProgress, null, false);
        addFooterView(footerProgress, null, false);
        // This listener is set on the superclass once, and a later setOnScrollListener call would
        // replace this fan-out, so listeners must go through addOnScrollListener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Iterating over a copy lets listeners add or remove listeners during the callback
                // without a ConcurrentModificationException.
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    dispatch(listener);
                    listener.onScrollStateChanged(view, scrollState);
                    // A removal requested inside the callback happens here, after the callback
                    // returns.
                    finishDispatch();
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkEdges();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                    dispatch(listener);
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    finishDispatch();
                }
            }
        });
    }

    private void dispatch(OnScrollListener listener) {
        dispatching = listener;
        removeDispatching = false;
    }

    private void finishDispatch() {
        if (removeDispatching) {
            scrollListeners.remove(dispatching);
        }
        dispatching = null;
        removeDispatching = false;
    }

    private void checkEdges() {
        // A refresh in progress, a missing listener or a missing adapter each block a new refresh.
        if (state == State.REFRESHING || refreshListener == null || getAdapter() == null) {
            return;
        }
        // Position 0 is the header bar, so the top edge counts as reached only while the header is
        // on screen. In BOTH mode the top wins when both edges are visible, as in a short list.
        if ((mode == Mode.START || mode == Mode.BOTH) && getFirstVisiblePosition() == 0) {
            onRefreshStart(Mode.START);
            refreshListener.onRefreshFromStart();
        } else if ((mode == Mode.END || mode == Mode.BOTH) && getLastVisiblePosition() >= getCount() - 1) {
            onRefreshStart(Mode.END);
            refreshListener.onRefreshFromEnd();
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    /** 在滚动监听的回调里调用：移除正在被回调的那个监听。 */
    public void removeCurrentOnScrollListener() {
        // Outside a callback this has no effect.
        removeDispatching = dispatching != null;
    }

    public State getRefreshState() {
        return state;
    }

    public void onRefreshStart(Mode from) {
        state = State.REFRESHING;
        (from == Mode.END ? footerProgress : headerProgress).setVisibility(View.VISIBLE);
    }

    /**
     * 加载结束。
     *
     * @param count        这次加载到的条数
     * @param requestCount 请求的条数
     * @param needShowTips 是否需要提示（未使用提示视图）
     */
    public void onRefreshComplete(int count, int requestCount, boolean needShowTips) {
        // The count arguments are not read; any call ends the refresh and hides both bars.
        state = State.RESET;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }
}
