/*
 * Shows a full-screen popup that lists subjects in a single-column RecyclerView and reports the
 * one the user taps. The constructor builds the whole view tree at once, so any show method can be
 * called right after construction. The caller's subject list is shared by two readers: the adapter
 * draws it, and the tap handler indexes it by position. The adapter reads selectSubject to
 * highlight the matching row. Each tap replaces selectSubject, tells the ISelectListener, then
 * dismisses the popup.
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

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.SubjectEntity;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.v2.fragment.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SubjectSelectPop {
    private PopupWindow popupWindow;
    private View contentView;
    private ISelectListener selectListener;
    private List<SubjectEntity> subjectList;
    private PopupAdapter mPopupAdapter;
    private Context context;
    /**
     * Current selection; a row is highlighted when its subjectId equals this one's subjectId, and
     * a null selection highlights nothing.
     */
    private SubjectEntity selectSubject;

    public SubjectSelectPop(Context context, List<SubjectEntity> subjectList ,SubjectEntity selectSubject) {
        super();
        this.context = context;
        this.subjectList = subjectList;
        this.selectSubject=selectSubject;
        // init() runs last so the list and selection are already set when the adapter and tap
        // handler are built.
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_subject_select_layout, null);
        // The empty view at the top acts as a backdrop: tapping it closes the popup if it is
        // showing.
        contentView.findViewById(R.id.view_top_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        RecyclerView recycler_view = (RecyclerView) contentView.findViewById(R.id.rv_pw);
        // A grid with span count 1 lays the items out as a plain vertical list.
        recycler_view.setLayoutManager(new GridLayoutManager(context, 1));
        mPopupAdapter = new PopupAdapter(new ArrayList<SubjectEntity>());
        // The adapter's empty starting list is swapped for the caller's list itself, so the
        // adapter and the tap handler below index the same list.
        mPopupAdapter.set_data(subjectList);
        recycler_view.setAdapter(mPopupAdapter);
        // Only the last spacing value is set, to 10dp converted to pixels by DensityUtil; the
        // other three are 0.
        recycler_view.addItemDecoration(new SpacesItemDecoration(0, 0, 0, DensityUtil.dip2px(context,10)));
        mPopupAdapter.set_popClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is the one bound to the tapped row, so it indexes subjectList, the
                // same list the adapter draws.
                selectSubject=subjectList.get(position);
                if (selectListener != null)
                    selectListener.onSelect(selectSubject);
                dismiss();
            }
        });
        // Match-parent in both directions makes the popup cover the window; focusable lets it take
        // key input such as back, and outside-touchable lets touches outside it close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }
    // 隐藏视图
    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    /**
     * 设置监听
     *
     * @param l
     */
    public void setSelectListener(ISelectListener l) {
        this.selectListener = l;
    }

    public void show(View parent, int xoff, int yoff) {
        // Anchors the popup below parent, shifted by xoff and yoff pixels.
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }

    public void showAtLocation(final View parent, final int xoff, final int yoff) {
        // Places the popup in parent's window relative to the bottom-left corner, offset by xoff
        // and yoff.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, xoff, yoff);
    }

    // 相对于控件的位置
    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
    }
    public interface ISelectListener {
        /**
         * Called with the tapped subject just before the popup is dismissed.
         */
        public void onSelect(SubjectEntity subject);
    }

    // 弹出视图adapter
    private class PopupAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private List<SubjectEntity> _data;
        private OnSomeViewClickListener _popClickListener;


        public PopupAdapter(List<SubjectEntity> _data) {
            super();
            this._data = _data;
        }

        public int getItemCount() {
            return _data.size();
        }

        public List<SubjectEntity> get_data() {
            return _data;
        }

        public void set_data(List<SubjectEntity> _data) {
            this._data = _data;
        }

        public void set_popClickListener(OnSomeViewClickListener _popClickListener) {
            this._popClickListener = _popClickListener;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final SubjectEntity entity = _data.get(position);
            // A null name clears the text so a reused holder does not keep the previous row's
            // name.
            if (entity.getSubjectName() != null ) {
                holder.nameTv.setText(entity.getSubjectName());
            } else {
                holder.nameTv.setText("");
            }
            // Matching is by subjectId, so a null id on the row or a null selection never
            // highlights.
            if (entity.getSubjectId()!=null&&selectSubject!=null&&entity.getSubjectId().equals(selectSubject.getSubjectId())){
                holder.itemRl.setBackgroundResource(R.drawable.register_select_relative_bg_selected);
                holder.itemRl.setBackgroundColor(Color.parseColor("#F0F3F5"));
                holder.nameTv.setTextColor(Color.parseColor("#0087FF"));
            }else{
                // This branch resets both colours because holders are reused across rows.
                holder.itemRl.setBackgroundColor(Color.WHITE);
                holder.nameTv.setTextColor(Color.parseColor("#333333"));
            }
            holder.itemRl.setOnClickListener(new AbstractOnClickAvoidForceListener(){
                @Override
                public void onClickAvoidForce(View v) {
                    if (_popClickListener != null) {
                        // Passes the bound position up to the listener set in init().
                        _popClickListener.onItemClick(v, position);
                    }
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null root, so layout_* attributes on the item's root view are
            // ignored.
            View view = inflater.inflate(R.layout.pop_subject_select_item_layout, null);
            return new MyViewHolder(view);
        }

    }

    /**
     * Holds the root layout and name text view, looked up once per created view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameTv;
        RelativeLayout itemRl;

        public MyViewHolder(View view) {
            super(view);
            itemRl=(RelativeLayout) view.findViewById(R.id.rl_item_root);
            nameTv =  (TextView) view.findViewById(R.id.tv_item_name);
            itemView = view;
        }

    }
}
