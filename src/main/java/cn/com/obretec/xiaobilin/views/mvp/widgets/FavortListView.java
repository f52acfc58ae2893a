/*
 * Stores the like-name click listener and passes itself to a FavortListAdapter, which fills in the
 * text. Unlike CommentListView, it keeps no reference to the adapter.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.adapters.FavortListAdapter;
import cn.com.obretec.xiaobilin.views.mvp.spannable.ISpanClick;

/**
 * One line of text naming everyone who liked an item; each name is clickable. The text is built by
 * a {@link FavortListAdapter}.
 */
public class FavortListView extends TextView {

    private ISpanClick spanClickListener;

    public FavortListView(Context context) {
        this(context, null);
    }

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod makes clickable spans in the text respond to taps; without it the
        // names would be drawn but would not react.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAdapter(FavortListAdapter adapter) {
        adapter.bindListView(this);
    }

    public void setSpanClickListener(ISpanClick listener) {
        spanClickListener = listener;
    }

    public ISpanClick getSpanClickListener() {
        return spanClickListener;
    }
}
