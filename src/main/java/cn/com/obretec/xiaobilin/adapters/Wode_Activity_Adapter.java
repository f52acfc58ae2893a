/*
 * Lists the user's activity entries as cards through BaseWrapperRecyclerAdapter. The constructor
 * appends the list into the base class's mItemList, and onBindItemViewHolder hands each entry and
 * its position to ActivityViewHolder. The holder fills text fields, loads the advert image with
 * Glide, derives the total from count and price, and sets the action button's label and enabled
 * state from isFeed, isUsed and actStatus. A tap on the card goes to itemClickListener and a tap
 * on the button goes to viewClickListener, each with the position.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.Objcet_MyActivityList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused,unchecked")
public class Wode_Activity_Adapter extends BaseWrapperRecyclerAdapter<Objcet_MyActivityList, RecyclerView.ViewHolder> {
    private Context context;
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Wode_Activity_Adapter(List<Objcet_MyActivityList> list, Context context) {
        this.context = context;
        // appendToList fills the base class's mItemList, which onBindItemViewHolder reads by
        // position.
        this.appendToList(list);
    }

    @Override
    public int getContentViewType(int position) {
        // There is one content view type, so every row gets an ActivityViewHolder and the cast in
        // onBindItemViewHolder holds.
        return 0;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
        viewHolder.setDataAndRefreshUI(mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wode_activity_card, parent, false);
        return new ActivityViewHolder(itemView);
    }

    public class ActivityViewHolder extends ClickableViewHolder {
        private TextView titleView, statusView, timeView, priceView, numView, totalView;
        private ImageView adImageView;
        private Button actionButton;

        public ActivityViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.wodeactivity_title_tv);
            statusView = (TextView) view.findViewById(R.id.wodeactivity_status_tv);
            adImageView = (ImageView) view.findViewById(R.id.wodeactivity_ad_img);
            timeView = (TextView) view.findViewById(R.id.wodeactivity_time_tv);
            priceView = (TextView) view.findViewById(R.id.wodeactivity_price_tv);
            numView = (TextView) view.findViewById(R.id.wodeactivity_num_tv);
            totalView = (TextView) view.findViewById(R.id.wodeactivity_total_tv);
            actionButton = (Button) view.findViewById(R.id.wodeactivity_btn);

            // Set once per holder; itemClickListener is read at click time, so a listener set
            // after the holders exist still receives clicks, and a null listener means clicks are
            // ignored.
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

        public void setDataAndRefreshUI(Objcet_MyActivityList activityList, int position) {
            titleView.setText(activityList.getTitle());
            statusView.setText(activityList.getStatus());
            // Cross-fades over 300 ms from the placeholder to the loaded image.
            DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            // Loading with the application context ties the request to the app's lifecycle rather
            // than to one screen.
            Glide.with(MyApplication.getAppContext()).load(activityList.getAdvertImg()).centerCrop().placeholder(R.drawable.im_pub_no_image).transition(DrawableTransitionOptions.with(drawableCrossFadeFactory)).into(adImageView);
            timeView.setText(MyApplication.getAppContext().getString(R.string.sjmh) + activityList.getStart_time());
            priceView.setText(MyApplication.getAppContext().getString(R.string.jgmh) + activityList.getPrice());
            numView.setText(MyApplication.getAppContext().getString(R.string.slmh) + activityList.getNum());
            // The total is the count parsed as int times the price parsed as float. Example: num
            // "3" and price "12.5" give "￥37.5", and price "10" gives "￥30.0". A value that does
            // not parse throws NumberFormatException.
            totalView.setText(MyApplication.getAppContext().getString(R.string.gjmh)+"￥"+Integer.valueOf(activityList.getNum())*Float.valueOf(activityList.getPrice()));

            // A zero or negative price hides the total but keeps its space (INVISIBLE), while the
            // price row collapses (GONE).
            if (Float.valueOf(activityList.getPrice()) <= 0) {
                totalView.setVisibility(View.INVISIBLE);
                priceView.setVisibility(View.GONE);
            } else {
                totalView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
            }

            // isFeed is checked before isUsed, so an entry with both set to "y" shows the yfk
            // label. Either case disables the button and grays its text.
            if (TextUtils.equals(activityList.getIsFeed(), "y")) {
                actionButton.setText(R.string.yfk);
                actionButton.setTextColor(android.graphics.Color.GRAY);
                actionButton.setEnabled(false);
            } else if (TextUtils.equals(activityList.getIsUsed(), "y")) {
                actionButton.setText(R.string.ysy);
                actionButton.setTextColor(android.graphics.Color.GRAY);
                actionButton.setEnabled(false);
            } else {
                // Re-enables the button and resets its color on every bind, because a recycled
                // holder may have been disabled by an earlier entry.
                actionButton.setTextColor(0xFF35A9FF);
                actionButton.setEnabled(true);
                // actStatus must parse as an integer. 1 and 5 both show zcbm; 2, 6 and any
                // unlisted value show hdfk.
                switch (Integer.valueOf(activityList.getActStatus())) {
                    case 1:
                        actionButton.setText(R.string.zcbm);
                        break;
                    case 2:
                        actionButton.setText(R.string.hdfk);
                        break;
                    case 3:
                        actionButton.setText(R.string.xzbm);
                        break;
                    case 4:
                        actionButton.setText(R.string.ljzf);
                        break;
                    case 5:
                        actionButton.setText(R.string.zcbm);
                        break;
                    case 6:
                        actionButton.setText(R.string.hdfk);
                        break;
                    default:
                        actionButton.setText(R.string.hdfk);
                        break;
                }

            }


            // A new listener is set on each bind so it carries this bind's position;
            // viewClickListener is read when the button is clicked.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewClickListener != null) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Receives whole-card clicks; null turns them off.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives action-button clicks; null turns them off.
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
