/*
 * Shows each local activity as a card in a RecyclerView, loading its banner bitmap on a background
 * thread and setting it on the UI thread. The constructor gives the list to the base adapter, and
 * onCreateItemViewHolder inflates one card layout for every position. onBindItemViewHolder passes
 * the item at that position to ItemViewHolder.setDataAndRefreshUI. Row clicks go through the
 * holder's library click hook to the OnMyRecyclerItemClickListener, and are dropped while none is
 * set.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_LocalActivity;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class Yuedu_LocalAcitivity_Adapter extends BaseWrapperRecyclerAdapter<Objcet_LocalActivity, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener myItemClickListener;
    private OnSomeViewClickListener someViewClickListener;
    private Context context;

    public Yuedu_LocalAcitivity_Adapter(ArrayList< Objcet_LocalActivity > list,Context context) {
        this.context=context;
        appendToList(list);
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setDataAndRefreshUI(
                mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.yuedu_localactivity_item_card;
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


        private ImageView adImage;
        private LinearLayout itemLayout;
        /**
         * The model most recently bound to this holder. RecyclerView may rebind the holder to
         * another item while a load is still running, so the load checks this field before showing
         * its bitmap.
         */
        private Objcet_LocalActivity boundModel;


        public ItemViewHolder(View itemView) {
            super(itemView);

            adImage = itemView.findViewById(R.id.localactivitymain_ad_img);
            itemLayout = itemView.findViewById(R.id.localactivity_item_ll);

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
        public void setDataAndRefreshUI(final Objcet_LocalActivity model, final int position) {
            // This is set before the thread starts, so a load for an earlier model that finishes
            // later sees a different boundModel and drops its bitmap.
            boundModel = model;
            // Glide's FutureTarget.get() blocks until the image is ready, so each bind starts its
            // own thread instead of waiting on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap= null;
                    try {
                        // Asks for a 750 by 276 pixel bitmap of the model's display image, through
                        // the application context.
                        bitmap = Glide.with(MyApplication.getAppContext())
                                .asBitmap()
                                .load(model.getDisImg())
                                .into(750, 276)
                                .get();
                        final Bitmap finalBitmap = bitmap;
                        // View.post runs the update on the UI thread, which is also where
                        // boundModel is written.
                        adImage.post(new Runnable() {
                            @Override
                            public void run() {
                                // The check compares references. For example, if the holder binds
                                // A and is rebound to B before A's load ends, A's runnable finds B
                                // and leaves the image alone.
                                if (boundModel == model) {
                                    adImage.setImageBitmap(finalBitmap);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        // On interruption or load failure the stack trace is printed and the image
                        // view keeps what it showed before.
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        }

    }
}
