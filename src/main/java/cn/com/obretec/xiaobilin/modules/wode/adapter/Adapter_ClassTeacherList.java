/*
 * Lists a class's teachers in a RecyclerView with two kinds of rows, both built from
 * Model_ClassInfo.TeacherList_Object. Items whose getType() is 1 become headers showing only a
 * name; all others become teacher rows with name, subject and avatar. getContentViewType maps each
 * item to a view type, onCreateItemViewHolder inflates the matching layout and holder, and
 * onBindItemViewHolder tests the type again to pick its cast. All three must agree on the type-1
 * rule, or a holder would be cast to the wrong class. Clicks on either kind of row go to the same
 * OnMyRecyclerItemClickListener.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 班级老师适配器
 */

public class Adapter_ClassTeacherList extends BaseWrapperRecyclerAdapter {

    /**
     * Shared by both holder types and read at click time, so it may be set after rows are created.
     */
    private OnMyRecyclerItemClickListener itemClickListener;

    public Adapter_ClassTeacherList(ArrayList<Model_ClassInfo.TeacherList_Object> itemList) {
        appendToList(itemList);
    }

    /**
     * View type ids returned by getContentViewType and tested in onCreateItemViewHolder; only the
     * fact that the two differ matters.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Example: items with types 1, 0, 0 give view types header, item, item; any type other than 1,
     * not just 0, counts as a teacher row.
     */
    @Override
    public int getContentViewType(int position) {
        Model_ClassInfo.TeacherList_Object object = (Model_ClassInfo.TeacherList_Object)mItemList.get(position);
        if(object.getType()==1){
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Model_ClassInfo.TeacherList_Object object = (Model_ClassInfo.TeacherList_Object)mItemList.get(position);
        // Repeats the getType()==1 test instead of checking the holder's class, so this test must
        // stay in step with getContentViewType for the casts below to hold.
        if(object.getType()==1) {
            ((HeaderViewHolder)viewHolder).setDataAndRefreshUI(object, position);
        }else {
            ((SchoolViewHolder)viewHolder).setDataAndRefreshUI(object, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        // viewType is one of the two ids from getContentViewType; any value other than
        // VIEW_TYPE_HEADER gets the teacher layout.
        if(viewType==VIEW_TYPE_HEADER) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classteacherlist_header_item, parent, false);
            return new HeaderViewHolder(rootView);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classteacherlist_item, parent, false);
            return new SchoolViewHolder(rootView);
        }

    }

    /**
     * 老师条目
     */
    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private TextView subjectView;
        private ImageView avatarView;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.selectrole_name_tv);
            subjectView = itemView.findViewById(R.id.classteacherlist_item_subject_tv);
            // The avatar id is the classstudentlist_head_iv id also used by the student row, so
            // the teacher layout must define a view with that id for findViewById to find it.
            avatarView = itemView.findViewById(R.id.classstudentlist_head_iv);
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
        public void setDataAndRefreshUI(Model_ClassInfo.TeacherList_Object model, int position){
            nameView.setText(model.getName());
            subjectView.setText(model.getSubject());
            // Glide loads the small photo with the application context, showing the default image
            // until it arrives and center-cropping it into the view.
            Glide.with(MyApplication.getAppContext()).load(model.getPersonalPhotoMin()).centerCrop().placeholder(R.mipmap.default_image).into(avatarView);
        }
    }

    /**
     * 头部条目（类型为1）
     */
    public class HeaderViewHolder extends ClickableViewHolder {
        private TextView nameView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.selectrole_name_tv);
            // 设置监听器
            setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                @Override
                public void onClick(View v, int adapterPosition) {
                    // Header rows forward clicks the same way teacher rows do, so the listener
                    // also receives header positions and must check the item type if it treats
                    // them differently.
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
        public void setDataAndRefreshUI(Model_ClassInfo.TeacherList_Object model, int position){
            // Only the name is shown; a header item's subject and photo are not read.
            nameView.setText(model.getName());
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

}
