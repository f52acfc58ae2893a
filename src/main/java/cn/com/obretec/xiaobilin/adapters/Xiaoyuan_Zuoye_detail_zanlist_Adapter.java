/*
 * Binds Objcet_ZuoyeDetail.GoodList_Object entries into rows from
 * xiaoyuan_zy_details_zanlist_card. Each row shows a user name and a round photo loaded by Glide.
 * Rows are indexed past any headers, and whole-row clicks go to an optional
 * OnMyRecyclerItemClickListener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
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
import cn.com.obretec.xiaobilin.models.Objcet_ZuoyeDetail;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Extends the raw BaseWrapperRecyclerAdapter, so mItemList yields Object and each element must be
 * cast back when bound.
 */
public class Xiaoyuan_Zuoye_detail_zanlist_Adapter extends BaseWrapperRecyclerAdapter {

    private Context context;
    private OnSomeViewClickListener viewClickListener;
    private OnMyRecyclerItemClickListener itemClickListener;
    private String userId;
    private String role;

    /**
     * context is later handed to GlideCircleTransform; the list reaches the base adapter through
     * appendToList.
     */
    public Xiaoyuan_Zuoye_detail_zanlist_Adapter(ArrayList<Objcet_ZuoyeDetail.GoodList_Object> mList, Context context, String userId, String role) {
        this.context = context;
        this.userId = userId;
        this.role = role;
        appendToList(mList);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw base type means this cast is checked only at run time, so an element of another
        // type would throw ClassCastException here. With one header, position 2 reads item 1.
        Objcet_ZuoyeDetail.GoodList_Object bean = (Objcet_ZuoyeDetail.GoodList_Object) mItemList.get(position - getHeaderSize());
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        viewHolder.setDataAndRefreshUI(bean,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xiaoyuan_zy_details_zanlist_card, parent, false);
        return new SchoolViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onMyRecyclerItemClickListener) {
        itemClickListener = onMyRecyclerItemClickListener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        viewClickListener = onSomeViewClickListener;
    }

    /**
     * ViewHolder
     */
    public class SchoolViewHolder extends ClickableViewHolder {


        private ImageView iconImage;
        private TextView nameText;

        public SchoolViewHolder(View view) {
            super(view);

            nameText= view.findViewById(R.id.tv_name);
            iconImage = view.findViewById(R.id.iv_icon);



            // Row clicks are passed on only when itemClickListener has been set, and it is checked
            // at click time.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(final Objcet_ZuoyeDetail.GoodList_Object bean, final int position) {

            nameText.setText(bean.getUser());

            // The placeholder shows until the photo loads, and GlideCircleTransform, built with
            // the adapter's context, shapes the loaded image.
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getPersonalPhotoMin())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transform(new GlideCircleTransform(context))
                    .into(iconImage);

        }
    }


}
