/*
 * Shows a registration-complete page with a five-second countdown, then opens NewLoginActivity and
 * closes itself. The title back arrow, the hardware back key, the back-to-login button and the end
 * of the timer all call goLoginActivity. Unlike the HXZD finish page, nothing is read from the
 * intent and no event is posted. goLoginActivity has no guard flag, so each call starts the login
 * screen.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;

/**
 * 注册完成提示页
 *
 */
public class RegisterFinishActivity extends BaseActivity{
    private TextView secBackTv;
    private TextView backLoginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish_layout);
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
                goLoginActivity();
            }
        });
        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText(R.string.register_title);
    }

    private void initView() {
        initTitle();
        secBackTv = findViewById(R.id.tv_back_sec);
        backLoginTv = findViewById(R.id.tv_back_login);
    }

    private void initData() {
        // Five seconds in total with one tick per second; the timer is a local variable and is not
        // stored or cancelled.
        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(5 * 1000, 1000);
        myCountDownTimer.start();
    }

    private void initEvent() {
        backLoginTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                goLoginActivity();
            }
        });
    }

    private void goLoginActivity() {
        Intent intent = new Intent(this, NewLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true skips the key's default handling, so the page closes through
        // goLoginActivity instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goLoginActivity();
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
            // Once finish() has been called from any path, the end of the timer does nothing.
            if (!isFinishing()) {
                goLoginActivity();
            }

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2500 ms left shows "2".
            secBackTv.setText(getString(R.string.register_finish_sec_back, (millisUntilFinished / 1000)+""));
        }
    }
}
