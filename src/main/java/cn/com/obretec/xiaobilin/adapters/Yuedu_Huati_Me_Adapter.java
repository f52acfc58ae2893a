/*
 * Lists the user's own topics in two row layouts picked from each item's isIMG value: 0 gives a
 * text card, anything else a card that also loads the topic thumbnail with Glide. Both show the
 * trimmed title and the rCount number followed by a string resource. A row click goes to
 * itemClickListener and a tap on the delete view to someViewClickListener, each with the position;
 * both fields are read at click time, so they may be set after rows exist.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_ME;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_Huati_Me_Adapter extends BaseWrapperRecyclerAdapter {
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    /**
     * @param models data
     */
    public Yuedu_Huati_Me_Adapter(ArrayList<Model_HT_ME.TopicTalkListBean> models) {
        appendToList(models);
    }

    /**
     * Maps isIMG onto two view types, so 0 gives type 0 and any other value, such as 2, gives type
     * 1.
     */
    @Override
    public int getContentViewType(int position) {
        int data_type = ((Model_HT_ME.TopicTalkListBean) mItemList.get(position)).getIsIMG();
        if (data_type == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Chooses the bind path by holder class, which matches because onCreateItemViewHolder
        // builds a holder class per view type.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.setDataAndRefreshUI((Model_HT_ME.TopicTalkListBean) getItem(position), position);
        } else {
            Item2ViewHolder viewHolder = (Item2ViewHolder) holder;
            viewHolder.setDataAndRefreshUI((Model_HT_ME.TopicTalkListBean) getItem(position), position);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Must match getContentViewType: type 0 is the text card and any other type the thumbnail
        // card.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yuedu_ht_me_card, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yuedu_ht_me_card2, parent, false);
            return new Item2ViewHolder(view);
        }
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private TextView titleView, descriptionView, deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ht_new_title_tv);
            deleteView = (TextView) itemView.findViewById(R.id.ht_del_tv);
            descriptionView = (TextView) itemView.findViewById(R.id.ht_new_description_tv);
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_HT_ME.TopicTalkListBean topic, int position) {
            // getTalkTitle must not return null, since trim is called on it.
            titleView.setText(topic.getTalkTitle().trim());
            // The count comes first and the resource text follows, so a count of 5 reads "5" and
            // then that text.
            descriptionView.setText(topic.getRCount() + MyApplication.getAppContext().getString(R.string.wjzzzcy));
            // A new listener on each bind replaces the old one, so a recycled holder reports its
            // current position; the position is fixed at bind time, so it goes stale if items move
            // without a rebind.
            deleteView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (someViewClickListener != null) {
                        someViewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public class Item2ViewHolder extends ClickableViewHolder {
        private TextView titleView, descriptionView, deleteView;
        private ImageView headView;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.ht_new_head_iv);
            titleView = (TextView) itemView.findViewById(R.id.ht_new_title_tv);
            descriptionView = (TextView) itemView.findViewById(R.id.ht_new_description_tv);
            deleteView = (TextView) itemView.findViewById(R.id.ht_del_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_HT_ME.TopicTalkListBean topic, int position) {
            // Glide shows the placeholder color until the thumbnail loads; with the application
            // context the load follows the app's lifecycle rather than a screen's.
            Glide.with(MyApplication.getAppContext()).load(topic.getThumb()).placeholder(R.color.bg_no_photo).into(headView);
            titleView.setText(topic.getTalkTitle().trim());
            descriptionView.setText(topic.getRCount() + MyApplication.getAppContext().getString(R.string.wjzzzcy));
            deleteView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (someViewClickListener != null) {
                        someViewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Can be set at any time, since the holders read the field when clicked.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives delete taps from both row types with the bound position.
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.someViewClickListener = listener;
    }

}
