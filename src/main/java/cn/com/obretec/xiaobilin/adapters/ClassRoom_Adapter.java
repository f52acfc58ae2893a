/*
 * Shows a list of status strings in a RecyclerView, one card per string, through the wrapper
 * adapter base class that holds the items. Each ItemViewHolder hooks up three click sources when
 * it is created. A tap on the whole row goes to the OnMyRecyclerItemClickListener, and a tap on
 * the more icon or the status label goes to the OnSomeViewClickListener. Both listener fields are
 * read at click time, so the setters work before or after rows exist, and while a field is null
 * its clicks are dropped. Binding writes the string into the status label and picks the label's
 * color and animation.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.views.BorderTextView;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class ClassRoom_Adapter extends BaseWrapperRecyclerAdapter<String, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;

    private OnSomeViewClickListener viewClickListener;

    /**
     * The strings go to appendToList of the base class, which keeps the list that getItem reads by
     * position.
     */
    public ClassRoom_Adapter(ArrayList<String> datas) {
        appendToList(datas);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Items must be non-null, because setDataAndRefreshUI calls contains on the string.
        String bean = getItem(position);
        holder.setDataAndRefreshUI(bean, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_item_classroom, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.viewClickListener = onSomeViewClickListener;
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private ImageView iconView, topIconView, moreIconView;

        private TextView contentView, subContentView;

        private BorderTextView statusView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.classroom_item_icon_iv);
            topIconView = (ImageView) itemView.findViewById(R.id.classroom_item_top_iv);
            contentView = (TextView) itemView.findViewById(R.id.classroom_item_content_tv);
            subContentView = (TextView) itemView.findViewById(R.id.classroom_item_subcontent_tv);
            moreIconView = (ImageView) itemView.findViewById(R.id.classroom_item_more_iv);
            statusView = (BorderTextView) itemView.findViewById(R.id.classroom_item_status_tv);
            // Visibility is set only here, once per holder. Binding changes only text, color and
            // animation, so recycled holders keep these settings.
            statusView.setVisibility(View.GONE);
            moreIconView.setVisibility(View.VISIBLE);
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            moreIconView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    if (viewClickListener != null) {
                        // getAdapterPosition is read at click time instead of being captured at
                        // bind time, so it follows later inserts and moves. RecyclerView returns
                        // NO_POSITION (-1) when the holder is no longer bound.
                        viewClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            statusView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(String bean, int position) {
            statusView.setText(bean);
            // 含 "未" 的状态高亮并播放动画
            if (bean.contains("未")) {
                statusView.setTextColor(-39322);
                statusView.startAnim();
            } else {
                statusView.setTextColor(-6710887);
                statusView.stopAnim();
            }
        }
    }
}
