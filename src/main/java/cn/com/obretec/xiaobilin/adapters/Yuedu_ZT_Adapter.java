/*
 * Lists topics in a RecyclerView as cards with a cover image, a title and a line of read and
 * comment counts. onCreateItemViewHolder inflates one layout for every position, and
 * onBindItemViewHolder passes the item to ItemViewHolder.setDataAndRefreshUI. Row clicks go to
 * OnMyRecyclerItemClickListener when one is set.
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
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_ZT;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_ZT_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener myItemClickListener;
    private OnSomeViewClickListener someViewClickListener;

    public Yuedu_ZT_Adapter(ArrayList< Model_ZT.TopicListBean > list) {
        appendToList(list);
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI(
                (Model_ZT.TopicListBean) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.yuedu_zt_card;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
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


    public class ItemViewHolder extends ClickableViewHolder {

        private ImageView coverImage;
        private TextView titleTv;
        private TextView descriptionTv;


        public ItemViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.zt_card_cover_iv);
            titleTv = itemView.findViewById(R.id.zt_card_title_tv);
            descriptionTv = itemView.findViewById(R.id.zt_card_description_tv);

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
        public void setDataAndRefreshUI(Model_ZT.TopicListBean model,int position) {

            // Glide shows the bg_no_photo color until the cover loads. Loading into the view
            // replaces any earlier request on the recycled ImageView, so an old cover cannot
            // appear on a new row.
            Glide.with(MyApplication.getAppContext())
                    .load(model.getThumb())
                    .placeholder(R.color.bg_no_photo)
                    .into(coverImage);
            // The title is trimmed, so it must not be null.
            titleTv.setText(model.getTitle().trim());
            // Four spaces separate each part. For example, RCount 12 and CCount 3 give the
            // R.string.read text, "12", the R.string.pinlun text and "3", joined in that order
            // with four spaces between each.
            descriptionTv.setText(MyApplication.getAppContext().getString(R.string.read)+"    "+model.getRCount() +"    "+
                    MyApplication.getAppContext().getString(R.string.pinlun)+"    " + model.getCCount());

        }

    }
}
