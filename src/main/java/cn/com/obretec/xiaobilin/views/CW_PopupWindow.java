/*
 * PopupWindow that takes a ready-made content view and adds dismissal on outside touch. Its
 * setText searches the content view depth-first for the first TextView and changes only that one.
 */
package cn.com.obretec.xiaobilin.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A PopupWindow that closes on a touch outside it and can show a message in its content's text
 * view ({@link #setText(String)}).
 */
public class CW_PopupWindow extends PopupWindow {

    public CW_PopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // A background drawable must be set for setOutsideTouchable to close the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Puts the text into the content view if it is a TextView, else into its first TextView.
     */
    public void setText(String text) {
        // If the content holds no TextView, the call does nothing.
        TextView textView = findTextView(getContentView());
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Searches depth-first in child order, so with several TextViews the first one reached in
     * layout order is chosen.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
