/*
 * Shows a full-screen popup with a three-column grid of PeopleRelation entries and tracks one
 * selected relation. A row is highlighted when its dictId equals the dictId of selectRelation.
 * Tapping a row selects it, refreshes the grid, reports it and closes the popup. The bottom button
 * confirms the current selection, or shows a toast if there is none. Both the empty top area and
 * the close icon dismiss the popup without reporting anything.
 */
package cn.com.obretec.xiaobilin.v2.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.v2.fragment.SpacesItemDecoration;
import cn.com.obretec.xiaobilin.v2.request.rsp.PeopleRelation;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RelativeSelectPop {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private List<PeopleRelation> peopleRelations;
    private PopupAdapter mPopupAdapter;
    private ISelectListener selectListener;
    /**
     * The relation whose dictId is highlighted; it can stay null only when no relation was passed
     * in and the list is null or empty.
     */
    private PeopleRelation selectRelation = null;

    public RelativeSelectPop(Context context, List<PeopleRelation> peopleRelations, PeopleRelation selectRelation) {
        this.context = context;
        this.peopleRelations = peopleRelations;
        this.selectRelation = selectRelation;
        init();
    }

    private void init() {
        // Default to the last relation when none is preselected
        if (selectRelation == null && peopleRelations != null && !peopleRelations.isEmpty()) {
            // For example, with three relations and none preselected, the entry at index 2 becomes
            // selected.
            selectRelation = peopleRelations.get(peopleRelations.size() - 1);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(cn.com.obretec.xiaobilin.R.layout.pop_relative_select_layout, null);
        View cancelView = contentView.findViewById(cn.com.obretec.xiaobilin.R.id.view_top_empty);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The close icon reuses the variable and shares the same dismiss-only behaviour as the top
        // area.
        cancelView = contentView.findViewById(cn.com.obretec.xiaobilin.R.id.iv_close);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.rv_pw);
        // The grid has three columns, so with seven relations it lays them out in rows of 3, 3 and
        // 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mPopupAdapter = new PopupAdapter(new ArrayList<>());
        // The adapter keeps the caller's list, and getItemCount calls size on it, so the null
        // check above does not protect the grid from a null list.
        mPopupAdapter.set_data(peopleRelations);
        recyclerView.setAdapter(mPopupAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtil.dip2px(context, 6), 0, DensityUtil.dip2px(context, 6), DensityUtil.dip2px(context, 10)));
        mPopupAdapter.set_popClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The relation is read from the list by the bound position, and
                // notifyDataSetChanged rebinds the rows so the highlight moves to it before the
                // listener runs and the popup closes.
                selectRelation = peopleRelations.get(position);
                mPopupAdapter.notifyDataSetChanged();
                if (RelativeSelectPop.this.selectListener != null) {
                    RelativeSelectPop.this.selectListener.onSelect(selectRelation);
                }
                dismiss();
            }
        });
        TextView nextTv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_bottom_next);
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, a short toast prompt is shown and the popup stays open;
                // otherwise the current relation is reported and the popup closes.
                if (selectRelation == null) {
                    ToastUtils.showShort("请选择关系");
                } else {
                    if (RelativeSelectPop.this.selectListener != null) {
                        RelativeSelectPop.this.selectListener.onSelect(selectRelation);
                    }
                    dismiss();
                }

            }
        });
        // MATCH_PARENT in both directions covers the window, and focusable plus outside-touchable
        // lets the back key and outside taps close the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setSelectListener(ISelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View parent, int x, int y) {
        popupWindow.showAsDropDown(parent, x, y);
    }

    public void showAtLocation(View parent, int x, int y) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    private class PopupAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<PeopleRelation> _data;

        private OnSomeViewClickListener _popClickListener;

        public PopupAdapter(List<PeopleRelation> tempData) {
            this._data = tempData;
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }

        public List<PeopleRelation> get_data() {
            return _data;
        }

        public void set_data(List<PeopleRelation> data) {
            _data = data;
        }

        public void set_popClickListener(OnSomeViewClickListener _popClickListener) {
            this._popClickListener = _popClickListener;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            PeopleRelation peopleRelation = _data.get(position);
            // A null name shows as empty text so that a recycled row does not keep an earlier
            // label.
            if (peopleRelation.getDictName() != null) {
                holder.nameTv.setText(peopleRelation.getDictName());
            } else {
                holder.nameTv.setText("");
            }
            // Rows are compared by dictId equality, not by object identity, so a preselected
            // relation built separately still highlights a row with the same id; rows with a null
            // dictId always get the normal background.
            if (peopleRelation.getDictId() != null) {
                if (selectRelation != null && peopleRelation.getDictId().equals(selectRelation.getDictId())) {
                    holder.itemRl.setBackgroundResource(cn.com.obretec.xiaobilin.R.drawable.register_select_relative_bg_selected);
                } else {
                    holder.itemRl.setBackgroundResource(cn.com.obretec.xiaobilin.R.drawable.register_relative_bg_selector);
                }
            } else {
                holder.itemRl.setBackgroundResource(cn.com.obretec.xiaobilin.R.drawable.register_relative_bg_selector);
            }
            // The listener captures the position from this bind and forwards it to the pop-level
            // click handler.
            holder.itemRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View view) {
                    if (_popClickListener != null) {
                        _popClickListener.onItemClick(view, position);
                    }
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the grid cell layout for each new holder.
            View view = LayoutInflater.from(context).inflate(cn.com.obretec.xiaobilin.R.layout.pop_relative_select_item_layout, null);
            return new MyViewHolder(view);
        }
    }

    /**
     * Caches the cell root and name views for binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        RelativeLayout itemRl;
        TextView nameTv;

        MyViewHolder(View itemView) {
            super(itemView);
            this.itemRl = (RelativeLayout) itemView.findViewById(cn.com.obretec.xiaobilin.R.id.rl_item_root);// 条目
            this.nameTv = (TextView) itemView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_item_name);
            this.itemView = itemView;
        }
    }

    /**
     * Receives the selected PeopleRelation, either from a row tap or from the bottom button.
     */
    public interface ISelectListener {
        void onSelect(PeopleRelation relation);
    }
}
