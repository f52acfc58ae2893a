/*
 * Shows the options of a topic vote as rows with a bar and a percentage. seled chooses the style:
 * 0 draws every row gray, while any other value draws the row whose isOptionSel is 1 in red and
 * the rest in blue. voteNum is the total used for each row's percentage and bar width. The setters
 * only store values and do not redraw, so the caller sets seled and voteNum and then refreshes the
 * list.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_DETAILS;
import cn.com.obretec.xiaobilin.utils.ScreenUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_Huati_Details_Toupiao_Adapter extends BaseWrapperRecyclerAdapter {
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener someViewClickListener;
    /**
     * 0 gives the gray unvoted look and any other value the colored result look, as checked on
     * each bind.
     */
    private int seled;
    /**
     * Total votes across options; at 0 or below no percentage is shown.
     */
    private int voteNum;
    /**
     * Source of the background drawables on each bind.
     */
    private Context context;

    public Yuedu_Huati_Details_Toupiao_Adapter(ArrayList<Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean> voteOptions, Context context) {
        appendToList(voteOptions);
        this.context = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The cast needs each list item to be a TopicTalkVoteListBean.
        itemViewHolder.setDataAndRefreshUI((Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yuedu_ht_details_toupiao_card, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private TextView sizeView, contentView, percentView;
        private RelativeLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.toupiaocard_rl);
            sizeView = (TextView) itemView.findViewById(R.id.toupiao_size_tv);
            contentView = (TextView) itemView.findViewById(R.id.toupiao_content_tv);
            percentView = (TextView) itemView.findViewById(R.id.toupiao_per_tv);
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_HT_DETAILS.TopicTalkBean.TopicTalkVoteListBean data, int position) {

            // getVoteContent must not return null, because trim is called on it directly.
            contentView.setText(data.getVoteContent().trim());
            int voteN = data.getVoteCount();
            int isSel = data.getIsOptionSel();
            if (seled == 0) {
                sizeView.setBackgroundColor(Color.TRANSPARENT);
                contentView.setTextColor(0xff333333);
                percentView.setTextColor(0xff333333);
                container.setBackground(context.getResources().getDrawable(R.drawable.gray_button));
            } else {
                // Only an option flagged 1 gets red; any other flag value gets blue.
                if (isSel == 1) {
                    sizeView.setBackgroundColor(0xfffcd9d8);
                    contentView.setTextColor(0xfffa9391);
                    percentView.setTextColor(0xfffa9391);
                    container.setBackground(context.getResources().getDrawable(R.drawable.red_button));
                } else {
                    sizeView.setBackgroundColor(0xffc2e4fa);
                    contentView.setTextColor(0xff54b3fa);
                    percentView.setTextColor(0xff54b3fa);
                    container.setBackground(context.getResources().getDrawable(R.drawable.blue_button));
                }
            }
            // Guards the divisions below against a zero total.
            if (voteNum > 0) {

                // Integer division rounds down, so 1 vote of 3 gives 33, and a count above the
                // total is clamped to 100.
                int rawPercent = voteN * 100 / voteNum;
                int percent = 0;
                if (rawPercent > 100)
                    percent = 100;
                else
                    percent = rawPercent;

                percentView.setText(percent + "%");
                ViewGroup.LayoutParams layoutParams = sizeView.getLayoutParams();
                // The bar takes a share of screen width equal to the vote share, so 1 of 3 votes
                // on a 1080-pixel screen gives 360; multiplying before dividing keeps that share
                // exact.
                layoutParams.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext()) * voteN / voteNum;
                sizeView.setLayoutParams(layoutParams);
            } else {
                percentView.setText("");
            }

        }
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.someViewClickListener = listener;
    }

    /**
     * Stores the value without a refresh; rows drawn already keep their old style until rebound.
     */
    public void setSeled(int selec) {
        seled = selec;
    }


    public void setVoteNum(int voteNumber) {
        voteNum = voteNumber;
    }

    public int getSeled() {
        return seled;
    }


    public int getVoteNum() {
        return voteNum;
    }

}
