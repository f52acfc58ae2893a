/*
 * Shows StudentEntity rows in a RecyclerView, each with the student name, a VIP marker and a round
 * avatar. The constructor passes the list to the base class, and binding reads it back from
 * mItemList by position. A tap on a row goes from the holder's click hook to the
 * OnMyRecyclerItemClickListener held at that moment, through an
 * AbstractOnRecyclerItemClickAvoidForceListener. Avatars are loaded with Glide against the
 * application context, so binding needs no Activity context.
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
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.StudentEntity;
import cn.com.obretec.xiaobilin.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.List;

public class ClassStudentListAdapter extends BaseWrapperRecyclerAdapter<StudentEntity, RecyclerView.ViewHolder> {

    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener listener) {
        viewClickListener=listener;
    }

    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener listener) {
        itemClickListener=listener;
    }

    /**
     * Accepts any List. The base class stores it through appendToList.
     */
    public ClassStudentListAdapter(List<StudentEntity> list) {
        super();
        appendToList(list);
    }

    /**
     * The cast holds because onCreateItemViewHolder only returns SchoolViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SchoolViewHolder) holder).setDataAndRefreshUI(mItemList.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classstudentlist_item, parent, false);
        return new SchoolViewHolder(view);
    }

    public class SchoolViewHolder extends ClickableViewHolder {

        private TextView nameView;

        private ImageView headView;
        private ImageView vipView;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.selectrole_name_tv);
            headView=itemView.findViewById(R.id.classstudentlist_head_iv);
            vipView=itemView.findViewById(R.id.classstudentlist_vip_iv);

            // The listener field is read when a tap arrives, so it can be set after rows are
            // created. While it is null, taps are ignored.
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
         * Every view is set on each bind, so a recycled row shows nothing left over from the
         * student it showed before.
         */
        public void setDataAndRefreshUI(StudentEntity data, int position){

            nameView.setText(data.getName());

            // Only the exact string "1" shows the marker. Null or any other value hides it.
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between VIP and non-VIP students.
            if(TextUtils.equals("1",data.getIsVip())){
                vipView.setVisibility(View.VISIBLE);
            }else{
                vipView.setVisibility(View.INVISIBLE);
            }
            // Glide shows default_head until the image arrives, then center-crops it and applies
            // GlideCircleTransform. Loading into headView again on rebind replaces the earlier
            // request for that view, so a fast-scrolled row does not end up with another student's
            // avatar.
            Glide.with(MyApplication.getAppContext())
                    .load(data.getMinAvatarUrl())
                    .centerCrop()
                    .placeholder(R.mipmap.default_head)
                    .transform(new GlideCircleTransform(MyApplication.getAppContext()))
                    .into(headView);
        }
    }
}
