/*
 * Builds a full-screen focusable popup from the wode_dongtai_popupwindow layout. It routes the
 * five buttons to one caller listener and dismisses itself on a tap above pop_layout.
 */
package cn.com.obretec.xiaobilin.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.com.obretec.xiaobilin.R;

/**
 * Bottom menu of "my posts": new picture post, new video post, likes received, comments received,
 * cancel. Every button's click goes to the given listener, which tells them apart by id.
 */
public class WodeDongtaiPopupWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public WodeDongtaiPopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        // Inflated without a parent, so the root's layout params are not applied; the popup sets
        // its own size below.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.wode_dongtai_popupwindow, null);
        int[] buttons = {R.id.sendBtn, R.id.sendVideoBtn, R.id.dianzanBtn, R.id.pinlunBtn, R.id.cancelBtn};
        for (int id : buttons) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input, including back, while shown.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Half-transparent black fills the window behind the content view.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // A tap on the dimmed area above the buttons closes the menu.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on each touch, since the panel's position is only known after layout.
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                // Button clicks go to the caller only; the popup closes itself on nothing but the
                // tap above the panel.
                return true;
            }
        });
    }
}
