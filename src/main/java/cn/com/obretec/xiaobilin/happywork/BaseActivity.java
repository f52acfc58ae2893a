/*
 * Base class for the app's screens: it fixes the creation order of the subclass hooks, runs a
 * one-time load task on first resume, and drives a shared spinner dialog through a handler.
 * onCreate calls onCreateFindView, optionally shows the spinner, then calls onCreateAddListener
 * and onCreateInitData. The first onResume posts MSG_START_TASK, which runs onCreateTaskLoadData
 * on a background thread and then onCreateTaskAddView on the UI thread before dismissing the
 * spinner. The isShowing flag gates every forwarded click and UI refresh; it is set in onCreate,
 * onStart and onResume and cleared in onPause, onStop, onDestroy and backToPrePage. Static fields
 * hold the screen metrics and the most recently created or resumed activity.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnItemClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnItemLongClickAvoidForceListener;
import cn.com.obretec.xiaobilin.callBacks.OnLongClickAvoidForceListener;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 * 
 */
public abstract class BaseActivity extends Activity{
    /**
     * 开启任务
     */
    private static final  int MSG_START_TASK = 0;
    /**
     * Handler message codes: MSG_START_TASK starts the page task, and these two show and hide the
     * spinner.
     */
    private static final int MSG_SHOW_PROGRESS = 10;
    private static final int MSG_DISMISS_PROGRESS = 11;

    /**
     * Static, so it keeps the most recent activity reachable from anywhere until another activity
     * replaces it.
     */
    private static BaseActivity lastActivity = null;

    /**
     * Shared screen metrics filled by initDisplayMetrics; for some widths heightPixels is a fixed
     * value rather than the measured one.
     */
    public static int widthPixels = 0;
    
    public static int heightPixels = 0;

    public static float density = 0f;

    public static float densityDpi = 0f;
    
	/**
	 * Scaling factor that equals density, except on 1024-pixel-wide screens, where it is density
	 * divided by 1.25.
	 */
	public static float trendsNum = 0f;
	
    private ProgressDialog progressDialog;

    /**
     * Text for the spinner, set by the showProgress overloads before the show message is handled.
     */
    private String progressMessage;

    private IntentFilter actionFilter = null;

    /**
     * Checked in onCreate after onCreateFindView, so a subclass can turn the initial spinner off
     * from that hook.
     */
    private boolean showProgressDialog = true;

    protected static final String DIALOG_ACTION = "dialogAction";

    /**
     * Separates the first onResume, which starts the page task, from later ones.
     */
    private boolean firstResume = true;

    /**
     * 判断是否需要执行重新刷新，解决应用位于后台，界面已经销毁进而终止一些事件
     */
    public boolean isShowing = false;

    /**
     * 点击监听
     */
    public OnClickAvoidForceListener onClickListener = new OnClickAvoidForceListener() {

        @Override
        public void onClickAvoidForce(View v) {
            // Events that arrive while the screen is paused, stopped or finishing are dropped.
            if (isShowing) {
                unifyOnClick(v);
            }
        }

    };

    /**
     * 长按监听
     */
    public OnLongClickAvoidForceListener onLongClickListener = new OnLongClickAvoidForceListener() {
        @Override
        public void onLongClickAvoidForce(View v) {
            if (isShowing) {
                unifyOnLongClick(v);
            }
        }
    };

