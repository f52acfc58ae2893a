/*
 * Binds a student attendance record into a simpler child row: an icon chosen from the record's
 * flag, the record text, and the HH:mm part of its time.
 */
package cn.com.obretec.xiaobilin.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentRecord;

import com.ralnetra.expandablerecyclerview.ChildViewHolder;

public class Safe_Student_ChildViewHolder extends ChildViewHolder {
    public TextView mContent;
    public TextView mTime;
    public ImageView mImage;

    public Safe_Student_ChildViewHolder(View itemView) {
        super(itemView);


        mImage = (ImageView) itemView.findViewById(R.id.child_image);
        mContent = (TextView) itemView.findViewById(R.id.child_content);
        mTime = (TextView) itemView.findViewById(R.id.child_time);

    }

    public void bind(Object_SchoolStudentRecord studentRecord) {
        // Splitting on T leaves the time part in split[1]. A record time with no T has no
        // split[1], and the mTime line then throws ArrayIndexOutOfBoundsException.
        String[] split = studentRecord.getRecordTime().split("T");

        // Only flag "0" gets the ruxiao icon; every other value, null included, gets lixiao.
        if (TextUtils.equals(studentRecord.getFlag(), "0")) {
            mImage.setImageDrawable(mImage.getResources().getDrawable(R.mipmap.ruxiao));
        } else {
            mImage.setImageDrawable(mImage.getResources().getDrawable(R.mipmap.lixiao));
        }
        mContent.setText(studentRecord.getRecordContent());
        mTime.setText(split[1].substring(0,5));
    }
}
