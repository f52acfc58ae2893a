/*
 * Shows ActivityDetailInfo entries as news rows with title, time, source and an optional rounded
 * image, plus a divider under each row except the last. Entries are appended to the inherited
 * mItemList, and each bind reads one by position. Each bind attaches a click listener to the row's
 * content layout, which reports the captured position to an optional OnSomeViewClickListener.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;
import cn.com.obretec.xiaobilin.v2.utils.GlideRoundTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

/**
 * 校园动态适配器
 */
public class NewsInfoAdapter extends BaseWrapperRecyclerAdapter<ActivityDetailInfo, RecyclerView.ViewHolder> {

    private Context context;

    public NewsInfoAdapter(
            List<ActivityDetailInfo> itemList,
            Context context
    ) {
        this.context = context;
        // Rows go through the inherited appendToList into mItemList, which onBindItemViewHolder
        // reads by index.
        appendToList(itemList);
    }

    /**
     * The cast holds because onCreateItemViewHolder creates only ItemViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        //这里的position对应传入的data的位置
        ((ItemViewHolder) viewHolder).setDataAndRefreshUI(mItemList.get(position), position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_info_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private LinearLayout rootLayout;
        private TextView contentTv;
        private TextView timeTv;
        private TextView sourceTv;
        private ImageView imgIv;
        private View lineView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            //这里要注意id调用的是应用的R文件id还是support包的R文件id
            rootLayout=itemView.findViewById(R.id.rl_content);
            contentTv = itemView.findViewById(R.id.tv_content);
            timeTv = itemView.findViewById(R.id.tv_time);
            sourceTv = itemView.findViewById(R.id.tv_source);
            imgIv = itemView.findViewById(R.id.iv_img);
            lineView = itemView.findViewById(R.id.view_line);

        }

        /**
         * Title, time and source are set straight from the getters; the image and divider both
         * depend on this entry and on its position in the list.
         */
        public void setDataAndRefreshUI(ActivityDetailInfo info, int position) {
            contentTv.setText(info.getTitle());
            timeTv.setText(info.getCreateTime());
            sourceTv.setText(info.getSource());
            // An empty or null image address removes the image with GONE, so the text gets its
            // space; the else branch sets VISIBLE again because a recycled holder may have been
            // hidden.
            if(TextUtils.isEmpty(info.getImage())){
                imgIv.setVisibility(View.GONE);
            }else{
                imgIv.setVisibility(View.VISIBLE);
                // Four density-independent units in pixels from the system display metrics; at
                // density 2.0 this gives 8 px for each corner.
                float radius= Resources.getSystem().getDisplayMetrics().density*4;
                // Runs under the application context; ic_launcher is shown while the image loads,
                // and all four corners use the same radius.
                Glide.with(MyApplication.getAppContext())
                        .load(info.getImage())
                        .placeholder(R.drawable.ic_launcher)
                        .transform(new GlideRoundTransform(radius,radius,radius,radius))
                        .into(imgIv);
            }
            // Only the final row hides the divider; with five items, only position 4 does. Both
            // branches are set because recycled holders keep their old state.
            if(null!=mItemList && position == mItemList.size()-1){
                lineView.setVisibility(View.INVISIBLE);
            }else{
                lineView.setVisibility(View.VISIBLE);
            }
            // Replaced on every bind so the captured position matches this row; the listener field
            // is read when the click happens, and a null value means nothing is called.
            rootLayout.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    if (null != mOnSomeViewClickListener) {
                        mOnSomeViewClickListener.onItemClick(view, position);
                    }
                }
            });

        }

    }


    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener paramOnItemClickListener) {
        this.mOnMyRecyclerItemClickListener = paramOnItemClickListener;
    }

    /**
     * Receives content-layout clicks with the position captured at bind time.
     */
    private OnSomeViewClickListener mOnSomeViewClickListener;

    public void setOnSomeViewClickListener(OnSomeViewClickListener paramOnItemViewClickListener) {
        this.mOnSomeViewClickListener = paramOnItemViewClickListener;
    }
}
