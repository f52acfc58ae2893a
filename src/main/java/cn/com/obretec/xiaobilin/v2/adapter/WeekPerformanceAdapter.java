/*
 * Shows a week's performance entries, one row per ActivityDetailInfo, each with its title, author,
 * creation time, a coloured score badge and a divider between rows. onCreateItemViewHolder
 * inflates the row into an ItemViewHolder, and onBindItemViewHolder passes the item at the
 * position to its setDataAndRefreshUI. The badge style depends on the sign of the parsed score.
 * The divider depends on whether the row is the last one in mItemList.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

public class WeekPerformanceAdapter extends BaseWrapperRecyclerAdapter<ActivityDetailInfo, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;
    private OnSomeViewClickListener mOnSomeViewClickListener;

    private Context context;

    public WeekPerformanceAdapter(List<ActivityDetailInfo> itemList, Context context) {
        super();
        this.context = context;
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast relies on onCreateItemViewHolder always creating an ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) itemHolder;
        ActivityDetailInfo item = mItemList.get(position);
        viewHolder.setDataAndRefreshUI(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView adds the row to the parent
        // itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_performance_item_layout,
                parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemLayoutView);
        return viewHolder;
    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        mOnMyRecyclerItemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.mOnSomeViewClickListener = onSomeViewClickListener;
    }

    public class ItemViewHolder extends ClickableViewHolder {

        private TextView contentTv;
        private TextView timeTv;
        private TextView scoreTv;
        private TextView teaNameTv;
        private View lineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_content);
            timeTv = itemView.findViewById(R.id.tv_time);
            scoreTv = itemView.findViewById(R.id.tv_score);
            teaNameTv = itemView.findViewById(R.id.tv_tea_name);
            lineView = itemView.findViewById(R.id.view_line);

        }

        public void setDataAndRefreshUI(ActivityDetailInfo item, final int position) {

            // The title fills the main content text as it comes from the item.
            contentTv.setText(item.getTitle());

            // The score arrives as a string. An empty one leaves the badge text blank, and a
            // non-numeric one makes Integer.valueOf throw NumberFormatException during binding.
            if (!TextUtils.isEmpty(item.getScore())) {
                int score = Integer.valueOf(item.getScore());
                // Positive scores get the green add background and a "+" prefix, so "5" shows
                // "+5". Negatives keep their own minus sign, so "-3" shows "-3" on the red
                // background. A score of zero clears both the background and the text.
                if (score > 0) {
                    scoreTv.setBackgroundResource(R.drawable.week_performance_add_bg);
                    scoreTv.setTextColor(Color.parseColor("#16BB03"));
                    scoreTv.setText("+" + item.getScore());
                } else if (score < 0) {
                    scoreTv.setBackgroundResource(R.drawable.week_performance_sub_bg);
                    scoreTv.setTextColor(Color.parseColor("#F0595F"));
                    scoreTv.setText("" + item.getScore());
                } else {
                    scoreTv.setBackgroundResource(0);
                    scoreTv.setText("");
                }
            } else {
                scoreTv.setText("");
            }

            // Author and creation time are shown exactly as provided, with no formatting.
            teaNameTv.setText(item.getAuthor());
            timeTv.setText(item.getCreateTime());

            // the last item hides its divider line
            if (mItemList != null && position == mItemList.size() - 1) {
                // INVISIBLE rather than GONE keeps the divider's space in the layout; with 4
                // items, only position 3 hides it.
                lineView.setVisibility(View.INVISIBLE);
            } else {
                // The else is needed because a recycled holder may last have been bound as the
                // final row.
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
