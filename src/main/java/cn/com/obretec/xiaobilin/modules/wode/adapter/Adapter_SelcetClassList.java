/*
 * Lists the classes a user can choose from (Model_SelectClassList) in a RecyclerView; each row
 * shows grade, class name, a role text from BaseUtils.getRole and the organization name. The
 * constructor gives the items to the base adapter, onCreateItemViewHolder inflates
 * adapter_selectclasslist_item into a SchoolViewHolder, and onBindItemViewHolder binds the item at
 * each position into it. A choice is reported through the OnMyRecyclerItemClickListener, which
 * receives the clicked view and adapter position.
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
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SelectClassList;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 选择班级适配器
 */

public class Adapter_SelcetClassList extends BaseWrapperRecyclerAdapter {

    /**
     * Read when a row is clicked, so it can be set after the adapter is attached; with no
     * listener, clicks are ignored.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Adapter_SelcetClassList(ArrayList<Model_SelectClassList> itemList) {
        appendToList(itemList);
    }
    /**
     * Only SchoolViewHolder is ever created, so the holder cast holds; the item cast needs each
     * element to be a Model_SelectClassList.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI((Model_SelectClassList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selectclasslist_item, parent, false);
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
        public void setDataAndRefreshUI(Model_SelectClassList model, int position){
            // A null or empty grade or class name becomes an empty string, then the role text is
            // appended in parentheses; e.g. grade "Grade 3", class "Class 2" and a role that
            // BaseUtils.getRole maps to "Teacher" give "Grade 3 Class 2 (Teacher)", and with no
            // grade the text starts with a space.
            nameView.setText((TextUtils.isEmpty(model.getClassGrade())?"":model.getClassGrade())+" "+(TextUtils.isEmpty(model.getClassName())?"":model.getClassName())+" ("+BaseUtils.getRole(model.getRole())+")");
            // Set straight from the model with no empty check; TextView shows a null value as an
            // empty field.
            schoolView.setText(model.getOrganizationName());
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
