/*
 * Pairs an Android Activity with its current lifecycle status. Two instances are equal only when
 * they wrap the very same Activity object, so the status can change without affecting equality or
 * the hash.
 */
package cn.com.obretec.xiaobilin.models;

import android.app.Activity;

public class EnhanceActivityInfo {
    private Activity activity;
    private ActivityStatusEnum status;

    public EnhanceActivityInfo(Activity activity, ActivityStatusEnum status) {
        this.activity = activity;
        this.status = status;
    }

    public Activity getActivity() {
        return activity;
    }

    public ActivityStatusEnum getStatus() {
        return status;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setStatus(ActivityStatusEnum status) {
        this.status = status;
    }

    @Override
    public int hashCode() {
        // Hashes only the activity, in step with equals, so an instance whose status is updated
        // while it sits in a hash set can still be found there; a null activity hashes to 0.
        return activity != null ? activity.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EnhanceActivityInfo.class != o.getClass()) return false;

        EnhanceActivityInfo that = (EnhanceActivityInfo) o;

        return activity == that.activity;

    }

    @Override
    public String toString() {
        return "EnhanceActivityInfo(activity=" + getActivity() + ", status=" + getStatus() + ")";
    }
}
