/*
 * A full-screen, translucent dialog that shows screenlock_layout above other windows. It is built
 * on the application context rather than an activity. So onCreate gives it a system window type,
 * since there is no activity window token to attach it to.
 */
package cn.com.obretec.xiaobilin.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.obretec.xiaobilin.R;

/**
 * 添加锁定屏幕锁屏弹出框
 */

public class ScreenLockView extends Dialog {
    public ScreenLockView(Context context) {
        // The application context keeps the dialog from being tied to whichever activity created
        // it.
        super(context.getApplicationContext(), R.style.Dialog_NoBgDialog_Translucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 设置全屏
         */
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        /**
         * 设置窗口类型并添加flag
         */
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);

        // These three flags let the window lay out across the whole screen, extend past the screen
        // decorations, and hide the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);


        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.screenlock_layout);
    }
}
