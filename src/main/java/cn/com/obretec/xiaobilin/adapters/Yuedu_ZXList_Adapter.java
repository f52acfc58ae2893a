/*
 * Feeds a RecyclerView with Model_YDZX.NewsListBean news items and picks one of two row layouts
 * for each item. getContentViewType returns ITEM2 when an item has two or more thumbnails and
 * ITEM1 otherwise. onCreateItemViewHolder inflates the layout that matches that type, and
 * onBindItemViewHolder hands the item to whichever holder class it receives. Both holders pass row
 * clicks to the adapter's itemClickListener, which is read at click time, so it can be set after
 * rows exist. The items are the list given to the constructor, appended to the base adapter's
 * list.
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
import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDZX;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Yuedu_ZXList_Adapter extends BaseWrapperRecyclerAdapter {
    //ITEM2 is used when an item has at least two thumbnails
    public enum ITEM_TYPE {
        ITEM1, ITEM2
    };

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    /**
     * The items go into the base adapter's list, not into a field of this class, and
     * getContentViewType reads them back through mItemList.
     */
    public Yuedu_ZXList_Adapter(ArrayList<Model_YDZX.NewsListBean> list) {
        appendToList(list);
    }

    @Override
    public int getContentViewType(int position) {
        // The type depends only on the thumbnail count. A null list or a single thumbnail gives
        // ITEM1, while three thumbnails give 3 >= 2 and so ITEM2. The null check comes first so
        // that an item without a thumbnail list does not fail on size().
        Model_YDZX.NewsListBean bean = (Model_YDZX.NewsListBean) mItemList
                .get(position);
        if (bean.getThumbs() != null && bean.getThumbs().size() >= 2) {
            return ITEM_TYPE.ITEM2.ordinal();
        } else {
            return ITEM_TYPE.ITEM1.ordinal();
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The choice is made by holder class, not by view type, and a holder of any other class is
        // left unbound.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setDataAndRefreshUI((Model_YDZX.NewsListBean) getItem(position), position);
        } else if (holder instanceof Item2ViewHolder) {
            ((Item2ViewHolder) holder).setDataAndRefreshUI((Model_YDZX.NewsListBean) getItem(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM1's ordinal gets the single-image layout; every other view type gets the
        // multi-image layout, so this check has to agree with getContentViewType.
        if(viewType == ITEM_TYPE.ITEM1.ordinal()) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_yuedu_zx0, parent, false));
        }else{
            return new Item2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_yuedu_zx1, parent, false));
        }
    }

    /**
     * Row for items with fewer than two thumbnails: one image, a title and a counts line.
     */
    public class ItemViewHolder extends ClickableViewHolder {
        private ImageView headImage;
        private TextView titleText;
        private TextView descriptionText;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.yd_ht_head_iv);
            titleText = (TextView) itemView.findViewById(R.id.yd_ht_title_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.yd_ht_descrition_tv);
            // itemClickListener is looked up when the row is clicked, not when the holder is
            // built, so a listener set on the adapter later still gets clicks. With no listener
            // set, the click is ignored.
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
        public void setDataAndRefreshUI(Model_YDZX.NewsListBean item, int position){
            // Loads the single thumb field, not the thumbs list, center-cropped, with
            // default_image showing until the image arrives. Glide gets the application context,
            // so the load follows the application's lifecycle rather than the screen's.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getThumb())
                    .centerCrop()
                    .placeholder(R.mipmap.default_image)
                    .into(headImage);
            titleText.setText(item.getTitle());
            // Builds one line from the read label, the read count, the pinlun label and the
            // comment count, joined by four spaces. For example, counts 12 and 3 give the read
            // text, 12, the pinlun text, then 3.
            descriptionText.setText(MyApplication.getAppContext().getString(R.string.read)+"    "+item.getRCount()+"    "+MyApplication.getAppContext().getString(R.string.pinlun)+"    "+item.getCCount());
        }
    }
    /**
     * Row for items with two or more thumbnails: a title, three images and the same counts line as
     * ItemViewHolder.
     */
    public class Item2ViewHolder extends ClickableViewHolder {

       private TextView titleView;
       private ImageView firstImage;
       private ImageView secondImage;
       private ImageView thirdImage;
       private TextView bottomText;

        public Item2ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.yuedu_item_title_tv);
            firstImage = (ImageView) itemView.findViewById(R.id.yuedu_item_iv1);
            secondImage = (ImageView) itemView.findViewById(R.id.yuedu_item_iv2);
            thirdImage = (ImageView) itemView.findViewById(R.id.yuedu_item_iv3);
            bottomText = (TextView) itemView.findViewById(R.id.yuedu_bottom_tv);
            // Same forwarding as ItemViewHolder: a click reaches itemClickListener only if one is
            // set at that moment.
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
        /**
         * Reads thumbnails at indexes 0, 1 and 2. The view type only guarantees two, so an item
         * with exactly two thumbnails shows the placeholder in the third image.
         */
        public void setDataAndRefreshUI(Model_YDZX.NewsListBean item,int position){
            Glide.with(MyApplication.getAppContext())
                    .load(item.getThumbs().get(0))
                    .centerCrop()
                    .placeholder(R.mipmap.default_image)
                    .into(firstImage);
            Glide.with(MyApplication.getAppContext())
                    .load(item.getThumbs().get(1))
                    .centerCrop()
                    .placeholder(R.mipmap.default_image)
                    .into(secondImage);
            // The size check keeps get(2) within range when the list holds exactly two thumbnails.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getThumbs().size() > 2 ? item.getThumbs().get(2) : null)
                    .centerCrop()
                    .placeholder(R.mipmap.default_image)
                    .into(thirdImage);
            titleView.setText(item.getTitle());
            bottomText.setText(MyApplication.getAppContext().getString(R.string.read)+"    "+item.getRCount()+"    "+MyApplication.getAppContext().getString(R.string.pinlun)+"    "+item.getCCount());
        }
    }



    /**
     * Stores the listener that both holder types call on a row click; passing null stops row
     * clicks from being reported.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
