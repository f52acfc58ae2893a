/*
 * Keeps one shared last-click time behind a singleton, so a click accepted on any view blocks
 * clicks on all views until the lock time passes; isSmoothClick checks and records under one lock.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Guards against repeated taps: a click counts only when the lock time (500 ms unless a listener
 * sets its own) has passed since the last accepted click.
 */
public class ClickEffectUtil {

    private static final long DEFAULT_LOCK_TIME = 500L;

    private static final ClickEffectUtil INSTANCE = new ClickEffectUtil();

    /**
     * Starts at 0, so the first click after start is always accepted.
     */
    private long lastOnClickTime = 0L;

    public static ClickEffectUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void setLastOnClickTime(long lastOnClickTime) {
        this.lastOnClickTime = lastOnClickTime;
    }

    /**
     * True, and the click time recorded, when enough time has passed; a negative lock time means
     * the default.
     */
    public synchronized boolean isSmoothClick(long lockTime) {
        long lock = lockTime < 0 ? DEFAULT_LOCK_TIME : lockTime;
        long now = System.currentTimeMillis();
        // With the default lock, a click at 1000 ms is accepted, one at 1300 ms is refused because
        // 300 < 500, and one at 1500 ms is accepted.
        if (now - lastOnClickTime >= lock) {
            lastOnClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * A short press effect on the clicked view.
     */
    public void playAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Shrinks to 95% over 80 ms, then grows back over 80 ms in the end action, 160 ms in all.
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
            }
        }).start();
    }

    public void slowDownDialog(Context context) {
        if (context != null) {
            Toast.makeText(context, "操作太快了，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
