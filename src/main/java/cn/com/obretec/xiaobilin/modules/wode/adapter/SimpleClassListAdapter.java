/*
 * Shows a RecyclerView list of classes, one row per ClassInfoEntity with a name, a select icon and
 * an optional arrow. The constructor appends the items to the base adapter's mItemList.
 * onCreateItemViewHolder inflates a row into a SchoolViewHolder, and onBindItemViewHolder casts
 * the item at the position and passes it to that holder. Row clicks go to the item listener, and
 * taps on the select icon go to the view listener. The two display flags are read when a holder is
 * built, so set them before rows are first created.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.ClassInfoEntity;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

public class SimpleClassListAdapter extends BaseWrapperRecyclerAdapter {


    /**
     * Read at click time, so it may be set after rows exist; while it is null, row clicks do
     * nothing.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;
    /**
     * Checked in the holder constructor, so a change reaches only holders built afterwards;
     * binding also skips the selected state while it is true.
     */
    private boolean hiddenSelect = false;
    /**
     * Like hiddenSelect, it is read only when a holder is built, so toggling it later leaves
     * existing rows unchanged.
     */
    private boolean showArrImg = false;

    public boolean isHiddenSelect() {
        return hiddenSelect;
    }

    public boolean isShowArrImg() {
        return showArrImg;
    }

    /**
     * Every item must be a ClassInfoEntity, since binding casts each mItemList entry to that type.
     */
    public SimpleClassListAdapter(List<ClassInfoEntity> itemList) {
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        ClassInfoEntity classInfo = (ClassInfoEntity) mItemList.get(position);
        viewHolder.setDataAndRefreshUI(classInfo, position);
    }




    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_schoollist_item, parent, false);
        return new SchoolViewHolder(view);
    }


    public void setHiddenSelect(boolean hiddenSelect) {
        this.hiddenSelect = hiddenSelect;
    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setShowArrImg(boolean showArrImg) {
        this.showArrImg = showArrImg;
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private ImageView selectView;
        private ImageView arrowView;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            selectView = (ImageView) itemView.findViewById(R.id.select_iv);
            arrowView = itemView.findViewById(R.id.iv_arr);
            // Visibility is decided once per holder here, not at bind time, so a recycled holder
            // keeps the state it was built with.
            if(hiddenSelect){
                selectView.setVisibility(View.GONE);
            }
            if(showArrImg){
                arrowView.setVisibility(View.VISIBLE);
            }else{
                arrowView.setVisibility(View.GONE);
            }
            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }


        public void setDataAndRefreshUI(final ClassInfoEntity classInfo, int position) {
            String name = classInfo.getClassName();

            nameView.setText(name);

            // Skipped while the icon is hidden, so hidden rows keep whatever selected state the
            // view already had.
            if(!hiddenSelect) {
                selectView.setSelected(classInfo.isSelected());
            }

            // Replaced on every bind, so a tap reports this holder's latest bound position; a
            // holder rebound from position 2 to 7 reports 7.
            selectView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (null != viewClickListener) {
                        viewClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
