/*
 * Shows an admin-facing score list in a RecyclerView where each Object_Student_ChengjiList record
 * becomes either a header row (type 0) or a score row (any other type). The constructor reads the
 * current user from shared preferences with Gson and loads the records. getContentViewType and
 * onBindItemViewHolder both branch on the record type, so each holder built by
 * onCreateItemViewHolder is bound with data of the matching kind. Header rows show the exam title
 * and a creator line, with add and delete buttons that report the row position to their own
 * listeners. Score rows pick a subject icon and colour the score, and their clicks pass through
 * the adapter's onClick to the item listener.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.Object_NewReportList;
import cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;

import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;
import com.github.zalbevik.recyclerviewutils.listener.OnRecyclerItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class Xiaoyuan_AdminChengjiLiebiao_Adapter extends BaseWrapperRecyclerAdapter implements OnRecyclerItemClickListener {

    private Context context;
    /**
     * Logged-in user parsed in the constructor; header rows compare its role and id with each
     * record to decide whether the delete button shows.
     */
    private Object_UserInfo userInfo;
    /**
     * Receives clicks on score rows, forwarded by onClick.
     */
    private OnRecyclerItemClickListener itemClickListener;
    /**
     * Receives header add-button clicks as a null view plus the header's position.
     */
    private OnRecyclerItemClickListener headClickListener;
    /**
     * Receives header delete-button clicks in the same form as headClickListener.
     */
    private OnRecyclerItemClickListener headDeleteListener;
    /**
     * View types returned by getContentViewType; onCreateItemViewHolder treats any value other
     * than TYPE_HEAD as a score row.
     */
    private static final int TYPE_HEAD = 0; // 头部的item
    private static final int TYPE_ITEM = 1;  // 普通的item

    /**
     * Every element is later cast to Object_Student_ChengjiList.
     */
    public Xiaoyuan_AdminChengjiLiebiao_Adapter(ArrayList<Object_Student_ChengjiList> reportList, Context context) {
        this.context = context;
        // The stored user details are read as a JSON string and mapped onto Object_UserInfo.
        String sUserInfo = AppSharedPreferences.getInstance(context).get("UserDetailInfo_");
        userInfo = new Gson().fromJson(sUserInfo, Object_UserInfo.class);
        // Records are appended in the given order, and each record's type flag alone picks its
        // layout, so header and score rows appear exactly where they sit in the list.
        appendToList(reportList);
    }

    // 区分两种item的type
    @Override
    public int getContentViewType(int position) {
        // Type 0 marks a header; every other value, for example 1 or 2, is drawn as a score row.
        if (((Object_Student_ChengjiList) mItemList.get(position)).getType() == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    public OnRecyclerItemClickListener getOnRecyclerItemClickListener_head_del() {
        return this.headDeleteListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object_Student_ChengjiList record = (Object_Student_ChengjiList) mItemList.get(position);

        // Must use the same test as getContentViewType, or the cast would meet the wrong holder
        // class.
        if (record.getType() == 0) {
            ((HeadViewHolder) holder).setDataAndRefreshUI(record, position);
        } else {
            ((ClassViewHolder) holder).setDataAndRefreshUI(record, position);
        }

    }

    @Override
    public void onClick(View view, int adapterPosition) {
        // Clicks are dropped while no item listener is set.
        if (itemClickListener != null) {
            itemClickListener.onClick(view, adapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adminchengji_student_head_item, parent, false);
            viewHolder = new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adminchengji_student_list_item, parent, false);
            viewHolder = new ClassViewHolder(view);
        }

        return viewHolder;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRecyclerItemClickListener_head(OnRecyclerItemClickListener listener) {
        this.headClickListener = listener;
    }

    public void setOnRecyclerItemClickListener_head_del(OnRecyclerItemClickListener listener) {
        this.headDeleteListener = listener;
    }

    public class HeadViewHolder extends ClickableViewHolder {

        private TextView title;
        private TextView time;
        private Button addButton;
        private Button deleteButton;

        private LinearLayout adminLayout;

        public HeadViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.time_tv);
            addButton = itemView.findViewById(R.id.btn_add);
            deleteButton = itemView.findViewById(R.id.del_btn);

            adminLayout = (LinearLayout) itemView.findViewById(R.id.admin_ll);
        }

        public void setDataAndRefreshUI(Object_Student_ChengjiList record, int position) {

            title.setText(record.getExam());
            // Joins the creator, the cjy2 string and the creation time with no spaces added.
            time.setText(record.getCreateOperator() + context.getString(R.string.cjy2) + record.getCreateTime());

            // Listeners are replaced on every bind, so a recycled holder reports the position of
            // the record it currently shows.
            addButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (headClickListener != null) {
                        // The view argument is always null, and the position is the one captured
                        // when this row was bound.
                        headClickListener.onClick(null, position);
                    }
                }
            });

            deleteButton.setOnClickListener(new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (headDeleteListener != null) {
                        headDeleteListener.onClick(null, position);
                    }
                }
            });

            // Delete shows for the admin role, or whenever the record's user id equals the current
            // user's, for example a non-admin viewing their own record. Visibility is set on every
            // bind because holders are recycled between records.
            if(TextUtils.equals(userInfo.getRole(),"admin")||TextUtils.equals(userInfo.getUserId(),record.getUserId()))
            {
                deleteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                deleteButton.setVisibility(View.GONE);
            }

        }

    }

    public class ClassViewHolder extends ClickableViewHolder {
        private ImageView icon;
        private TextView course;
        private TextView exam;
        private TextView score;

        public ClassViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_ico);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setAdjustViewBounds(true);

            course = itemView.findViewById(R.id.tv_kemu);
            exam = itemView.findViewById(R.id.tv_kaoshi);
            score = itemView.findViewById(R.id.tv_chengji);

            // Registers the adapter as this holder's click target, so row clicks reach onClick
            // above. Header holders don't do this, so only their buttons respond.
            setOnRecyclerItemClickListener(Xiaoyuan_AdminChengjiLiebiao_Adapter.this);
            addOnItemViewClickListener();
        }

        public void setDataAndRefreshUI(Object_Student_ChengjiList record, int position) {

            course.setText(record.getCourse());
            // Five course names from string resources map to icons xueke1 to xueke5; any other
            // course, or a null course, gets xueke6.
            if (TextUtils.equals(record.getCourse(), context.getString(R.string.yw))) {
                icon.setImageResource(R.mipmap.xueke1);
            } else if (TextUtils.equals(record.getCourse(), context.getString(R.string.sx))) {
                icon.setImageResource(R.mipmap.xueke2);
            } else if (TextUtils.equals(record.getCourse(), context.getString(R.string.yinyu))) {
                icon.setImageResource(R.mipmap.xueke3);
            } else if (TextUtils.equals(record.getCourse(), context.getString(R.string.tiyu))) {
                icon.setImageResource(R.mipmap.xueke4);
            } else if (TextUtils.equals(record.getCourse(), context.getString(R.string.meishu))) {
                icon.setImageResource(R.mipmap.xueke5);
            } else {
                icon.setImageResource(R.mipmap.xueke6);
            }

            String grade = record.getScore();
            // A missing or empty score is shown as 0 and, being below 60, in red.
            if (TextUtils.isEmpty(grade)) {
                grade = "0";
            }

            // Non-numeric text, such as a word in place of a score, cannot be parsed and is
            // shown as is in black.
            boolean failing;
            try {
                // Scores under 60 turn red: "59.5" is red, while "60" and "88" are black.
                failing = Float.valueOf(grade) < 60;
            } catch (NumberFormatException e) {
                failing = false;
            }
            if (failing) {
                score.setTextColor(0xffff0000);
            } else {
                score.setTextColor(0xff000000);
            }

            score.setText(grade);

            // The exam text view is filled from the class number, not from the exam field.
            exam.setText(record.getClassNo());

        }

    }

}
