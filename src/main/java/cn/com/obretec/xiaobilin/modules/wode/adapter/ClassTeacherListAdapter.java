/*
 * Shows TeachSubjectInfoEntity entries in a RecyclerView as a mix of header rows and teacher rows.
 * getContentViewType maps each entry's getType() to a view type, and onCreateItemViewHolder
 * inflates a header layout or an item layout for it. onBindItemViewHolder tests getType() again to
 * choose the holder cast. Teacher rows show name, subject and a round Glide avatar, while header
 * rows show only the entry's teacher name. Taps on either kind are forwarded to the
 * OnMyRecyclerItemClickListener held at click time.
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
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.TeachSubjectInfoEntity;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

public class ClassTeacherListAdapter extends BaseWrapperRecyclerAdapter<TeachSubjectInfoEntity, RecyclerView.ViewHolder> {

    /**
     * Adapter view type codes, which differ from the entity's own type values. An entity with
     * getType()==1 gets TYPE_HEADER (0), and any other value, for example 0 or 2, gets TYPE_ITEM
     * (1).
     */
    private static final int TYPE_HEADER=0;
    private static final int TYPE_ITEM=1;
    private OnMyRecyclerItemClickListener itemClickListener;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener=listener;
    }

    public ClassTeacherListAdapter(List<TeachSubjectInfoEntity> list) {
        super();
        appendToList(list);
    }

    @Override
    public int getContentViewType(int position) {

        // Only getType()==1 marks a header. Every other value, including 0, yields a teacher row.
        if(mItemList.get(position).getType()==1){
            return TYPE_HEADER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        TeachSubjectInfoEntity item=mItemList.get(position);
        // This test must match the one in getContentViewType. If the two disagreed, the holder
        // built for the other type would reach the wrong cast and throw ClassCastException.
        if(item.getType()==1){
            ((HeaderViewHolder) holder).setDataAndRefreshUI(item,position);
        }else{
            ((SchoolViewHolder) holder).setDataAndRefreshUI(item,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Any viewType other than TYPE_HEADER gets the teacher row layout and holder.
        if(viewType==TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classteacherlist_header_item, parent, false);
            return new HeaderViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classteacherlist_item, parent, false);
            return new SchoolViewHolder(view);
        }

    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameView;
        private TextView subjectView;
        private ImageView headView;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.selectrole_name_tv);
            subjectView=itemView.findViewById(R.id.classteacherlist_item_subject_tv);
            headView=itemView.findViewById(R.id.classstudentlist_head_iv);

            // The listener field is read per tap, so it may be set after holders exist. A null
            // listener drops the tap.
            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce( View view, int viewType) {

                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,viewType);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * The position argument is not read. Glide shows default_head while loading and crops the
         * avatar to a circle. Reloading into headView on rebind supersedes the previous request
         * for that view.
         */
        public void setDataAndRefreshUI(TeachSubjectInfoEntity data, int position){

            nameView.setText(data.getTeacherName());
            subjectView.setText(data.getSubjectName());
            Glide.with(MyApplication.getAppContext())
                            .load(data.getTeacherMinAvatarUrl())
                            .centerCrop()
                            .placeholder(R.mipmap.default_head)
                            .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                            .into(headView);
        }
    }

    /**
     * Holder for entries with getType()==1, inflated from the header layout. It still forwards
     * taps, so a header row click reaches the same item listener as a teacher row.
     */
    public class HeaderViewHolder extends ClickableViewHolder {

        private TextView nameView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.selectrole_name_tv);

            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce( View view, int viewType) {

                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(view,viewType);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(TeachSubjectInfoEntity data, int position){

            // A header reuses the entity's teacher name field as its label text.
            nameView.setText(data.getTeacherName());
        }
    }
}
