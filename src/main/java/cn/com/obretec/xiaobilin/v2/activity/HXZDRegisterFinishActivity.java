/*
 * Shows the registration-complete page for a student passed in as the "studentInfo" extra and
 * counts down five seconds on screen. It then posts an EventHXZDAutoLogin carrying that student
 * and opens NewLoginActivity. The title back arrow, the hardware back key, the back-to-login
 * button and the timer's end all call goHomeActivity. The goingHome flag lets that work run once
 * per activity instance, and navigation waits 300 ms after the event is posted before finishing
 * this page.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;
import cn.com.obretec.xiaobilin.v2.event.EventHXZDAutoLogin;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册完成提示页
 *
 */
public class HXZDRegisterFinishActivity extends BaseActivity{
    private TextView secBackTv;
    private TextView backLoginTv;

	private HXZDStudentInfo studentInfo;
	/**
	 * False until goHomeActivity first runs. After that, every later call returns at once, so the
	 * event and the login screen are produced only once.
	 */
	private boolean goingHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxzd_activity_register_finish_layout);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backIv = findViewById(R.id.title_label_leftview);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back, the back key, the button and the timer all lead through goHomeActivity, so
                // whichever comes first posts the auto-login event.
                goHomeActivity();
            }
        });
    }

	private void initView() {
        initTitle();
        secBackTv = findViewById(R.id.tv_back_sec);
        backLoginTv = findViewById(R.id.tv_back_login);
    }
	
	private void initData() {
        if (getIntent() != null && getIntent().getSerializableExtra("studentInfo") != null) {
            studentInfo = (HXZDStudentInfo)getIntent().getSerializableExtra("studentInfo");
        }
        // Five seconds in total with a tick each second; the timer is a local variable, so nothing
        // here keeps a handle to cancel it.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5 * 1000, 1000);
        myCountDownTimer.start();
    }

	private void initEvent() {
		backLoginTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View view) {
				goHomeActivity();
			}
		});
	}

	private void goHomeActivity() {
		// Example: the user taps the button, then presses back 100 ms later. The second call
		// returns here, before posting or scheduling anything.
		if (goingHome) {
			return;
		}
		goingHome = true;
		//发送事件进行自动登录
		EventBus.getDefault().post(new EventHXZDAutoLogin(studentInfo));
		// new Handler() binds to the calling thread's looper, and every caller here runs on the
		// main thread, so the Runnable runs there after 300 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(HXZDRegisterFinishActivity.this, NewLoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, 300);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs without the event
        // being posted first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHomeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class MyCountDownTimer extends CountDownTimer {
        private MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // The timer is never cancelled; this check stops it repeating navigation once the page
            // is already closing. Within the 300 ms delay the page is not yet finishing, so
            // goHomeActivity itself ignores repeat calls.
            if (!isFinishing()) {
                goHomeActivity();
            }

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 3990 ms left shows "3". The number goes as a string
            // into the register_finish_sec_back format resource.
            secBackTv.setText(getString(R.string.register_finish_sec_back, (millisUntilFinished / 1000)+""));
        }
    }
}
