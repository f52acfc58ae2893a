package cn.com.obretec.xiaobilin.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_Safe_Student;

import com.ralnetra.expandablerecyclerview.ParentViewHolder;

public class Safe_Student_ParentViewHolder extends ParentViewHolder {

    /**
     * The arrow points down collapsed (0°) and is turned 180° when expanded.
     */
    private static final float collapsedAngle = 0.0f;
    private static final float expandedAngle = 180f;
    public TextView mCrimeTitleYueTextView;
    public TextView mCrimeTitleNianTextView;
    public TextView mCrimeTitleChidaoTextView;
    public TextView mCrimeTitleQueqingTextView;
    public TextView mCrimeTitleQingjiaTextView;
    public TextView mCrimeTitleWeidakaTextView;
    public ImageButton mParentDropDownArrow;


    public Safe_Student_ParentViewHolder(View itemView) {
        super(itemView);

        mCrimeTitleYueTextView = (TextView) itemView.findViewById(R.id.parent_yue);
        mCrimeTitleNianTextView = (TextView) itemView.findViewById(R.id.parent_nian);
        mCrimeTitleChidaoTextView = (TextView) itemView.findViewById(R.id.parent_chidao);
        mCrimeTitleQueqingTextView = (TextView) itemView.findViewById(R.id.parent_queqing);
        mCrimeTitleQingjiaTextView = (TextView) itemView.findViewById(R.id.parent_qingjia);
        mCrimeTitleWeidakaTextView = (TextView) itemView.findViewById(R.id.parent_weidaka);
        mParentDropDownArrow = (ImageButton) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        // Only the arrow toggles the group, flipping whichever state the holder reports now.
        mParentDropDownArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isExpanded()) {
                    collapseView();
                } else {
                    expandView();
                }
            }
        });
    }

    public void bind(Object_Safe_Student student) {

        String createTime = student.getCreateTime();
        // Each count is shown as a "label : n天" line.
        mCrimeTitleQueqingTextView.setText("缺勤 : " + student.getAbsentNum() + "天");
        mCrimeTitleChidaoTextView.setText("迟到 : " + student.getLateNum() + "天");
        mCrimeTitleQingjiaTextView.setText("请假 : " + student.getLeaveNum() + "天");
        mCrimeTitleWeidakaTextView.setText("未打卡 : " + student.getNoCardNum() + "天");
        // The last two characters are the month and the first four the year, e.g. "2019-05" gives
        // "05" and "2019".
        mCrimeTitleYueTextView.setText(createTime.substring(createTime.length()-2, createTime.length()));
        mCrimeTitleNianTextView.setText(createTime.substring(0, 4));
    }

    /**
     * The animation always ends at 0° of its own frame, relative to the rotation setExpanded set,
     * so the arrow visibly turns into the new state.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            if (expanded) {
                // Expanding runs 180° to 0°; collapsing runs -180° to 0°, so the arrow spins the
                // opposite way.
                rotateAnimation = new RotateAnimation(expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // Without fillAfter the arrow would jump back to its start angle when the 200 ms
            // animation ends.
            rotateAnimation.setFillAfter(true);
            mParentDropDownArrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * setRotation exists from API 11, which the version check guards; the annotation silences the
     * lint warning.
     */
    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mParentDropDownArrow.setRotation(expandedAngle);
            } else {
                mParentDropDownArrow.setRotation(collapsedAngle);
            }
        }
    }
}
