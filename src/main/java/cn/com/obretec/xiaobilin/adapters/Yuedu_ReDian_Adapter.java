/*
 * Shows the reading section's hot-topic list: one yuedu_redianzixun_card per Object_New, with its
 * title, note and a center-cropped cover that fades in. Items go into the base adapter's list in
 * the constructor and are fetched by position when binding. Each card's holder registers the
 * adapter for clicks, and the adapter forwards the clicked view and position to the
 * OnMyRecyclerItemClickListener set by the screen.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.interfaces.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_New;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

/*
* 阅读
* 热点话题
* 适配器
*
* */
public class Yuedu_ReDian_Adapter extends BaseWrapperRecyclerAdapter<Object_New, Yuedu_ReDian_Adapter
        .ItemViewHolder> implements OnRecyclerItemClickListener {
    // 2. 添加定义
    private OnMyRecyclerItemClickListener itemClickListener;
    /**
     * Kept from the constructor; the shown binding code never reads it and loads images with the
     * application context instead.
     */
    private Context context;


    // 3.添加RecyclerView.OnItemClickListener的setXXX方法
    public void setOnRecyclerItemClickListener(OnMyRecyclerItemClickListener
                                                       onRecyclerItemClickListener) {
        // Optional; when null, clicks reach onClick below and stop there.
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public Yuedu_ReDian_Adapter(List<Object_New> items, Context context) {
        this.context = context;
        // Items join the base adapter's list, which getItem reads by position on every bind.
        appendToList(items);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .yuedu_redianzixun_card,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder vh, int position) {
        vh.setDataAndRefreshUI(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
        // Payloads are ignored and the full bind runs, so partial updates redraw title, note and
        // image together.
        super.onBindViewHolder(vh,position);
    }

    public class ItemViewHolder extends ClickableViewHolder {
        private ImageView image;
        private TextView title,description;

        public ItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.yuedu_redian_image);//1图片
            title = (TextView) view.findViewById(R.id.yuedu_redian_title);//2标题
            description = (TextView) view.findViewById(R.id.yuedu_redian_description);//3内容
            // you may must add this
            // if you don't add this, you might get null when you click item at the first time
            setOnRecyclerItemClickListener(Yuedu_ReDian_Adapter.this);
            // Follows the registration of the adapter just above, so the first tap on a new card
            // already has a listener to report to.
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_New item, int position) {
            title.setText(item.getTitle());
            description.setText(item.getNote());

            // The request is tied to the application instead of the activity; the placeholder
            // shows until the cover loads, then the image cross-fades in.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getCoverImg())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image);
        }
    }

    @Override
    public void onClick(View v, int position) {
        // Position comes from the holder's click handling, so the screen maps it back to its own
        // item list.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }
}
