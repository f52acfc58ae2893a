/*
 * Shows cover images for Model_FX_App.FileList_Object items through the wrapper adapter base
 * class. Its untyped item list is cast back to that type on each bind. Each row loads its image
 * with Glide from the item's file URL and sends whole-row taps to the
 * OnMyRecyclerItemClickListener. That listener is read at click time and skipped while null.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Faxian_AppInfo_Adapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener itemClickListener;

    private OnSomeViewClickListener viewClickListener;

    private String subtitle;
    private String header;
    private Context context;

    /**
     * Items are appended to the base class list in the order given.
     */
    public Faxian_AppInfo_Adapter(ArrayList<Model_FX_App.FileList_Object> datas, Context context, String header, String subtitle) {
        this.context = context;
        this.header = header;
        this.subtitle = subtitle;

        appendToList(datas);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // mItemList is untyped here, so every item must be a FileList_Object or this cast throws
        // ClassCastException.
        Model_FX_App.FileList_Object bean = (Model_FX_App.FileList_Object) mItemList.get(position);
        holder.setDataAndRefreshUI(bean, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.faxian_appinfo_card, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener onRecyclerItemClickListener) {
        this.itemClickListener = onRecyclerItemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.viewClickListener = onSomeViewClickListener;
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private ImageView coverView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.faxianappinfo_card_iv);
            // Only whole-row taps are hooked up. A listener set after the holder is created still
            // receives them, because the field is read on each click.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_FX_App.FileList_Object bean, int position) {
            // A new 300 ms cross-fade factory is built on every bind, and with cross-fade enabled
            // the placeholder fades out as the image fades in. Glide gets the application context,
            // so the request follows the application's lifecycle rather than an activity's.
            // centerCrop fills the view, and the placeholder shows until the load finishes.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

            // cover
            Glide.with(MyApplication.getAppContext())
                    .load(bean.getFileUrl())
                    .centerCrop()
                    .placeholder(R.drawable.im_pub_no_image)
                    .transition(DrawableTransitionOptions.with(factory))
                    .into(coverView);

        }
    }
}
