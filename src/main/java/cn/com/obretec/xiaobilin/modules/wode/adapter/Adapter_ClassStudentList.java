/*
 * Lists a class's students (Model_ClassInfo.StudentList_Object) in a RecyclerView, each row
 * showing the student's name, a VIP badge and an avatar photo. The adapter is typed on the student
 * item, but onBindItemViewHolder still casts each item read from mItemList. Holders come only from
 * onCreateItemViewHolder as SchoolViewHolder, which is what lets binding cast to that class.
 * Clicking a row calls the OnMyRecyclerItemClickListener, if one is set, with the view and adapter
 * position.
 */
package cn.com.obretec.xiaobilin.modules.wode.adapter;

import android.text.TextUtils;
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
import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 班级同学适配器
 */

public class Adapter_ClassStudentList extends BaseWrapperRecyclerAdapter<Model_ClassInfo.StudentList_Object, RecyclerView.ViewHolder> {

    /**
     * Checked for null on every click, so rows ignore taps until a listener is set.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;

    public Adapter_ClassStudentList(ArrayList<Model_ClassInfo.StudentList_Object> itemList) {
        appendToList(itemList);
    }

    /**
     * All binding is done by the holder; position is passed along, but setDataAndRefreshUI does
     * not read it.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SchoolViewHolder) viewHolder).setDataAndRefreshUI((Model_ClassInfo.StudentList_Object) mItemList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classstudentlist_item, parent, false);
        return new SchoolViewHolder(rootView);
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView nameView;
        private ImageView avatarView;
        private ImageView vipView;
        public SchoolViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.selectrole_name_tv);
            avatarView = itemView.findViewById(R.id.classstudentlist_head_iv);
            vipView = itemView.findViewById(R.id.classstudentlist_vip_iv);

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
        public void setDataAndRefreshUI(Model_ClassInfo.StudentList_Object model, int position){
            nameView.setText(model.getStudentName());
            // TextUtils.equals is null-safe, so only an isVip value of exactly "1" shows the
            // badge; null, "0" or any other value hides it.
            if(TextUtils.equals("1",model.getIsVip())){
                vipView.setVisibility(View.VISIBLE);
            }else {
                // Both branches set visibility because holders are recycled: without the else, a
                // row reused from a VIP student would keep the badge. INVISIBLE rather than GONE
                // keeps the badge's space, so the row layout does not shift.
                vipView.setVisibility(View.INVISIBLE);
            }
            // Glide loads the small photo with the application context, so the request is not tied
            // to an activity's lifecycle; the default image shows until the load finishes, and
            // centerCrop fills the view by cropping the overflow.
            Glide.with(MyApplication.getAppContext()).load(model.getPersonalPhotoMin()).centerCrop().placeholder(R.mipmap.default_image).into(avatarView);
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
