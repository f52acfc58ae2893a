/*
 * Shows a selectable list of schools, one row per OrgEntity, and marks the row whose org id
 * matches the stored selection. onCreateItemViewHolder inflates a row into a SchoolViewHolder, and
 * onBindItemViewHolder passes the item at the position to its setDataAndRefreshUI. Both listeners
 * and the selected id live in the adapter and are read by holders at bind or click time. Row
 * clicks go to OnMyRecyclerItemClickListener, and select-icon taps go to OnSomeViewClickListener
 * with the bound position.
 */
package cn.com.obretec.xiaobilin.v2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

public class RegisterSchoolListAdapter extends BaseWrapperRecyclerAdapter<OrgEntity, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;
    private OnSomeViewClickListener mOnSomeViewClickListener;

    /**
     * Org id compared with OrgEntity.getOrgId during bind; while it is empty, every row's select
     * icon stays hidden.
     */
    private String selectOrgId;

    public RegisterSchoolListAdapter(List<OrgEntity> itemList) {
        super();
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast relies on onCreateItemViewHolder returning only SchoolViewHolder instances.
        SchoolViewHolder viewHolder = (SchoolViewHolder) itemHolder;
        OrgEntity item = mItemList.get(position);
        viewHolder.setDataAndRefreshUI(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schoollist_item_v2,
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

        private TextView schoolNameTv;
        private ImageView selectIv;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            schoolNameTv = itemView.findViewById(R.id.name);
            selectIv = itemView.findViewById(R.id.select_iv);

            // forwards item clicks to the adapter's listener
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // Read at click time, so the listener may be set after holders are created.
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(OrgEntity item, final int position) {

            // The org name is shown exactly as given, without the "null" filtering that the class
            // list applies to its org prefix.
            String name = item.getOrgName();

            schoolNameTv.setText(name);

            // Visibility is set in both branches because holders are recycled; without the else, a
            // reused row could keep the icon from an earlier selected org.
            if (!StringUtils.isEmpty(selectOrgId) && selectOrgId.equals(item.getOrgId())) {
                selectIv.setVisibility(View.VISIBLE);
            } else {
                selectIv.setVisibility(View.GONE);
            }

            // Rebinding replaces this listener, so the reported position always matches the item
            // most recently bound here.
            selectIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (mOnSomeViewClickListener != null) {
                        mOnSomeViewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Stores the id only; rows already visible pick it up when they are next rebound.
     */
    public void setSelectOrgId(String selectOrgId) {
        this.selectOrgId = selectOrgId;
    }
}
