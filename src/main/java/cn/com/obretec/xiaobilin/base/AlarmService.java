/*
 * Runs as a started service that, on its first start command, posts a single check of the
 * frontmost task's top activity to run one second later on its handler, then asks to stop itself
 * at once.
 */
package cn.com.obretec.xiaobilin.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class AlarmService extends Service {
	boolean running = false;

	Handler handler = new Handler();
	Runnable topActivityChecker = new Runnable() {

		@Override
		public void run() {
			ActivityManager activityManager = (ActivityManager) AlarmService.this.getSystemService(Context.ACTIVITY_SERVICE);
			String currentClass = activityManager.getRunningTasks(1).get(0).topActivity.getShortClassName();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// The flag is only ever set to true, so only the first start command on this instance
		// schedules the check.
		if(!running)
		{
			running = true;

			handler.postDelayed(topActivityChecker, 1000);

			stopSelf();
		}
		
		// START_STICKY asks the system to recreate the service if its process is killed while it
		// is started.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
