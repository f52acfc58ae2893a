/*
 * Displays VIP charge records in a RecyclerView, one card per record showing the app name,
 * creation time and price. The constructor loads the records into the base adapter's list.
 * onCreateItemViewHolder inflates a card, and onBindItemViewHolder fetches the record at a
 * position and hands it to the holder, which fills its three text views. Row clicks go to whatever
 * OnMyRecyclerItemClickListener was last set; the field is read at click time.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_VIPCHARGE;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Wode_VipList_Adapter extends BaseWrapperRecyclerAdapter<Model_VIPCHARGE, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Wode_VipList_Adapter(ArrayList<Model_VIPCHARGE> lst) {
        appendToList(lst);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // The cast assumes every item in the list is a Model_VIPCHARGE, as the constructor's
        // argument type requires.
        Model_VIPCHARGE wjModel = (Model_VIPCHARGE) getItem(position);
        itemHolder.setDataAndRefreshUI(wjModel, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the RecyclerView's
        // layout params and leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_vip_list_card, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private TextView titleView;
        private TextView descriptionView;

        private TextView deleteView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ht_new_title_tv);
            deleteView = itemView.findViewById(R.id.ht_del_tv);
            descriptionView = itemView.findViewById(R.id.ht_new_description_tv);

            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Model_VIPCHARGE bean, final int position) {
            // trim and replace are called directly, so the app name and creation time must be
            // non-null. replace turns a timestamp's T separator into a space, so "dateTtime" shows
            // as "date time" after the label.
            titleView.setText(bean.getAppName().trim());
            descriptionView.setText("创建时间:" + bean.getCreateTime().replace("T"," "));
            // The view looked up as ht_del_tv shows the price, prefixed with the yuan sign.
            deleteView.setText("￥"+bean.getPrice());
        }

    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }


}
