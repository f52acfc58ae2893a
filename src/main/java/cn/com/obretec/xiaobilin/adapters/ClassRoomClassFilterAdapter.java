/*
 * Shows a list of Object_SimpleFilter entries as buttons; an entry whose status is 1 is drawn
 * selected and its position is remembered while binding. Tapping a button reports the tapped
 * position together with the remembered selected position to the OnFilterViewClickListener. The
 * list passed to the constructor is kept by reference, so addAll and clearAll modify the caller's
 * list before refreshing all rows.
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

/**
 * 教室视图-班级过滤筛选，适配器
 **/
public class ClassRoomClassFilterAdapter extends RecyclerView.Adapter<ClassRoomClassFilterAdapter.ViewHolder> {


    private LayoutInflater inflater;
    private List<Object_SimpleFilter> filters = new ArrayList<>();
    private OnFilterViewClickListener clickListener;
    /**
     * Set during binding, not on click, so it holds the position of the most recently bound row
     * with status 1. Example: statuses [0, 1, 0] give 1 once row 1 is bound; if no bound row has
     * status 1 it stays 0 or its previous value.
     */
    private int selectedPosition;

    public ClassRoomClassFilterAdapter(Context context, List<Object_SimpleFilter> filters) {
        inflater = LayoutInflater.from(context);
        // The reference replaces the initial empty list; it must be non-null, since getItemCount
        // and clearAll use it directly.
        this.filters = filters;
    }

    public void addAll(List<Object_SimpleFilter> filters) {
        // Null or empty input returns early, without a refresh.
        if (filters == null||filters.isEmpty()) {
            return;
        }
        this.filters.addAll(filters);
        notifyDataSetChanged();
    }

    public void clearAll() {
        filters.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Returns the live list, so caller changes are not visible until a notify call.
     */
    public List<Object_SimpleFilter> getList() {
        return filters;
    }


    /**
     * 添加点击监听的方法
     */
    public void setOnItemClickLitener(OnFilterViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setDataAndRefreshUI(filters.get(position), position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 将布局文件转化为View对象
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.classroom_popupwindow_classfilter_item, null, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button button;

        public ViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.myButton);
        }

        public void setDataAndRefreshUI(Object_SimpleFilter classFilter, final int position) {
            if (classFilter.getStatus() == 1) {
                selectedPosition = position;
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
            button.setText(classFilter.getName());

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置回调
                    if (clickListener != null) {
                        // position is fixed at bind time, while selectedPosition is read when the
                        // click happens.
                        clickListener.onItemClick(v, position, selectedPosition);
                    }
                }
            });
        }
    }
//end ViewHolder

}
