/*
 * Group header of the teacher attendance expandable list. bind shows the year and month taken from
 * the group's createTime, and the arrow button expands or collapses the group. onExpansionToggled
 * animates the arrow to 0° from plus or minus 180°, while setExpanded sets its rotation directly.
 * Both run only on API 11 and above.
 */
package cn.com.obretec.xiaobilin.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_SchoolSafe_Teacher;

import com.ralnetra.expandablerecyclerview.ParentViewHolder;

public class Safe_Teacher_ParentViewHolder extends ParentViewHolder {

    /**
     * The arrow's rotation when the group is collapsed and when it is expanded.
     */
    private static final float collapsedAngle = 0.0f;
    private static final float expandedAngle = 180f;
    public TextView mYueTextView;
    public TextView mNianTextView;
    public ImageButton mParentDropDownArrow;


    public Safe_Teacher_ParentViewHolder(View itemView) {
        super(itemView);

        mYueTextView = (TextView) itemView.findViewById(R.id.parent_yue);
        mNianTextView = (TextView) itemView.findViewById(R.id.parent_nian);
        mParentDropDownArrow = (ImageButton) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        // The arrow is the only click target; it calls collapseView or expandView, depending on
        // the current isExpanded() state.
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

    public void bind(Object_SchoolSafe_Teacher teacherSafe) {

        String createTime = teacherSafe.getCreateTime();
        // The last two characters are the month and the first four the year; for example, a
        // createTime shaped yyyy-MM yields "MM" and "yyyy". A value shorter than four characters
        // throws.
        mYueTextView.setText(createTime.substring(createTime.length()-2, createTime.length()));
        mNianTextView.setText(createTime.substring(0, 4));
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // true spins the arrow from 180° to 0° and false from -180° to 0°, both around the
            // arrow's centre. The angles add to the rotation that setExpanded set.
            if (expanded) {
                rotateAnimation = new RotateAnimation(expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-expandedAngle, collapsedAngle,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            // fillAfter keeps the final transform once the 200 ms run ends, so the arrow does not
            // return to how it looked before the animation.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            mParentDropDownArrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * View.setRotation exists only from API 11; the SDK check guards the call and the annotation
     * silences lint.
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
