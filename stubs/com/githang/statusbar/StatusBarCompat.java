// Stand-in for status-bar-compat (com.githang:status-bar-compat, not served by Maven Central): sets
// the status bar colour and, on Android 6+, dark status bar icons for light colours.
package com.githang.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    /** Light colours get dark icons. */
    public static void setStatusBarColor(Activity activity, int color) {
        int grey = (Color.red(color) * 38 + Color.green(color) * 75 + Color.blue(color) * 15) >> 7;
        setStatusBarColor(activity.getWindow(), color, grey > 225);
    }

    public static void setStatusBarColor(Window window, int color, boolean lightStatusBar) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Clears a top margin left on the action bar container (found by its view id). */
    public static void resetActionBarContainerTopMargin(Window window, int containerId) {
        if (window == null) {
            return;
        }
        View container = window.findViewById(containerId);
        if (container != null && container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                container.setLayoutParams(lp);
            }
        }
    }
}
