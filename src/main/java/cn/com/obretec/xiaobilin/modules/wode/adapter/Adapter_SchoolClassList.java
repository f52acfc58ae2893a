/*
 * Lists a school's classes (Model_SchoolClassList) in a RecyclerView; each row shows the grade and
 * class name together with a class image passed through GlideCircleTransform. The constructor
 * hands the items to the base adapter, and onBindItemViewHolder reads them back by position into
 * the only holder type, which onCreateItemViewHolder creates. Row clicks are forwarded to the
 * OnMyRecyclerItemClickListener when one is set.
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
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolClassList;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 学校班级列表适配器
 */

public class Adapter_SchoolClassList extends BaseWrapperRecyclerAdapter {

    /**
     * Null-checked on each click; taps before a listener is set do nothing.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Adapter_SchoolClassList(ArrayList<Model_SchoolClassList> itemList) {
        appendToList(itemList);
    }
    /**
     * The raw base adapter holds items untyped, so each element must be a Model_SchoolClassList or
     * the cast here throws ClassCastException.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI((Model_SchoolClassList) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schoolclasslist_item, parent, false);
        return new SchoolViewHolder(rootView);
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private TextView subjectView;
        private ImageView avatarView;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.selectrole_name_tv);
            subjectView = itemView.findViewById(R.id.classteacherlist_item_subject_tv);
            // This layout reuses view ids that the teacher and student holders also look up.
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
        public void setDataAndRefreshUI(Model_SchoolClassList model, int position){
            // Grade and class are joined with two spaces, e.g. "Grade 3" and "Class 2" give "Grade
            // 3  Class 2"; unlike Adapter_ClassList, no fallback for empty values is applied.
            nameView.setText(model.getGrade()+"  "+model.getClassName());
            // Loads the small class image with the application context, showing the default image
            // until it arrives, and passes the result through GlideCircleTransform.
            Glide.with(MyApplication.getAppContext()).load(model.getImgMinPath()).centerCrop().placeholder(R.mipmap.default_image).transform(new GlideCircleTransform(MyApplication.getAppContext())).into(avatarView);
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
