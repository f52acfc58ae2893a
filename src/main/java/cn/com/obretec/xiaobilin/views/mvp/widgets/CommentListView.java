/*
 * Only stores state and builds no rows itself. setAdapter passes this view to the adapter through
 * bindListView, and the getters expose the three listeners to whatever builds the rows. A listener
 * may be null, since none is set by default.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.com.obretec.xiaobilin.adapters.CommentAdapter;
import cn.com.obretec.xiaobilin.views.mvp.spannable.ISpanCommetClick;

/**
 * Vertical list of the comments under a class-circle item. Rows are built by a
 * {@link CommentAdapter}; taps, long presses and name clicks go to the listeners kept here.
 */
public class CommentListView extends LinearLayout {

    /** Tap on a comment row. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Long press on a comment row. */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private ISpanCommetClick spanClickListener;
    private CommentAdapter adapter;

    public CommentListView(Context context) {
        this(context, null);
    }

    /**
     * Vertical orientation is set after the superclass has read the attributes, so it overrides
     * any orientation given in XML.
     */
    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * adapter must not be null, because bindListView is called on it at once. It is also kept so
     * that getAdapter can return it.
     */
    public void setAdapter(CommentAdapter adapter) {
        this.adapter = adapter;
        adapter.bindListView(this);
    }

    public CommentAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemLongClick(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setSpanClickListener(ISpanCommetClick listener) {
        spanClickListener = listener;
    }

    public ISpanCommetClick getSpanClickListener() {
        return spanClickListener;
    }
}
