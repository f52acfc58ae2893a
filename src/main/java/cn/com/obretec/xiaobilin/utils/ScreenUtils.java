/*
 * Reads the display size in pixels from the context's resources and renders laid-out views into
 * ARGB_8888 bitmaps. snapShotViewWithoutStatusBar is the same call as screenShot, since the bitmap
 * only ever covers the given view.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screen size and view snapshots.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // widthPixels and heightPixels follow the current orientation, so the two swap when the
        // device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Draws the view as it is laid out into a new bitmap; null when it has no size yet.
     */
    public static Bitmap screenShot(View view) {
        // A view that has not been laid out yet has width or height 0, so a call before layout
        // returns null instead of failing in createBitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the view and its children as they are at this moment.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A snapshot of just the view (so no status bar is in it).
     */
    public static Bitmap snapShotViewWithoutStatusBar(View view) {
        return screenShot(view);
    }
}
