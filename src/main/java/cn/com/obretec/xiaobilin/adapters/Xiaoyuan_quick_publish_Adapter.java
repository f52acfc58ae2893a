/*
 * Builds the quick-publish card list, where each Object_MyQuickList shows its name as title, its
 * desc as subtitle and an icon picked from its key. The constructor loads the models into the
 * wrapper adapter's list, onCreateItemViewHolder inflates a card, and onBindItemViewHolder hands
 * the item to SchoolViewHolder to fill. Row clicks go from the holder's own listener to
 * itemClickListener. That field is read at click time, so setOnMyRecyclerItemClickListener can be
 * called before or after rows are created.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_MyQuickList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

public class Xiaoyuan_quick_publish_Adapter extends BaseWrapperRecyclerAdapter {
    /**
     * Stays null until setOnMyRecyclerItemClickListener is called; row clicks are dropped while it
     * is null.
     */
    private OnMyRecyclerItemClickListener itemClickListener;

    public Xiaoyuan_quick_publish_Adapter(ArrayList<Object_MyQuickList> models) {
        appendToList(models);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder schoolViewHolder = (SchoolViewHolder) holder;
        // The cast needs every list entry to be an Object_MyQuickList, or binding throws
        // ClassCastException.
        schoolViewHolder.setDataAndRefreshUI((Object_MyQuickList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the card itself while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xiaoyuan_quick_publish_card, parent, false);
        return new SchoolViewHolder(view);
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView titleView, subtitleView;
        private ImageView iconView;

        public SchoolViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title_tv);
            subtitleView = (TextView) view.findViewById(R.id.subtitle_tv);
            iconView = (ImageView) view.findViewById(R.id.icon_iv);
            // The anonymous listener reads the adapter's itemClickListener on each click rather
            // than copying it here, so a listener set later still takes effect.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, position);
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_MyQuickList model, int position) {
            titleView.setText(model.getName());
            subtitleView.setText(model.getDesc());

            // The match is exact and case-sensitive, so "Task" falls through to the default icon,
            // and TextUtils.equals copes with a null key.
            if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "task")) {
                iconView.setImageResource(R.mipmap.xy_quick_fbzy);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "classAdviserSay")) {
                iconView.setImageResource(R.mipmap.xy_quick_fbdt);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "notice")) {
                iconView.setImageResource(R.mipmap.xy_quick_fbtz);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "report")) {
                iconView.setImageResource(R.mipmap.xy_quick_cj);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "onlineTask")) {
                iconView.setImageResource(R.mipmap.xy_quick_xszy);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "offlineTask")) {
                iconView.setImageResource(R.mipmap.xy_quick_xxzy);
            } else if (!TextUtils.isEmpty(model.getKey()) && TextUtils.equals(model.getKey(), "aiTest")) {
                iconView.setImageResource(R.mipmap.xy_quick_zncy);
            } else {
                // Used for a null, empty or unknown key.
                iconView.setImageResource(R.mipmap.fankui_tz);
            }
        }
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
