/*
 * Shows the welcome layout and opens NewLoginActivity through a single gotoLogin method that two
 * triggers share. One trigger is a tap on the start text. The other is a Runnable posted on the
 * window's decor view with a 1500 ms delay. The moved flag lets only the first trigger start the
 * login screen. onDestroy removes the posted Runnable so it cannot fire on a destroyed activity.
 * Both triggers run on the main thread, so the flag needs no locking.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;

/**
 * Welcome screen shown once after the guide pages (or, in the HXZD flavor, right after the privacy
 * consent). It moves on to the login screen after a short pause or when the start button is
 * tapped, whichever comes first.
 */
public class WellcomeActivity extends BaseActivity {

    /**
     * Delay in milliseconds, so the screen moves on by itself after 1.5 seconds.
     */
    private static final long WELCOME_DELAY = 1500L;

    /**
     * Set by whichever trigger wins. The other trigger then returns early, so the login screen is
     * started once, not twice.
     */
    private boolean moved = false;

    /**
     * Kept in a field because removeCallbacks matches by object identity. Only this same instance,
     * posted in onCreate, can be cancelled in onDestroy.
     */
    private final Runnable gotoLogin = new Runnable() {
        @Override
        public void run() {
            gotoLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        TextView startText = findViewById(R.id.wellcome_start_tv);
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });
        // Posting on the decor view runs gotoLogin on the main thread once the delay has passed,
        // unless onDestroy removes it first.
        getWindow().getDecorView().postDelayed(gotoLogin, WELCOME_DELAY);
    }

    private void gotoLogin() {
        // Example: a tap at 800 ms sets moved and finishes the activity. If the posted callback
        // still runs at 1500 ms before onDestroy, this check makes it return.
        if (moved || isFinishing()) {
            return;
        }
        moved = true;
        startActivity(new Intent(thisActivity, NewLoginActivity.class));
        // Finishing removes this screen from the back stack, so pressing back on the login screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending callback before the activity is torn down. Without it, the timer
        // could still start the login screen after the activity is gone.
        getWindow().getDecorView().removeCallbacks(gotoLogin);
        super.onDestroy();
    }
}
