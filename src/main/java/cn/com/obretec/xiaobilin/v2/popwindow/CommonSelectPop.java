/*
 * Shows a full-screen popup with a single-column list of strings and a title, highlights the row
 * whose index was passed in, and reports the tapped row's index to an ISelectListener before
 * closing. The constructor builds the view tree, the adapter and the PopupWindow once through
 * init, so setTitle, show, isShowing and dismiss all rely on that having run. The inner adapter
 * reads the outer selectPos on every bind, so that field alone decides which row is highlighted.
 */
package cn.com.obretec.xiaobilin.v2.popwindow;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class CommonSelectPop {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView titleTv;
    private List<String> dataList;
    private PopupAdapter mPopupAdapter;
    private ISelectListener selectListener;
    /**
     * Index into dataList of the highlighted row, or -1 for no highlight; for example 2 highlights
     * the third string.
     */
    private int selectPos = -1;

    /**
     * dataList is passed to the adapter by reference, and getItemCount calls size on it, so it
     * must be non-null.
     */
    public CommonSelectPop(Context context, List<String> dataList, int selectPos) {
        this.context = context;
        this.dataList = dataList;
        this.selectPos = selectPos;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(cn.com.obretec.xiaobilin.R.layout.pop_common_select_layout, null);
        // Tapping the empty top area closes the popup; popupWindow is only assigned at the end of
        // init, hence the null check inside the click handler.
        View cancelView = contentView.findViewById(cn.com.obretec.xiaobilin.R.id.view_top_empty);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        titleTv = (TextView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.tv_title);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(cn.com.obretec.xiaobilin.R.id.rv_pw);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        // The adapter starts with an empty list and is then pointed at dataList, so the rows come
        // from the caller's list.
        mPopupAdapter = new PopupAdapter(new ArrayList<>());
        mPopupAdapter.set_data(dataList);
        recyclerView.setAdapter(mPopupAdapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(context, 10)));
        mPopupAdapter.set_popClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener runs before dismiss, while the popup is still showing; selectPos is
                // not changed here, so the highlight stays at the constructor's index.
                if (CommonSelectPop.this.selectListener != null) {
                    CommonSelectPop.this.selectListener.onSelect(position);
                }
                dismiss();
            }
        });

        // MATCH_PARENT in both directions lets the content cover the whole window, and focusable
        // plus outside-touchable lets the back key and outside taps close the popup.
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

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Anchors the popup below parent, shifted by x and y pixels.
     */
    public void show(View parent, int x, int y) {
        popupWindow.showAsDropDown(parent, x, y);
    }

    public void showAtLocation(View parent, int x, int y) {
        // Positions relative to the bottom-left corner of the window that holds parent, with x and
        // y as pixel offsets from it.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, x, y);
    }

    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Binds each string to a row and forwards row taps to _popClickListener with the bound
     * position.
     */
    private class PopupAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<String> _data;

        private OnSomeViewClickListener _popClickListener;

        public PopupAdapter(List<String> tempData) {
            this._data = tempData;
        }

        @Override
        public int getItemCount() {
            return _data.size();
        }

        public List<String> get_data() {
            return _data;
        }

        public void set_data(List<String> data) {
            _data = data;
        }

        public void set_popClickListener(OnSomeViewClickListener _popClickListener) {
            this._popClickListener = _popClickListener;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            String name = _data.get(position);
            holder.nameTv.setText(name);
            // Each branch sets both background and text colour because holders are recycled; with
            // selectPos 1 and three strings, row 1 gets the highlight colours and rows 0 and 2 get
            // the default ones.
            if (selectPos == -1) {
                holder.itemRl.setBackgroundColor(Color.WHITE);
                holder.nameTv.setTextColor(Color.parseColor("#333333"));
            } else {
                if (selectPos == position) {
                    holder.itemRl.setBackgroundResource(cn.com.obretec.xiaobilin.R.drawable.register_select_relative_bg_selected);
                    holder.itemRl.setBackgroundColor(Color.parseColor("#F0F3F5"));
                    holder.nameTv.setTextColor(Color.parseColor("#0087FF"));
                } else {
                    holder.itemRl.setBackgroundColor(Color.WHITE);
                    holder.nameTv.setTextColor(Color.parseColor("#333333"));
                }
            }
            // A new listener is attached on every bind and captures the position from that bind.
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
            View view = LayoutInflater.from(context).inflate(cn.com.obretec.xiaobilin.R.layout.pop_subject_select_item_layout, null);
            return new MyViewHolder(view);
        }

    }

    /**
     * Caches the row root and name views so binding does not look them up again.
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
     * Receives the index of the tapped row in the list given to the constructor.
     */
    public interface ISelectListener {
        void onSelect(int pos);
    }
}
