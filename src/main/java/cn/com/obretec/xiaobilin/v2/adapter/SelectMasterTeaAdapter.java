/*
 * Shows a list of teachers, each with a round avatar, a name and a selected or unselected marker,
 * where the selection is a list position rather than a teacher id. The adapter extends the raw
 * BaseWrapperRecyclerAdapter, so onBindItemViewHolder casts each item to TeacherEntity before
 * handing it to the holder. Holders read the adapter's two listeners and selectPosition when they
 * bind or when a click happens. Row clicks go to OnMyRecyclerItemClickListener, and marker taps go
 * to OnSomeViewClickListener.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.TeacherEntity;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

public class SelectMasterTeaAdapter extends BaseWrapperRecyclerAdapter {

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;
    private OnSomeViewClickListener mOnSomeViewClickListener;

    /**
     * Index of the selected row, -1 for none. Because it is an index, after a reorder or change it
     * points at whichever teacher now sits at that position.
     */
    private int selectPosition = -1;

    public SelectMasterTeaAdapter(List<TeacherEntity> itemList) {
        super();
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast relies on onCreateItemViewHolder returning only SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) itemHolder;
        // The cast is needed because the superclass is used without type arguments; any list
        // element that is not a TeacherEntity throws ClassCastException here.
        TeacherEntity item = (TeacherEntity) mItemList.get(position);
        viewHolder.setDataAndRefreshUI(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_master_tea_item,
                parent, false);
        SchoolViewHolder viewHolder = new SchoolViewHolder(itemLayoutView);
        return viewHolder;
    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        mOnMyRecyclerItemClickListener = listener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener onSomeViewClickListener) {
        this.mOnSomeViewClickListener = onSomeViewClickListener;
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private ImageView headIv;
        private TextView nameTv;
        private ImageView selectIv;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.iv_icon);
            nameTv = itemView.findViewById(R.id.name);
            selectIv = itemView.findViewById(R.id.select_iv);


            // forwards item clicks to the adapter's listener
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // The listener field is read on each click, so setting it after holders exist
                    // still takes effect.
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(TeacherEntity item, final int position) {

            // Loads the small avatar through Glide using the application context, shows
            // default_head while loading, centre-crops the image and applies GlideCircleTransform.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getMinAvatarUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head)
                    .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                    .into(headIv);

            String name = item.getName();

            nameTv.setText(name);

            // Replaced on every bind, so the position passed on is the one this holder was last
            // bound to.
            selectIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (mOnSomeViewClickListener != null) {
                        mOnSomeViewClickListener.onItemClick(v, position);
                    }
                }
            });

            // Both branches set an image so that a recycled holder never keeps the previous row's
            // marker; with selectPosition 2, only the row bound at position 2 shows
            // adapter_selected.
            if (selectPosition != -1 && selectPosition == position) {
                selectIv.setImageResource(R.drawable.adapter_selected);
            } else {
                selectIv.setImageResource(R.drawable.adapter_nselected);
            }
        }
    }

    /**
     * Stores the index without refreshing; rows already shown change their marker only when they
     * are rebound.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
