/*
 * Routes clicks on a row, or on chosen views in it, to one listener together with the holder's
 * current adapter position.
 */
package com.github.zalbevik.recyclerviewutils.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

/**
 * A view holder that hands clicks on its row to an {@link OnRecyclerItemClickListener} with the
 * row's adapter position.
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder {

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public OnRecyclerItemClickListener getOnRecyclerItemClickListener() {
        return onRecyclerItemClickListener;
    }

    /**
     * Makes the whole row clickable; a click goes to the listener set with
     * setOnRecyclerItemClickListener (read at click time, so it may be set later).
     */
    public void addOnItemViewClickListener() {
        addOnViewClickListener(itemView);
    }

    /**
     * Sends clicks on one view of the row to the listener, with the row's position.
     */
    public void addOnViewClickListener(View view) {
        if (view == null) {
            return;
        }
        // Replaces any click listener already set on the view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the position is current after inserts or removals. With a
                // BaseWrapperRecyclerAdapter it counts headers, which is what getItem expects.
                int position = getAdapterPosition();
                // NO_POSITION, for example for a row just removed or before the next layout pass,
                // drops the click.
                if (onRecyclerItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onRecyclerItemClickListener.onClick(v, position);
                }
            }
        });
    }
}
