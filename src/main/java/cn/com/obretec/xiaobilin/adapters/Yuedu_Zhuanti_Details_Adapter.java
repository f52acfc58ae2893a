/*
 * Feeds a RecyclerView with Model_ZT_DETAILS.NewsListBean items, using one card layout for every
 * row. onCreateItemViewHolder always returns an ItemViewHolder. onBindItemViewHolder casts to it
 * and fills in the thumbnail, title and counts. Row clicks go to the adapter's itemClickListener
 * if one has been set.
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
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_ZT_DETAILS;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_Zhuanti_Details_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    /**
     * The items are appended to the base adapter's list; this adapter keeps no list field of its
     * own.
     */
    public Yuedu_Zhuanti_Details_Adapter(ArrayList<Model_ZT_DETAILS.NewsListBean> list) {
        appendToList(list);
    }

    /**
     * The cast holds because onCreateItemViewHolder only ever builds ItemViewHolder for content
     * rows.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI((Model_ZT_DETAILS.NewsListBean) getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yuedu_zt_details_card, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private ImageView headImage;
        private TextView titleText;
        private TextView descriptionText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.yd_ht_head_iv);
            titleText = (TextView) itemView.findViewById(R.id.yd_ht_title_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.yd_ht_descrition_tv);
            // itemClickListener is read when the row is clicked, so it can be set after rows are
            // created. If none is set, the click does nothing.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // 处理item点击事件
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_ZT_DETAILS.NewsListBean item, int position) {
            // No centerCrop is applied here, and the placeholder is the bg_no_photo color rather
            // than an image.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getThumb())
                    .placeholder(R.color.bg_no_photo)
                    .into(headImage);
            // Whitespace at both ends of the title is trimmed before display.
            titleText.setText(item.getTitle().trim());
            // Counts line: the read label, the read count, the pinlun label and the comment count,
            // each separated by four spaces.
            descriptionText.setText(MyApplication.getAppContext().getString(R.string.read) + "    " + item.getRCount() + "    " + MyApplication.getAppContext().getString(R.string.pinlun) + "    " + item.getCCount());
        }
    }

    /**
     * Called when any row is clicked; set it to null to ignore clicks.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
