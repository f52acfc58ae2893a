/*
 * Binds one teacher-side attendance class record into a child row: the weekday, the day of month
 * and the absent count. The count shows in grey when it is zero and in red otherwise. Tapping the
 * row passes the record's yyyy-MM-dd date to a listener set through setOnStringItemClickListener;
 * if no listener is set, the tap does nothing.
 */
package cn.com.obretec.xiaobilin.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.listeners.OnStringItemClickListener;
import cn.com.obretec.xiaobilin.models.Object_XblAttenceClass;
import cn.com.obretec.xiaobilin.utils.BaseUtils;

import com.ralnetra.expandablerecyclerview.ChildViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用于实现子标签的控制
 */

public class Safe_Teacher_ChildViewHolder extends ChildViewHolder {
    public TextView mWeek;
    public TextView mContent;
    public TextView mTime;
    public LinearLayout mLinearLayout;
    /**
     * Optional and may be null; it is checked on every click and may be set after construction.
     */
    public OnStringItemClickListener mOnStringItemClickListener;

    public Safe_Teacher_ChildViewHolder(View itemView) {
        super(itemView);

        mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_click);
        mWeek = (TextView) itemView.findViewById(R.id.week);
        mContent = (TextView) itemView.findViewById(R.id.content);
        mTime = (TextView) itemView.findViewById(R.id.header_rizi);
    }

    public void bind(final Object_XblAttenceClass attendanceClass) {

        // T is replaced so the parser sees "yyyy-MM-dd hh:mm:ss". The click listener below also
        // captures this converted string.
        final String recordTime = attendanceClass.getRecordTime().replace("T", " ");
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.CHINESE);   //小写的mm表示的是分钟
        // A parse failure is only printed and leaves date null for getWeekOfDate.
        Date date = null;
        try {
            date = simpleFormat.parse(recordTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String week = BaseUtils.getWeekOfDate(date);

        mWeek.setText(week);

        int absentNum = attendanceClass.getAbsentNum();
        if (absentNum == 0) {
            mContent.setTextColor(0xff999999);
        } else {
            mContent.setTextColor(0xffff4848);
        }
        // Appending "" turns the int into its decimal text; for example, 3 becomes "3".
        mContent.setText(absentNum + "");
        // Characters 8 and 9 of the raw yyyy-MM-ddT... value are the day of month.
        mTime.setText(attendanceClass.getRecordTime().substring(8, 10));

        // A new listener is set on each bind, so a recycled row always reports the date of the
        // record it currently shows.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnStringItemClickListener != null) {
                    // substring(0,10) keeps only the yyyy-MM-dd part of the converted time.
                    mOnStringItemClickListener.onIClick(view, recordTime.substring(0, 10));
                }
            }
        });
    }

    public void setOnStringItemClickListener(OnStringItemClickListener mOnStringItemClickListener) {
        this.mOnStringItemClickListener = mOnStringItemClickListener;
    }


}
