/*
 * Shows a list of Object_SimpleFilter entries as one button per item. The adapter works on the
 * list it is given: clearAll and addAll change that list and then call notifyDataSetChanged so the
 * view redraws. Each bind marks the button selected when the item's status is 1. A tap is reported
 * to the OnFilterViewClickListener with the position and filterType.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;

import java.util.ArrayList;
import java.util.List;

public class Xiaoyuan_Student_Chengji_Filter_Adapter extends RecyclerView.Adapter<Xiaoyuan_Student_Chengji_Filter_Adapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list object, so clearAll and
     * addAll also change the caller's list, and getList returns that same object.
     */
    private List<Object_SimpleFilter> filters = new ArrayList<Object_SimpleFilter>();
    private LayoutInflater inflater;
    private OnFilterViewClickListener filterClickListener;
    /**
     * Sent as the third argument of every click callback.
     */
    private int filterType;

    public Xiaoyuan_Student_Chengji_Filter_Adapter(Context context, List<Object_SimpleFilter> filters) {
        inflater = LayoutInflater.from(context);
        this.filters = filters;
    }

    //用于完全清空当前数据
    public void clearAll() {
        // Empties the shared list and then redraws, so the view never shows rows that are gone.
        filters.clear();
        notifyDataSetChanged();
    }

    //用于添加列表数据
    public void addAll(List<Object_SimpleFilter> filter) {
        // Null or empty input returns early without a redraw.
        if (filter != null && !filter.isEmpty()) {
            filters.addAll(filter);
            notifyDataSetChanged();
        }
    }

    public List<Object_SimpleFilter> getList() {
        return filters;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cwpop_student_chengji_filter_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from RecyclerView at bind time and is captured by the click listener
        // set in the holder.
        holder.setDataAndRefreshUI(filters.get(position), position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    //item的点击事件
    public void setOnFilterViewClickLitener(OnFilterViewClickListener myClickListener) {
        this.filterClickListener = myClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button filterButton;
        public ViewHolder(View view) {
            super(view);
            filterButton = (Button) view.findViewById(R.id.myButton);
        }

        public void setDataAndRefreshUI(Object_SimpleFilter object, final int position) {
            // Status 1 selects the button, and any other value clears it. Both branches are needed
            // because buttons are reused.
            if (object.getStatus() == 1) {
                filterButton.setSelected(true);
            } else {
                filterButton.setSelected(false);
            }
            filterButton.setText(object.getName());
            // The listener is replaced on each bind, so it reports this bind's position.
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filterClickListener != null) {
                        filterClickListener.onItemClick(v, position,filterType);
                    }
                }
            });
        }
    }
}
