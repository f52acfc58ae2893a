/*
 * Provides the footer row whose three states the adapter drives through showLoadingView,
 * showNoMoreDataView and hideFooterView. The constructor inflates the subclass's layout into this
 * view and keeps the optional progress and text views. Each state method only toggles visibility
 * and sets one string resource.
 */
package com.github.zalbevik.recyclerviewutils.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zalbevik.recyclerviewutils.R;

/**
 * The row shown at the end of a {@link com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter}
 * while the next page loads, or to say there is no more data. Subclasses name the layout; in it a
 * view with id {@code progress_view} is shown only while loading and a TextView with id
 * {@code tv_content} gets the state text.
 */
public abstract class BaseLoadMoreFooterView extends FrameLayout {

    private final View progressView;
    private final TextView contentView;

    public BaseLoadMoreFooterView(Context context) {
        super(context);
        // RecyclerView params are set in advance, so the adapter keeps them when it makes this
        // view a row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // getLoadMoreLayoutResource runs from this constructor, before any subclass fields are
        // set, so it must return its value without using them.
        LayoutInflater.from(context).inflate(getLoadMoreLayoutResource(), this, true);
        progressView = findViewById(R.id.progress_view);
        View text = findViewById(R.id.tv_content);
        // Either view may be missing from the layout; the state methods skip a null one.
        contentView = text instanceof TextView ? (TextView) text : null;
    }

    /**
     * @return the layout of the footer row
     */
    public abstract int getLoadMoreLayoutResource();

    /** Shows the progress view and the "loading more" text. */
    public void showLoadingView() {
        setVisibility(VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(R.string.app_loading_more);
        }
    }

    /** Hides the progress view and shows the "no more data" text. */
    public void showNoMoreDataView() {
        setVisibility(VISIBLE);
        if (progressView != null) {
            progressView.setVisibility(GONE);
        }
        if (contentView != null) {
            contentView.setText(R.string.app_no_more_data);
        }
    }

    public void hideFooterView() {
        // Only this view becomes gone; the progress view and text keep their state for the next
        // time it is shown.
        setVisibility(GONE);
    }
}
