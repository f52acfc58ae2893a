/*
 * RecyclerView adapter that lists a school's teachers, one row per TeacherList_Object showing
 * name, subject and a small photo. The constructor fills the list through appendToList, and
 * binding reads each row back from mItemList. Each row's holder passes taps to the listener set by
 * setOnMyRecyclerItemClickListener, if there is one.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo.TeacherList_Object;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 学校老师列表适配器
 */
public class Adapter_SchoolTeacherList extends BaseWrapperRecyclerAdapter {

    private OnSomeViewClickListener someViewClickListener;      //事件回调接口
    private OnMyRecyclerItemClickListener itemClickListener;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener someViewClickListener) {
        this.someViewClickListener = someViewClickListener;
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The given list is appended to the adapter's item list when the adapter is built; later
     * changes must go through the base class's list methods.
     */
    public Adapter_SchoolTeacherList(ArrayList<TeacherList_Object> data) {
        appendToList(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the layout parameters are resolved.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schoolteacherlist_item, parent, false);
        return new SchoolViewHolder(layoutView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SchoolViewHolder targetHolder = (SchoolViewHolder) holder;
        // The cast assumes every item in mItemList is a TeacherList_Object; an item of any other
        // type throws ClassCastException here.
        TeacherList_Object itemData = (TeacherList_Object) mItemList.get(position);
        targetHolder.setDataAndRefreshUI(itemData, position);
    }


    /**
     * RecyclerView声明类
     */
    public class SchoolViewHolder extends ClickableViewHolder {
        private ImageView headImage;
        private TextView nameView;
        private TextView subjectView;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.selectrole_name_tv);
            subjectView = (TextView) itemView.findViewById(R.id.classteacherlist_item_subject_tv);
            headImage = (ImageView) itemView.findViewById(R.id.classstudentlist_head_iv);

            // itemClickListener is read at tap time, so a listener set after a holder was created
            // is still used, and taps are ignored while it is null.
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            addOnItemViewClickListener();
        }

        /**
         * 设置数据，并刷新视图
         *
         * @param item     数据
         * @param position
         */
        public void setDataAndRefreshUI(TeacherList_Object item, final int position) {
            nameView.setText(item.getName());
            subjectView.setText(item.getSubject());

            // Glide is given the application context, so the load follows the application's
            // lifecycle; the default image shows until the thumbnail loads, and the result is
            // centre-cropped to the view.
            Glide.with(MyApplication.getAppContext())
                    .load(item.getPersonalPhotoMin())
                    .centerCrop()
                    .placeholder(R.mipmap.default_image)
                    .into(headImage);
        }
    }
}