    /**
     * 条目点击事件
     */
    public OnItemClickAvoidForceListener onItemClickListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> parent, View v, int position, long id) {
            if (isShowing) {
                unifyOnItemClick(parent, v, position, id);
            }
        }
    };

    /**
     * 条目长按事件
     */
    public OnItemLongClickAvoidForceListener onItemLongClickListener = new OnItemLongClickAvoidForceListener() {
        @Override
        public void onItemLongClickAvoidForce(AdapterView<?> parent, View v, int position, long id) {
            if (isShowing) {
                unifyOnItemLongClick(parent, v, position, id);
            }
        }
    };

    /**
     * Created on the main thread with the activity, so all spinner changes go through it in order
     * on that thread.
     */
    private final Handler handler = new ActivityHandler(this);
    
	/**
	 * Static with a weak reference so queued messages do not keep the activity alive. Messages for
	 * a collected or finishing activity are ignored.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<BaseActivity> activityRef;

		ActivityHandler(BaseActivity baseActivity) {
			this.activityRef = new WeakReference<BaseActivity>(baseActivity);
		}

		public void handleMessage(Message msg) {
			BaseActivity baseActivity = this.activityRef.get();
			if ((baseActivity == null) || (baseActivity.isFinishing())) {
				return;
			}
			try {
				switch (msg.what) {
				case MSG_START_TASK:
					// PageTask is an AsyncTask, so onCreateTaskLoadData runs off the main thread.
					baseActivity.new PageTask(baseActivity).execute(new String[0]);
					break;
				case MSG_SHOW_PROGRESS:
					// The dialog is built once and reused. The message is reapplied before each
					// show so the latest progressMessage appears.
					if (baseActivity.progressDialog == null) {
						baseActivity.progressDialog = new ProgressDialog(baseActivity);
						baseActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						baseActivity.progressDialog.setMessage(baseActivity.progressMessage);
						baseActivity.progressDialog.setCancelable(true);

						// The back key can cancel the dialog, but touches outside it cannot.
						baseActivity.progressDialog.setCanceledOnTouchOutside(false);
					}
					if (!baseActivity.progressDialog.isShowing()) {
						baseActivity.progressDialog.setMessage(baseActivity.progressMessage);
						baseActivity.progressDialog.show();
					}
					break;
				case MSG_DISMISS_PROGRESS:
					if ((baseActivity.progressDialog != null) && (baseActivity.progressDialog.isShowing())) {
						baseActivity.progressDialog.dismiss();
					}
					break;
				default:
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				// Any exception while handling a message is printed and swallowed, so a failed
				// dialog call does not crash the app.
				e.printStackTrace();
			}
		}
	}

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /********************************************* Public Method *******************************************************/
    /**
     * UI刷新
     * @param type       任务类型
     * @param data         附带数据
     */
	public void refreshUI(final int type, final Object data) {
		// Can be called from any thread. isShowing is checked when the runnable runs on the UI
		// thread, not when it is posted.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isShowing) {
					unifyRefreshUI(type, data);
				}

			}
		});
	}

    /**
     * 显示进度条
     * @param timeout
     *            是否在90秒后自动关闭
     */
    public void showProgress(boolean timeout) {
    	// Removing any pending dismiss first lets a second call restart the timeout, so an earlier
    	// timer cannot close the new spinner. Example: a show at 0 s and another at 60 s close the
    	// spinner at 150 s.
    	handler.removeMessages(MSG_DISMISS_PROGRESS);
    	handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        if (timeout) {
        	// 90000 ms is the 90-second auto-close.
        	handler.sendEmptyMessageDelayed(MSG_DISMISS_PROGRESS, 90000);
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        progressMessage = getResources().getString(R.string.common_progress_wait_message);
        showProgress(true);
    }

    /**
     * 显示进度条
     * @param message
     *            显示消息
     */
    public void showProgress(String message) {
        progressMessage = message;
        showProgress(true);
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
    }

    /**
     * 返回上一页
     */
    public void backToPrePage() {
        // Cleared before finish so no click or refresh is forwarded from this point on.
        isShowing = false;
        this.finish();
    }

    /**
     * 点击事件统一处理
     * @param v
     */
    protected abstract void unifyOnClick(View v);

    /**
     * 长按事件统一处理
     * @param v
     */
    protected abstract void unifyOnLongClick(View v);

    /**
     * 条目点击事件统一处理
     */
    protected abstract void unifyOnItemClick(AdapterView<?> parent, View v, int position, long id);

    /**
     * 条目长按事件统一处理
     */
    protected abstract void unifyOnItemLongClick(AdapterView<?> parent, View v, int position, long id);

    /**
     * 刷新数据UI
     * @param taskType 任务类型
     * @param data      任务执行完成后返回的数据
     */
    protected abstract void unifyRefreshUI(int taskType, Object data);

    /********************************************* 设置最后一个启动的Activity ***********************************************/
    public static void setLastActivity(BaseActivity activity) {
        lastActivity = activity;
    }

    public static BaseActivity getLastActivity() {
        return lastActivity;
    }

    /**
     * 重新初始化获取widthPixels，heightPixels
     */
    private void initDisplayMetrics() {
        // Metrics are recomputed unless the width is already one of the three known values and a
        // height is set. Example: a 1024-pixel-wide screen with density 1.0 gets heightPixels 768
        // and trendsNum 0.8.
        if (!(widthPixels == 1280 || widthPixels == 1024 || widthPixels == 1920) || heightPixels == 0) {
            Log.w("initDisplay", "widthPixels=" + widthPixels + "  heightPixels=" + heightPixels);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            widthPixels = dm.widthPixels;

			density = dm.density;
			densityDpi = dm.densityDpi;
			trendsNum = dm.density;
		
            if(widthPixels == 1920) {
            	heightPixels = 1200;
            }
            else if(widthPixels == 1280) {
                heightPixels = 800;
            }
            else if (widthPixels == 1024) {
                heightPixels = 768;
                trendsNum = trendsNum/(1.25f);
            }
            else {
                heightPixels = dm.heightPixels;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before a content view is set, so this call comes
        // before the subclass hooks.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 记录最后启动的Activity
        setLastActivity(this);

        // 重新初始化获取widthPixels，heightPixels
        initDisplayMetrics();

        // 增加防止自动锁屏的功能
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views are found first, then listeners added, then data initialised; isShowing becomes
        // true only after all three.
        onCreateFindView(savedInstanceState);
        if (showProgressDialog) {
            showProgress();
        }
        onCreateAddListener(savedInstanceState);
        onCreateInitData(savedInstanceState);
        initIntentFilter();
        isShowing = true;
    }

    /**
     * 初始化IntentFilter
     */
    private void initIntentFilter() {
        actionFilter = new IntentFilter();
        actionFilter.addAction(DIALOG_ACTION);
    }

    /**
     * find标签获取控件
     * @param savedInstanceState
     */
    protected abstract void onCreateFindView(Bundle savedInstanceState);

    /**
     * add监听
     * @param savedInstanceState
     */
    protected abstract void onCreateAddListener(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void onCreateInitData(Bundle savedInstanceState);
    
    private boolean backPressed = false;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true so a back press on ACTION_DOWN is reported as handled.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (backPressed) {
                        // The activity finishes on release only if the matching press was recorded
                        // here.
                        this.finish();
                        backPressed = false;
                        break;
                    }
                    // 未先按下返回键时交给系统处理

                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // The press is consumed here (handled stays true) and acted on when the key is
                    // released.
                    backPressed = true;
                    break;

                default:
                    handled = super.dispatchKeyEvent(event);
                    break;
            }
        }
        else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        isShowing = true;
        setLastActivity(this);

        // 第一次执行Resume界面
        if (firstResume) {
            // The task is posted rather than run directly, so it starts after onResume returns.
            firstResume = false;
            // 执行页面请求任务
            handler.sendEmptyMessageDelayed(MSG_START_TASK, 0);
        }
        else{
            // Later resumes close any spinner and call onBaseResume instead of reloading.
            dismissProgress();
            onBaseResume();
        }
    }

    /**
     * 非第一次执行onResume时调用
     */
    protected void onBaseResume(){
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
        // Keeps the spinner from staying over a screen that is no longer in front.
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }

    protected abstract void onCreateTaskLoadData();

    protected abstract void onCreateTaskAddView();

    protected class PageTask extends AsyncTask<String, Integer, String> {
		public PageTask(Context context) {
		}

		@Override
        protected void onPreExecute() {
		}

        @Override
        protected String doInBackground(String... params) {
            // Loading is skipped if the activity began finishing before the background thread ran.
            if (!isFinishing()) {
                onCreateTaskLoadData();
            }
            return null;
        }

        @Override
		protected void onPostExecute(String result) {
			if (!isFinishing()) {
				onCreateTaskAddView();
				// When dismissOnCreate is false, the spinner stays up after the first load and the
				// subclass must call dismissProgress.
				if (dismissOnCreate) {
					dismissProgress();
				}
			}
		}
	}

    /**
     * 是否将初始化汇总之后，关闭dialog
     */
    private boolean dismissOnCreate = true;

    public void exitRead() {
        log("exitRead ================================== ");
        try {
            // Ends the whole process with signal 9 rather than finishing the activity.
            Runtime.getRuntime().exec("kill -9 " + android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	public void toastInfor(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SingletonFactory.getInstance(ToastManager.class).showMessage(message);
			}
		});
	}

    /**
     * The code is ignored; only the message is shown.
     */
    public void toastInfor(int code, String message) {
        toastInfor(message);
    }

    public void toastInfor(int message) {
        toastInfor(getString(message));
    }

    public void log(String mess) {
        Log.i(getClass().getSimpleName(), mess);
    }

    public void loge(String mess) {
        Log.e(getClass().getSimpleName(), mess);
    }

    /**
     * 将初始化汇总之后，关闭dialog
     * @param isOnCreateDismiss
     */
    public void setOnCreateDismiss(boolean isOnCreateDismiss) {
        dismissOnCreate = isOnCreateDismiss;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setShowProgressDialog(boolean isShowProgressDialog) {
        this.showProgressDialog = isShowProgressDialog;
    }

	@Override
	public void finish() {
		super.finish();
	}
	
}
