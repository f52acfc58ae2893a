/*
 * Shows the classes the current user belongs to in a RecyclerView, one row per
 * UserOwnClassInfoEntity. The constructor appends the items to the base adapter's mItemList.
 * onCreateItemViewHolder builds a SchoolViewHolder from the row layout, and onBindItemViewHolder
 * casts the item at the position and passes it to setDataAndRefreshUI. Binding reads the current
 * user from UserInfoByTokenService on every call: a teacher's rows show the class name plus an
 * adviser tip or a subject tip, other roles see only the class name, and every row shows the
 * user's current organisation name. Row clicks are relayed to the item listener.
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
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.modules.wode.model.UserOwnClassInfoEntity;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;

public class TeachOrAdviseClassListAdapter extends BaseWrapperRecyclerAdapter {


    /**
     * Read inside the row click wrapper at click time, so it can be set after rows exist; while it
     * is null, clicks do nothing.
     */
    private OnMyRecyclerItemClickListener itemClickListener;
    private OnSomeViewClickListener viewClickListener;
    private String uid;

    public String getUid() {
        return uid;
    }

    /**
     * Every item must be a UserOwnClassInfoEntity, since binding casts each mItemList entry to
     * that type.
     */
    public TeachOrAdviseClassListAdapter(ArrayList<UserOwnClassInfoEntity> itemList) {
        appendToList(itemList);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SchoolViewHolder viewHolder = (SchoolViewHolder) holder;
        UserOwnClassInfoEntity classInfo = (UserOwnClassInfoEntity) mItemList.get(position);
        viewHolder.setDataAndRefreshUI(classInfo, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_selectclasslist_item, parent, false);
        return new SchoolViewHolder(view);
    }


    public void setOnMyRecyclerItemClickListener(OnMyRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSomeViewClickListener(OnSomeViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public class SchoolViewHolder extends ClickableViewHolder {
        private TextView roleNameTv;
        private TextView tagTv;
        private TextView schoolTv;
        private Button changeButton;
        private ImageView selectIv;
        private TextView adviseTipView;
        private TextView noAdviseTipView;



        public SchoolViewHolder(View itemView) {
            super(itemView);
            roleNameTv = itemView.findViewById(R.id.selectrole_name_tv);//班级名称
            tagTv = itemView.findViewById(R.id.selectrole_tag_tv);
            schoolTv = itemView.findViewById(R.id.selectrole_school_tv);//学校名称
            changeButton = itemView.findViewById(R.id.selectrole_biangeng_btn);
            selectIv = itemView.findViewById(R.id.selectrole_select_iv);
            adviseTipView = itemView.findViewById(R.id.tv_advise_tip);
            noAdviseTipView = itemView.findViewById(R.id.tv_no_advise_tip);


            setOnRecyclerItemClickListener(new AbstractOnRecyclerItemClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
            addOnItemViewClickListener();
        }

        /**
         * Returns the head-teacher label when the current user's role is "teacher" and the entry
         * is an adviser. It returns the teacher label when the role is teacher but the entry is
         * not an adviser, and an empty string for a null entry or any other role.
         */
        public String getTeachOrAdvister(UserOwnClassInfoEntity userOwnClassInfoEntity){
            String teachOrAdvister = "";
            if(userOwnClassInfoEntity != null && TextUtils.equals(UserInfoByTokenService.getUserInfo().getRole(), "teacher")){
                if(userOwnClassInfoEntity.isAdviser()){
                    teachOrAdvister = "班主任";
                }else{
                    teachOrAdvister = "老师";
                }
            }
            return teachOrAdvister;
        }

        public void setDataAndRefreshUI(final UserOwnClassInfoEntity classInfo, int position) {

            // The role is compared with TextUtils.equals, so a null role simply takes the
            // non-teacher branch.
            if(TextUtils.equals(UserInfoByTokenService.getUserInfo().getRole(), "teacher")){
                // A teacher's class name gets a trailing space, and a null or empty name becomes a
                // single space.
                roleNameTv.setText((TextUtils.isEmpty(classInfo.getClassName()) ? "" : classInfo.getClassName()) + " ");
                // Both tip views are set on every teacher bind, so a recycled holder never keeps
                // the tip from the row it showed before.
                if(classInfo.isAdviser()){
                    adviseTipView.setVisibility(View.VISIBLE);
                    noAdviseTipView.setVisibility(View.GONE);
                }else{
                    adviseTipView.setVisibility(View.GONE);
                    noAdviseTipView.setVisibility(View.VISIBLE);
                    String subjectTip = "";
                    // Wraps the subject in parentheses, so "Math" becomes "(Math)"; an empty
                    // subject clears the tip text.
                    if(!StringUtils.isEmpty(classInfo.getTeachSubject())) {
                        subjectTip = "("+ classInfo.getTeachSubject() + ")";
                    }
                    noAdviseTipView.setText(subjectTip);
                }
            }else{
                // This branch leaves the tip views untouched, so they keep the visibility they
                // already had.
                roleNameTv.setText((!TextUtils.isEmpty(classInfo.getClassName())) ?  classInfo.getClassName() : "");
            }


            String curUserSubject = "";
            if(!StringUtils.isEmpty(classInfo.getTeachSubject())) {
                curUserSubject = "("+ classInfo.getTeachSubject() + ")";
            }

            // Every row shows the same text, taken from the current user rather than from
            // classInfo.
            schoolTv.setText(UserInfoByTokenService.getCurrentOrgName(UserInfoByTokenService.getUserInfo()));//学校名称

        }
    }
}
