/*
 * Shows a read-only score list in a RecyclerView where records of type 0 become header rows and
 * all others become score rows. The type check in getContentViewType must agree with the one in
 * onBindItemViewHolder, so that each holder is cast to the class onCreateItemViewHolder built for
 * it. Header rows show the exam title and a creator line, with their add button hidden. Score rows
 * pick a subject icon, colour the score, and show class and grade numbers with a fallback for
 * missing values.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_Student_ChengjiList;

import com.blankj.utilcode.util.LogUtils;
import com.github.zalbevik.recyclerviewutils.BaseWrapperRecyclerAdapter;
import com.github.zalbevik.recyclerviewutils.common.ClickableViewHolder;

import java.util.ArrayList;

public class Xiaoyuan_ChengjiLiebiao_Adapter extends BaseWrapperRecyclerAdapter {

    private Context context;
    private static final int TYPE_HEAD = 0; // 头部的item
    private static final int TYPE_ITEM = 1;  // 普通的item

    public Xiaoyuan_ChengjiLiebiao_Adapter(ArrayList<Object_Student_ChengjiList> reportList, Context context) {
        this.context = context;
        // Records are appended in the order given, and each row's layout follows its own type
        // flag.
        appendToList(reportList);
    }

    // 区分两种item的type
    @Override
    public int getContentViewType(int position) {
        // Type 0 is a header; any other value is a score row.
        if (((Object_Student_ChengjiList) mItemList.get(position)).getType() == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object_Student_ChengjiList record = (Object_Student_ChengjiList) mItemList.get(position);

        if (record.getType() == 0) {
            ((HeadViewHolder) holder).setDataAndRefreshUI(record, position);
        } else {
            ((ClassViewHolder) holder).setDataAndRefreshUI(record, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chengji_student_head_item, parent, false);
            viewHolder = new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chengji_student_list_item, parent, false);
            viewHolder = new ClassViewHolder(view);
        }

        return viewHolder;
    }

    public class HeadViewHolder extends ClickableViewHolder {

        private TextView title;
        private TextView time;
        private Button addButton;

        public HeadViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.time_tv);
            addButton = itemView.findViewById(R.id.btn_add);

            // Hidden once at creation, and nothing in this adapter shows it again, so header rows
            // here never offer adding.
            addButton.setVisibility(View.GONE);

        }

        public void setDataAndRefreshUI(Object_Student_ChengjiList record, int position) {

            title.setText(record.getExam());

            // Creator, the cjy string and the creation time are joined with no separator added.
            time.setText(record.getCreateOperator() + context.getString(R.string.cjy) + record.getCreateTime());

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
        }

        public void setDataAndRefreshUI(Object_Student_ChengjiList record, int position) {

            course.setText(record.getCourse());
            // Five course strings map to icons xueke1 to xueke5; an unmatched or null course falls
            // back to xueke6.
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
            // An empty or null score becomes 0, which then shows in red.
            if (TextUtils.isEmpty(grade)) {
                grade = "0";
            }

            // This fixed marker string is shown as is, in red, and skips number parsing.
            if (TextUtils.equals("\u7f3a\u8003", grade)) {
                exam.setTextColor(0xffff0000);
                exam.setText("\u7f3a\u8003");
            } else {

                Float scoreFloat = 0f;

                try {
                    // Any parse failure is logged and leaves the value at 0, so text such as "abc"
                    // is still displayed, and in red.
                    scoreFloat = Float.valueOf(grade);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

                // Below 60 is red: "59" is red and "60" is black. The grade is written into the
                // exam view.
                if (scoreFloat < 60) {
                    exam.setTextColor(0xffff0000);
                } else {
                    exam.setTextColor(0xff000000);
                }

                exam.setText(grade);
            }

            String classNo = "";
            // An empty value, null, or the literal text "null" falls back to the no string; the
            // grade number below follows the same rule.
            if(!TextUtils.isEmpty(record.getClassNo())&&!TextUtils.equals(record.getClassNo(),"null")){
                classNo=record.getClassNo();
            }
            else{
                classNo=MyApplication.getAppContext().getString(R.string.no);
            }

            String gradeNo = "";
            if(!TextUtils.isEmpty(record.getGradeNo())&&!TextUtils.equals(record.getGradeNo(),"null")){
                gradeNo=record.getGradeNo();
            }
            else{
                gradeNo=MyApplication.getAppContext().getString(R.string.no);
            }

            // When the class number equals the wpm string, only that is shown. Otherwise class and
            // grade are joined, for example "3" and "12" give "3|12", with the no string on either
            // side when a value is missing.
            if(TextUtils.equals(classNo,MyApplication.getAppContext().getString(R.string.wpm))){
                score.setText(classNo);
            }
            else{
                score.setText(classNo+"|"+gradeNo);
            }

        }
    }

}
