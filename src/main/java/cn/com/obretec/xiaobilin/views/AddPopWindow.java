/*
 * Popup menu built in code, with a single text entry. A tap on it first closes the popup and then
 * passes the tap to the listener set from outside. It is focusable and closes on outside touches,
 * so a tap elsewhere or the back key dismisses it too. showPopupWindow toggles it open or closed
 * under the given anchor.
 */
package cn.com.obretec.xiaobilin.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;


/**
 * The "+" menu of the contacts screen with one entry, creating a discussion group; its click goes
 * to the listener set with {@link #setOnClickListener(View.OnClickListener)}.
 */
public class AddPopWindow extends PopupWindow {

    private final TextView createGroupView;
    private View.OnClickListener onClickListener;

    public AddPopWindow(Activity context) {
        super(context);
        // Converts the dp sizes below into pixels for this screen.
        float density = context.getResources().getDisplayMetrics().density;
        createGroupView = new TextView(context);
        createGroupView.setText("创建讨论组");
        createGroupView.setTextColor(Color.WHITE);
        createGroupView.setGravity(Gravity.CENTER);
        // 12 dp. For example, at density 2 this gives 24 px of vertical padding and 48 px of
        // horizontal padding.
        int padding = (int) (12 * density);
        createGroupView.setPadding(padding * 2, padding, padding * 2, padding);
        createGroupView.setBackgroundColor(0xFF4C5154);
        createGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu before calling the listener, so the listener can open another
                // screen or popup without this one staying on top.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        setContentView(createGroupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key closes the popup instead of reaching the activity.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable must be set for outside touches to dismiss a PopupWindow on older
        // platform versions. A transparent one keeps the look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    /** Shows the menu below the anchor, or closes it when it is already showing. */
    public void showPopupWindow(View anchor) {
        // Calling it twice on the same anchor opens and then closes the menu.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }
}
