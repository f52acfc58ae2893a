/*
 * Lists topic talks in a RecyclerView with two card layouts, chosen per item from its image flag.
 * getContentViewType turns the flag into view type 0 or 1, and onCreateItemViewHolder inflates the
 * matching layout and holder. onBindItemViewHolder tells the two holders apart by class before
 * binding. Both holders fill a title and a count line, and only Item2ViewHolder loads a thumbnail.
 * Row clicks from either holder go to the OnMyRecyclerItemClickListener when one is set.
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
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_HT_NEW;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_NewHuaTi_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener myItemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    public Yuedu_NewHuaTi_Adapter(ArrayList< Model_HT_NEW.TopicTalkListBean > list) {
        appendToList(list);
    }

    @Override
    public int getContentViewType(int position) {
        // Only an isIMG of exactly 0 gives type 0. Any other value, such as 1 or 2, gives type 1,
        // which is the card with an image.
        if (((Model_HT_NEW.TopicTalkListBean) mItemList.get(position)).getIsIMG() == 0){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders only come from onCreateItemViewHolder, so a holder that is not an ItemViewHolder
        // is an Item2ViewHolder and the cast holds.
        if (holder instanceof ItemViewHolder){
            ((ItemViewHolder) holder).setDataAndRefreshUI(
                    (Model_HT_NEW.TopicTalkListBean) getItem(position), position);
        }else {
            ((Item2ViewHolder) holder).setDataAndRefreshUI(
                    (Model_HT_NEW.TopicTalkListBean) getItem(position), position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 maps to the text-only layout yuedu_ht_new_card. Every other type maps to
        // yuedu_ht_new_card2, whose holder also looks up ht_new_head_iv.
        if (viewType == 0){
            int layoutId = R.layout.yuedu_ht_new_card;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ItemViewHolder(view);
        }else {
            int layoutId = R.layout.yuedu_ht_new_card2;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new Item2ViewHolder(view);
        }
    }

    /**
     * 点击
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        myItemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener someViewClickListener) {
        this.someViewClickListener = someViewClickListener;
    }


    /**
     * Holder for view type 0: a title and a count line, with no image.
     */
    public class ItemViewHolder extends ClickableViewHolder {

        private TextView titleTv;
        private TextView descriptionTv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.ht_new_title_tv);
            descriptionTv = itemView.findViewById(R.id.ht_new_description_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * 设置数据
         */
        public void setDataAndRefreshUI(Model_HT_NEW.TopicTalkListBean model, int position) {

            // The title is trimmed, so it must not be null.
            titleTv.setText(model.getTalkTitle().trim());
            // The count is joined to the text of R.string.wjzzzcy. For example, an RCount of 5
            // gives "5" followed by that string, resolved through the application context.
            descriptionTv.setText(model.getRCount() + MyApplication.getAppContext().getString(R.string.wjzzzcy));

        }

    }
    /**
     * Holder for view type 1: the same two text lines as ItemViewHolder, plus a thumbnail in
     * headImage.
     */
    public class Item2ViewHolder extends ClickableViewHolder {

        private ImageView headImage;
        private TextView titleTv;
        private TextView descriptionTv;

        public Item2ViewHolder(View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.ht_new_head_iv);
            titleTv = itemView.findViewById(R.id.ht_new_title_tv);
            descriptionTv = itemView.findViewById(R.id.ht_new_description_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (myItemClickListener != null) {
                        myItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * 设置数据
         */
        public void setDataAndRefreshUI(Model_HT_NEW.TopicTalkListBean model, int position) {

            // Glide shows the bg_no_photo color while the thumbnail loads. Loading into the view
            // replaces any earlier request on the recycled ImageView, so an old thumbnail cannot
            // land on a new row.
            Glide.with(MyApplication.getAppContext())
                    .load(model.getThumb())
                    .placeholder(R.color.bg_no_photo)
                    .into(headImage);
            // Fills the same title and count text as ItemViewHolder.
            titleTv.setText(model.getTalkTitle().trim());
            descriptionTv.setText(model.getRCount() + MyApplication.getAppContext().getString(R.string.wjzzzcy));

        }
    }
}
