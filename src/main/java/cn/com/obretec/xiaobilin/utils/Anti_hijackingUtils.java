/*
 * Shows a long toast when an activity stays paused for two seconds, warning that the app went to
 * the background. onPause queues a delayed check on one shared Timer, and onResume disarms the
 * newest queued check, so calls are expected to pair up as pause then resume.
 */
package cn.com.obretec.xiaobilin.utils;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Anti_hijackingUtils  {
    private static Anti_hijackingUtils instance;
    private Timer timer = null;
    private List<BackgroundCheckTask> tasks = null;
    private Anti_hijackingUtils() {
        tasks = new ArrayList<BackgroundCheckTask>();
        timer = new Timer();
    }

    public static Anti_hijackingUtils getinstance() {
        if (instance == null) {
            instance = new Anti_hijackingUtils();
        }
        return instance;
    }

    public void onPause(Activity context) {
        BackgroundCheckTask bgTask = new BackgroundCheckTask(context);
        tasks.add(bgTask);
        // The 2000 ms delay leaves time for an onResume to disarm this task before it fires.
        timer.schedule(bgTask, 2000);
    }

    public void onResume() {
        if(tasks.size()>0)
        {
            // Only the newest task is disarmed; the timer still runs it, but it shows nothing
            // because active is read later on the UI thread.
            tasks.get(tasks.size()-1).setActive(false);
            tasks.remove(tasks.size()-1);
        }
    }
    class BackgroundCheckTask extends TimerTask {
        private boolean active = true;
        private Activity activity;
        public BackgroundCheckTask(Activity activity) {
            this.activity = activity;
        }
        public void setActive(boolean active) {
            this.active = active;
        }
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(active){
                        Toast.makeText(activity, "此应用已切换至后台运行", Toast.LENGTH_LONG).show();
                        // Removing itself keeps a later onResume from disarming this spent task
                        // instead of a pending one.
                        tasks.remove(BackgroundCheckTask.this);
                    }
                }
            });
        }
    }
}
