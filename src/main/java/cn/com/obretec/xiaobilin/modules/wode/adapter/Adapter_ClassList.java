/*
 * Shows a list of Model_SchoolClassList items in a RecyclerView, one row per class with the grade
 * and class name. The constructor passes the items to the base adapter, onCreateItemViewHolder
 * inflates adapter_classlist_item into a SchoolViewHolder, and onBindItemViewHolder fills that
 * holder from the item at the same position in mItemList. Row clicks pass through the holder's
 * OnRecyclerItemClickListener to whatever OnMyRecyclerItemClickListener is set at that moment.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolClassList;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 班级列表适配器
 */

public class Adapter_ClassList extends BaseWrapperRecyclerAdapter {

    /**
     * Read when a click happens, not captured when the holder is built, so setting it after rows
     * exist still takes effect; while it is null, clicks are dropped.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Adapter_ClassList(ArrayList<Model_SchoolClassList> itemList) {
        appendToList(itemList);
    }
    /**
     * The holder cast holds because onCreateItemViewHolder creates no other holder type; the item
     * cast needs every element of mItemList to be a Model_SchoolClassList.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI((Model_SchoolClassList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it, since RecyclerView attaches rows itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classlist_item, parent, false);
        return new SchoolViewHolder(rootView);
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private TextView tagView;
        private TextView schoolView;
        private Button changeButton;
        private ImageView selectView;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.selectrole_name_tv);
            tagView = itemView.findViewById(R.id.selectrole_tag_tv);
            schoolView = itemView.findViewById(R.id.selectrole_school_tv);
            changeButton = itemView.findViewById(R.id.selectrole_biangeng_btn);
            selectView = itemView.findViewById(R.id.selectrole_select_iv);
            // 设置监听器
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int adapterPosition) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * 给控件设置数据
         * @param model
         */
        public void setDataAndRefreshUI(Model_SchoolClassList model, int position){
            // Each part falls back to an empty string when it is null or empty, and a single space
            // always separates them; e.g. grade "Grade 3" with a null class name gives "Grade 3 ",
            // and both missing gives " ".
            nameView.setText((TextUtils.isEmpty(model.getGrade())?"":model.getGrade())+" "+ (TextUtils.isEmpty(model.getClassName())?"":model.getClassName()));
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener){
        this.itemClickListener = listener;
    }
    public void setOnSomeViewClickListener(OnSomeViewClickListener listener){
        this.viewClickListener = listener;
    }

}
