/*
 * Gives a view a rounded-corner background, optionally with a new fill color and a stroke, by
 * turning its current background into a GradientDrawable. Each setViewCorners overload fills in
 * defaults and forwards to the five-argument version. That version builds the drawable through
 * createCornerDrawable and installs it only when one could be made.
 */
package cn.com.obretec.xiaobilin.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalbera.service.log.Logger;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    /**
     * A null source is treated as opaque white, and a ColorDrawable is copied into a new
     * GradientDrawable with its color. A GradientDrawable is mutated so that edits do not reach
     * other users of the same constant state. Any other drawable type, such as a bitmap, gives
     * null and leaves the view unchanged.
     */
    private static GradientDrawable createCornerDrawable(Drawable src, String bgColor, float[] radius, int strokeWidth, String strokeColor){
        if(src == null){
            src = new ColorDrawable(0xffffffff);
        }
        GradientDrawable gdBackground = null;
        if(src instanceof ColorDrawable){
            ColorDrawable colorDraw = (ColorDrawable) src;
            gdBackground = new GradientDrawable();
            gdBackground.setColor(colorDraw.getColor());
        }else if(src instanceof GradientDrawable){
            gdBackground = (GradientDrawable) src.mutate();
        }
        if(gdBackground != null){
            if(radius != null && radius.length == 4){
                // GradientDrawable takes x and y radii per corner in the order top-left,
                // top-right, bottom-right, bottom-left, so each given radius is written twice. For
                // example, {8,8,0,0} rounds only the top corners.
                gdBackground.setCornerRadii(new float[]{radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3]});
            }else{
                Logger.w(TAG, "radiusArray parameter illega.");
            }
            if(bgColor != null){
                // bgColor is applied after the copied color, so it overrides it; Color.parseColor
                // accepts forms like #RRGGBB and throws on text it cannot parse.
                gdBackground.setColor(Color.parseColor(bgColor));
            }
            if(strokeWidth > 0){
                // A width of zero or below adds no stroke, and a missing stroke color defaults to
                // opaque white.
                gdBackground.setStroke(strokeWidth, (strokeColor != null ? Color.parseColor(strokeColor) : 0xffffffff));
            }
        }
        return gdBackground;
    }

    public static void setViewCorners(@NonNull View view, int radius){
        setViewCorners(view, null, radius);
    }

    public static void setViewCorners(@NonNull View view, String bgColor, int radius){
        // The single radius is used for all four corners.
        setViewCorners(view, bgColor, new float[]{radius, radius, radius, radius});
    }

    public static void setViewCorners(@NonNull View view, float[] radiusArray){
        setViewCorners(view, null, radiusArray);
    }

    public static void setViewCorners(@NonNull View view, String bgColor, float[] radiusArray){
        setViewCorners(view, bgColor, radiusArray, 0, null);
    }

    public static void setViewCorners(@NonNull View view, String bgColor, float radius, int strokeWidth, String strokeColor){
        setViewCorners(view, bgColor, new float[]{radius, radius, radius, radius}, strokeWidth, strokeColor);
    }

    public static void setViewCorners(@NonNull View view, String bgColor, float[] radiusArray, int strokeWidth, String strokeColor){
        if(view == null){
            Logger.w(TAG, "view is null.");
            return;
        }
        GradientDrawable bgDrawable = createCornerDrawable(view.getBackground(), bgColor, radiusArray, strokeWidth, strokeColor);
        if(bgDrawable != null){
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                view.setBackground(bgDrawable);
            }else{
                view.setBackgroundDrawable(bgDrawable);
            }
            view.postInvalidate();
        }
    }
}
