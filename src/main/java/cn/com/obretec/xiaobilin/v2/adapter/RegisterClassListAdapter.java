/*
 * Shows a selectable list of classes in a RecyclerView, one row per ClassInfoEntity, each labelled
 * with its organisation name and class name. onCreateItemViewHolder inflates a row into a
 * SchoolViewHolder, and onBindItemViewHolder takes the item at the given position and passes it to
 * that holder's setDataAndRefreshUI. The adapter holds the two listeners and the selected class
 * id. Holders read these when they bind or when a click happens, so the setters can be called
 * before or after rows exist. A row click goes to OnMyRecyclerItemClickListener, and a tap on the
 * select icon goes to OnSomeViewClickListener.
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
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.List;

public class RegisterClassListAdapter extends BaseWrapperRecyclerAdapter<ClassInfoEntity, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener mOnMyRecyclerItemClickListener;
    private OnSomeViewClickListener mOnSomeViewClickListener;

    /**
     * Class id whose row shows the select icon; it is compared with ClassInfoEntity.getClassId
     * during bind, and while it is empty no row shows the icon.
     */
    private String selectClassId;

    public RegisterClassListAdapter(List<ClassInfoEntity> itemList) {
        super();
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The cast holds because onCreateItemViewHolder only ever returns a SchoolViewHolder.
        SchoolViewHolder viewHolder = (SchoolViewHolder) itemHolder;
        ClassInfoEntity item = mItemList.get(position);
        viewHolder.setDataAndRefreshUI(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // row to the parent.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classlist_item_v2,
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
                    // The field is read when the click happens, so a listener set after this
                    // holder was built is still used.
                    if (mOnMyRecyclerItemClickListener != null) {
                        mOnMyRecyclerItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(ClassInfoEntity item, final int position) {

            String name = "";

            // The org name is prefixed only when it is non-empty and not the literal text "null",
            // and no separator is added: org "No. 1 School" with class "Class 2" gives "No. 1
            // SchoolClass 2", while an org of "null" gives just "Class 2".
            if (!StringUtils.isEmpty(item.getOrgName()) && !"null".equals(item.getOrgName())) {
                name = name + item.getOrgName();
            }
            name = name + item.getClassName();

            schoolNameTv.setText(name);

            // Both branches set the visibility because holders are recycled; without the else, a
            // reused row could keep the icon of the previously selected class.
            if (!StringUtils.isEmpty(selectClassId) && selectClassId.equals(item.getClassId())) {
                selectIv.setVisibility(View.VISIBLE);
            } else {
                selectIv.setVisibility(View.GONE);
            }
            // Each bind replaces this listener, so the position it reports is the one from the
            // latest bind of this holder.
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
     * Only stores the id; rows already on screen keep their current icon state until they are
     * bound again.
     */
    public void setSelectClassId(String selectClassId) {
        this.selectClassId = selectClassId;
    }
}
