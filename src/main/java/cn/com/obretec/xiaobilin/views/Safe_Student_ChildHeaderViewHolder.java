/*
 * Binds one student attendance record into a child row of an expandable list. It turns the
 * record's timestamp into a day of month, a weekday and an HH:mm time. It picks an icon from the
 * record's flag, and a label and text colour from its status. The constructor looks the views up
 * once; bind may run many times as rows are recycled.
 */
package cn.com.obretec.xiaobilin.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Object_SchoolStudentRecord;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.ralnetra.expandablerecyclerview.ChildViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Safe_Student_ChildHeaderViewHolder extends ChildViewHolder {
    public TextView mRi;
    public TextView mWeek;
    public TextView mContent;
    public TextView mStatus;
    public TextView mTime;
    public ImageView mImage;


    public Safe_Student_ChildHeaderViewHolder(View itemView) {
        super(itemView);

        mRi = (TextView) itemView.findViewById(R.id.child_header_rizi);
        mWeek = (TextView) itemView.findViewById(R.id.child_header_week);
        mContent = (TextView) itemView.findViewById(R.id.child_header_content);
        mStatus = (TextView) itemView.findViewById(R.id.child_header_status);
        mTime = (TextView) itemView.findViewById(R.id.child_header_time);
        mImage = (ImageView) itemView.findViewById(R.id.child_header_image);

    }

    public void bind(final Object_SchoolStudentRecord studentRecord) {

        // For a value shaped yyyy-MM-ddTHH:mm:ss, swapping T for a space gives text that the
        // parser accepts. After split(" "), split[0] holds the date part and split[1] the time
        // part.
        String time = studentRecord.getRecordTime().replace("T", " ");
        String[] split = time.split(" ");

        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINESE);   //小写的mm表示的是分钟
        // If parsing fails, the exception is only printed and date stays null, and that null is
        // then passed to getWeekOfDate.
        Date date = null;
        try {
            date = simpleFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String week = BaseUtils.getWeekOfDate(date);

        // substring(8,10) takes characters 8 and 9 of yyyy-MM-dd, which are the dd digits.
        // substring(0,5) takes HH:mm from HH:mm:ss. A shorter string throws
        // StringIndexOutOfBoundsException.
        mRi.setText(split[0].substring(8,10));
        mTime.setText(split[1].substring(0,5));
        mWeek.setText(week);
        mContent.setText(studentRecord.getRecordContent());
        // TextUtils.equals accepts null. Flag "0" shows the ruxiao icon and "1" shows lixiao; any
        // other value, null included, shows queqin.
        if (TextUtils.equals(studentRecord.getFlag(),"0")){
            mImage.setImageDrawable(mImage.getResources().getDrawable(R.mipmap.ruxiao));
        }else if (TextUtils.equals(studentRecord.getFlag(),"1")){
            mImage.setImageDrawable(mImage.getResources().getDrawable(R.mipmap.lixiao));
        }else {
            mImage.setImageDrawable(mImage.getResources().getDrawable(R.mipmap.queqin));
        }

        // Status "ontime" shows on time in opaque grey. "absent" and "delay" show absent and late
        // in red shades. Any other value, null included, shows not clocked in, also in a red
        // shade.
        if (TextUtils.equals(studentRecord.getStatus(),"ontime")){
            mStatus.setText("准时");
            mStatus.setTextColor(0xff999999);
        }else if (TextUtils.equals(studentRecord.getStatus(),"absent")){
            mStatus.setText("缺勤");
            mStatus.setTextColor(0xfff75f66);
        }else if (TextUtils.equals(studentRecord.getStatus(),"delay")){
            mStatus.setText("迟到");
            mStatus.setTextColor(0xfff96368);
        }else {
            mStatus.setText("未打卡");
            mStatus.setTextColor(0xfff5696e);
        }
    }
}
