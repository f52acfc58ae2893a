/*
 * Lists ParentBaseInfo entries as cards that show each parent's name, built on the library's
 * BaseWrapperRecyclerAdapter, which holds the items in mItemList and calls the
 * onCreateItemViewHolder and onBindItemViewHolder hooks. The constructor appends the given list to
 * that storage. Each card holder registers a row click with the library's ClickableViewHolder and
 * forwards it, with its position, to the OnMyRecyclerItemClickListener set on the adapter.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.ParentBaseInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class ParentListAdapter extends BaseWrapperRecyclerAdapter<ParentBaseInfo, RecyclerView.ViewHolder> {

    private Context context;

    public ParentListAdapter(ArrayList<ParentBaseInfo> list, Context context) {
        this.context = context;
        // Items go through appendToList rather than a field assignment, so they land in the base
        // class's mItemList, which binding reads.
        appendToList(list);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateItemViewHolder only ever creates SchoolViewHolder
        // instances for item rows.
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the card's layout parameters
        // come from the RecyclerView without adding it yet.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_qinziaccoutlist_card, parent, false);
        return new SchoolViewHolder(itemView);
    }

    private OnSomeViewClickListener viewClickListener;
    private OnMyRecyclerItemClickListener itemClickListener;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        viewClickListener = listener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameView;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.qinziaccoutcard_name_tv);

            // The listener reads itemClickListener at click time, not when the holder is built, so
            // a listener set after the rows exist still receives clicks; with none set, clicks are
            // ignored.
            this.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            this.addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(ParentBaseInfo item, int position) {
            // Only the parent's name is bound; the position argument is not used here.
            nameView.setText(item.getParentName());
        }
    }
}
