/*
 * Renders app tiles from the constructor's list together with a separate unread list. Each bind
 * looks up the tile's app id in the unread list and sums the matching counts into a badge. Clicks
 * arrive through the wrapper library's holder, whose position counts header rows, so the index is
 * shifted before reaching the listener. Neither list redraws anything until notifyDataSetChanged
 * is called.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.xiaoyuan.app.AppRecordUnReadEntity;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * App tiles of the campus home screen: icon, name and the number of unread records of the app
 * (from {@link #setObject_unreadList}). A tap goes to the OnSomeViewClickListener with the tile's
 * position.
 */
public class Xiaoyuan_home_app_Adapter extends BaseWrapperRecyclerAdapter<Model_FX_App, RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts empty and never becomes null, because the setter turns null into an empty list, so
     * unreadCount can always iterate.
     */
    private List<AppRecordUnReadEntity> unreadList = new ArrayList<>();
    private OnSomeViewClickListener viewClickListener;

    public Xiaoyuan_home_app_Adapter(List<Model_FX_App> apps, Context context) {
        this.context = context;
        appendToList(apps);
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        viewClickListener = listener;
    }

    /** Unread records per app; matched to an app by its id. Call notifyDataSetChanged afterwards. */
    public void setObject_unreadList(List<AppRecordUnReadEntity> unreadList) {
        this.unreadList = unreadList == null ? new ArrayList<AppRecordUnReadEntity>() : unreadList;
    }

    /**
     * Scans the whole unread list for each bound tile, so several entries with the same business
     * id add up.
     */
    private int unreadCount(Model_FX_App app) {
        int count = 0;
        // Without this check a null app id would match every entry whose business id is also null,
        // since TextUtils.equals treats two nulls as equal.
        if (app.getId() == null) {
            return 0;
        }
        for (AppRecordUnReadEntity entity : unreadList) {
            if (TextUtils.equals(app.getId(), entity.getBusinesspkId())) {
                // For entries (id "7", 3) and (id "7", 2), an app with id "7" gets a count of 5.
                count += entity.getTotalNum();
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xiaoyuan_home_app_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Model_FX_App app = getItem(position);
        // A null item leaves the holder unbound, so it keeps whatever it showed before.
        if (app != null) {
            ((AppViewHolder) holder).bind(app);
        }
    }

    class AppViewHolder extends ClickableViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView badgeView;

        AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.faxian_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.faxian_app_name);
            badgeView = (TextView) itemView.findViewById(R.id.faxian_app_badge);
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (viewClickListener != null) {
                        // With one header row, a tap on the first app tile arrives as position 1
                        // and is passed on as 0, which is an index into the app list.
                        viewClickListener.onItemClick(view, position - getHeaderSize());
                    }
                }
            });
            addOnItemViewClickListener();
        }

        void bind(Model_FX_App app) {
            nameView.setText(app.getAppName());
            // An app with no image address shows a local icon and starts no Glide load.
            if (TextUtils.isEmpty(app.getAppImg())) {
                iconView.setImageResource(R.mipmap.faxian_catagray);
            } else {
                Glide.with(MyApplication.getAppContext()).load(app.getAppImg())
                        .placeholder(R.drawable.im_pub_no_image).into(iconView);
            }
            int count = unreadCount(app);
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The text is set even while the badge is hidden; a count of 150 shows "99+" and a
            // count of 42 shows "42".
            badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
