// Stand-in for Android-PickerView (com.bigkoo:pickerview, not served by Maven Central): a dialog to
// pick a date (the YEAR_MONTH_DAY kind the callers use), built on the framework DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private String title;
    private Date time = new Date();
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    /**
     * The type is ignored and a date dialog is always shown; Android-PickerView also has types
     * with hour and minute wheels.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(Date date) {
        this.time = date == null ? new Date() : date;
    }

    /** The date wheels of the library could wrap around; a calendar has nothing to wrap. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                time = picked.getTime();
                if (listener != null) {
                    listener.onTimeSelect(time);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
