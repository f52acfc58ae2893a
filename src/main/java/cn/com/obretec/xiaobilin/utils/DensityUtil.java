/*
 * Converts dp to pixels using the screen density, and measures the navigation bar as the gap
 * between the display's real size and its usable size.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * dp to pixel conversion and screen measures.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The navigation bar size: the difference between the real screen size and the usable area;
     * (0, 0) when there is none.
     */
    public static Point getNavigationBarSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point result = new Point();
        if (wm == null) {
            return result;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        display.getMetrics(usable);
        display.getRealMetrics(real);
        result.x = Math.max(0, real.widthPixels - usable.widthPixels);
        // Math.max keeps each side at least 0; a real height of 2340 with 2208 usable gives y =
        // 132.
        result.y = Math.max(0, real.heightPixels - usable.heightPixels);
        return result;
    }
}
