/*
 * Displays ActivityDetailInfo entries as a plain text list of title and creation time, with a
 * divider under each row. Entries are added to the inherited mItemList at construction and looked
 * up by position on every bind. The divider check compares the bound position with the list size,
 * so the last row draws without one.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

/**
 * 学习动态适配器
 */
public class LearningDynamicsAdapter extends BaseWrapperRecyclerAdapter<ActivityDetailInfo, RecyclerView.ViewHolder> {

    private Context context;

    public LearningDynamicsAdapter(
            List<ActivityDetailInfo> itemList,
            Context context
    ) {
        this.context = context;
        // Entries go into the inherited mItemList through appendToList, and binding reads them
        // back from there by index.
        appendToList(itemList);
    }

    /**
     * The cast relies on onCreateItemViewHolder creating only ItemViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //这里的position对应传入的data的位置
        ((ItemViewHolder) viewHolder).setDataAndRefreshUI(mItemList.get(position), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout parameters but not attached, since RecyclerView adds
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_dynamics_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private TextView contentTv;
        private TextView timeTv;
        private View lineView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            //这里要注意id调用的是应用的R文件id还是support包的R文件id
            contentTv = itemView.findViewById(R.id.tv_content);
            timeTv = itemView.findViewById(R.id.tv_time);
            lineView = itemView.findViewById(R.id.view_line);

        }

        /**
         * Title and time are shown exactly as the getters return them, with no formatting.
         */
        public void setDataAndRefreshUI(ActivityDetailInfo info, int position) {
            contentTv.setText(info.getTitle());
            timeTv.setText(info.getCreateTime());
            // Hides the divider only on the last row; with three items, positions 0 and 1 show it
            // and position 2 does not. INVISIBLE keeps the row height unchanged, and the else
            // branch is needed because a recycled holder may still carry a hidden divider.
            if(null!=mItemList && position == mItemList.size()-1){
                lineView.setVisibility(View.INVISIBLE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
        }

    }


    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener paramOnItemClickListener) {
        this.mOnMyRecyclerItemClickListener = paramOnItemClickListener;
    }

    private OnSomeViewClickListener mOnSomeViewClickListener;

    public void setOnSomeViewClickListener(OnSomeViewClickListener paramOnItemViewClickListener) {
        this.mOnSomeViewClickListener = paramOnItemViewClickListener;
    }
}
