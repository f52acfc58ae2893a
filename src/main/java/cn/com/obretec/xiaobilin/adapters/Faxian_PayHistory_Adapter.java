/*
 * Shows payment history rows, each with the order's app name, creation time and price, from a list
 * of Objcet_OrderList handed to the base adapter. Binding casts each item and writes the three
 * texts, and row taps are forwarded to itemClickListener when one is set.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_OrderList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Faxian_PayHistory_Adapter extends BaseWrapperRecyclerAdapter<Objcet_OrderList, RecyclerView.ViewHolder> {

    private Context context;
    private String extraText;
    private String extraLabel;
    private OnMyRecyclerItemClickListener itemClickListener; //item 点击
    private OnSomeViewClickListener viewClickListener; //view 点击


    /**
     * @param context 上下文
     */
    public Faxian_PayHistory_Adapter(ArrayList<Objcet_OrderList> times, Context context, String extraText, String extraLabel) {
        this.context = context;
        this.extraText = extraText;
        this.extraLabel = extraLabel;
        appendToList(times);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // The holder cast holds because onCreateItemViewHolder returns only ItemViewHolder.
        viewHolder.setDataAndRefreshUI((Objcet_OrderList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same card layout; no view types are distinguished.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faxian_payhistory_card, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    /**
     * item 点击
     * @param listener
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * view 点击
     * @param listener
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        this.viewClickListener = listener;
    }
    /**
     * 支付记录的ViewHolder
     */
    public class ItemViewHolder extends ClickableViewHolder {

        private TextView title; //标题
        private TextView time; //时间
        private TextView pay; //金额

        public ItemViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.payhistory_title_tv);
            time = (TextView) view.findViewById(R.id.payhistory_time_tv);
            pay = (TextView) view.findViewById(R.id.payhistory_pay_tv);
            // The listener looks up itemClickListener on the adapter when the tap happens, so
            // setting it after rows are created still takes effect; without one, taps do nothing.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view,position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(final Objcet_OrderList object, final int position) {
            title.setText(object.getAppName());
            // The T between date and time in the timestamp is replaced with a space, so
            // "dateTtime" shows as "date time"; a null create_time would throw
            // NullPointerException here, so the field must be set.
            time.setText("创建时间 : " + object.getCreate_time().replace("T", " "));
            // The price follows a fixed currency sign with no formatting, so 9.9 shows as ￥9.9.
            pay.setText("￥"+object.getPrice());
        }
    }
}
