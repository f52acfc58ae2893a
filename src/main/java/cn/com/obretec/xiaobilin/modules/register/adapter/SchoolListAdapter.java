/*
 * Shows a list of organisations in a RecyclerView, one row per entry, with a select toggle on each
 * row. The constructor hands the list to the base adapter, whose mItemList backs every bind.
 * onCreateItemViewHolder inflates a row and wraps it in a SchoolViewHolder, and
 * onBindItemViewHolder passes the entity at that position to setDataAndRefreshUI. Two listeners
 * are kept apart: a tap on the row goes to itemClickListener, and a tap on the select image goes
 * to viewClickListener. Both are read when the click happens, so they can be set before or after
 * rows are bound.
 */
package cn.com.obretec.xiaobilin.modules.register.adapter;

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

/**
 * Row type and bind logic for the organisation list; the item type is OrgEntity.
 */
public class SchoolListAdapter extends BaseWrapperRecyclerAdapter<OrgEntity, RecyclerView.ViewHolder> {
    /**
     * Gets taps on the whole row and stays null until setOnMyRecyclerItemClickListener is called;
     * while it is null, row taps are ignored.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    /**
     * Gets taps on the select image only and stays null until setOnSomeViewClickListener is
     * called; while it is null, those taps are ignored.
     */
    private OnSomeViewClickListener viewClickListener;

    /**
     * The given list is appended to the base adapter's items, so nothing is shown until this runs.
     */
    public SchoolListAdapter(List<OrgEntity> orgList) {
        appendToList(orgList);
    }

    /**
     * The cast holds because onCreateItemViewHolder below only ever creates SchoolViewHolder; a
     * new view type would need its own branch here.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder)holder).setDataAndRefreshUI(mItemList.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the row itself and
        // attaching it here as well would fail.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.adapter_schoollist_item, parent, false);

        return new SchoolViewHolder(itemView);
    }

    /**
     * Can be replaced at any time, since the row handler reads the field on each click rather than
     * copying it.
     */
    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    /**
     * Can be replaced at any time, since the image handler reads the field when it fires.
     */
    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener){
        this.viewClickListener = viewClickListener;
    }
    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameText;
        private ImageView selectImage;
        /**
         * Looks up the views once per holder so that later binds can reuse them.
         */
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            selectImage = (ImageView) itemView.findViewById(R.id.select_iv);
            // The handler is installed once per holder, and the position comes from the base
            // holder's click callback, not from the bind.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(v,position);
                    }
                }
            });
            // Called after the item listener above is in place.
            addOnItemViewClickListener();
        }

        /**
         * Builds the label as province, city and area, each followed by a space, and then the
         * organisation name; a part is skipped when it is empty or is the literal text "null". For
         * example, province "Hubei", city "", area "null" and name "No.1 School" give "Hubei No.1
         * School". The select image then mirrors entity.isSelected().
         */
        public void setDataAndRefreshUI(OrgEntity entity, final int position) {
            String text = "";
            if(!StringUtils.isEmpty(entity.getProvince())&&!"null".equals(entity.getProvince()))
                text+=entity.getProvince()+" ";
            if(!StringUtils.isEmpty(entity.getCity())&&!"null".equals(entity.getCity()))
                text+=entity.getCity()+" ";
            if(!StringUtils.isEmpty(entity.getArea())&&!"null".equals(entity.getArea()))
                text+=entity.getArea()+ " ";
            text+=entity.getOrgName();
            nameText.setText(text);
            selectImage.setSelected(entity.isSelected());
            // A new listener replaces the old one on every bind, so the final position captured
            // here always belongs to the row as it was last bound.
            selectImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if(viewClickListener!=null){
                        viewClickListener.onItemClick(v,position);
                    }
                }
            });
        }
    }

}
