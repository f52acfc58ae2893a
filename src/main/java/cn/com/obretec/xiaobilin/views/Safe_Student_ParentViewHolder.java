/*
 * Group header of the student attendance expandable list. bind fills in the month, the year and
 * the counts of absent, late, leave and not-clocked-in days from an Object_Safe_Student. The arrow
 * button toggles the group. onExpansionToggled animates the arrow, and setExpanded sets its
 * rotation directly to 0° or 180°. Both steps run only on API 11 and above, so on older devices
 * the arrow never turns.
 */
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
     * The arrow sits at 0° when collapsed and at 180° when expanded.
     */
    private static final float collapsedAngle = 0.0f;
    private static final float expandedAngle = 180f;
    public TextView mYueTextView;
    public TextView mNianTextView;
    public TextView mChidaoTextView;
    public TextView mQueqingTextView;
    public TextView mQingjiaTextView;
    public TextView mWeidakaTextView;
    public ImageButton mParentDropDownArrow;


    public Safe_Student_ParentViewHolder(View itemView) {
        super(itemView);

        mYueTextView = (TextView) itemView.findViewById(R.id.parent_yue);
        mNianTextView = (TextView) itemView.findViewById(R.id.parent_nian);
        mChidaoTextView = (TextView) itemView.findViewById(R.id.parent_chidao);
        mQueqingTextView = (TextView) itemView.findViewById(R.id.parent_queqing);
        mQingjiaTextView = (TextView) itemView.findViewById(R.id.parent_qingjia);
        mWeidakaTextView = (TextView) itemView.findViewById(R.id.parent_weidaka);
        mParentDropDownArrow = (ImageButton) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        // A click on the arrow calls the library's collapseView or expandView, whichever is the
        // opposite of the current isExpanded() state.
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
        // Each count is shown as a label, a colon, the number and 天 (days); for example, an absent
        // count of 2 shows as "缺勤 : 2天".
        mQueqingTextView.setText("缺勤 : " + student.getAbsentNum() + "天");
        mChidaoTextView.setText("迟到 : " + student.getLateNum() + "天");
        mQingjiaTextView.setText("请假 : " + student.getLeaveNum() + "天");
        mWeidakaTextView.setText("未打卡 : " + student.getNoCardNum() + "天");
        // The last two characters of createTime give the month and the first four give the year; a
        // value shaped yyyy-MM yields "MM" and "yyyy". A createTime shorter than four characters
        // throws.
        mYueTextView.setText(createTime.substring(createTime.length()-2, createTime.length()));
        mNianTextView.setText(createTime.substring(0, 4));
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // When expanded is true the arrow spins from 180° to 0°, otherwise from -180° to 0°.
            // Both turns pivot on the arrow's centre, at 0.5 of its own width and height. The
            // animation is drawn on top of the rotation that setExpanded applied.
            if (expanded) {
                rotateAnimation = new RotateAnimation(expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // The spin lasts 200 ms. setFillAfter keeps the final transform after the animation
            // ends, so the arrow does not snap back to how it looked before.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mParentDropDownArrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * View.setRotation exists only from API 11, so the SDK check guards the call and the
     * annotation silences the lint warning.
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
