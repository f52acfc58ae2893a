/*
 * Popup menu built in code, with one white text row per title, up to six. A row remembers its
 * position as a MENUITEM and its title. When tapped, it closes the menu and then reports both to
 * the listener. showLocation finds the anchor by id in the activity given to the constructor.
 */
package cn.com.obretec.xiaobilin.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down menu of text entries shown under a view of the activity
 * ({@link #showLocation(int)}). A tap closes it and reports the entry and its title.
 */
public class CWPopupMenu extends PopupWindow {

    /** Entries by position: ITEM1 is the first title, ITEM2 the second, and so on. */
    public enum MENUITEM {
        /**
         * Only six values exist, which caps the number of rows.
         */
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6
    }

    /** Tap on an entry. */
    public interface OnItemClickListener {
        void onClick(MENUITEM item, String title);
    }

    /**
     * Kept so that showLocation can look up the anchor view by id.
     */
    private final Activity activity;
    private OnItemClickListener onItemClickListener;

    public CWPopupMenu(Activity activity, String[] titles) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFF4C5154);
        int padding = (int) (12 * density);
        // Extra titles are dropped without notice. For example, eight titles give six rows, ITEM1
        // to ITEM6.
        for (int i = 0; i < titles.length && i < MENUITEM.values().length; i++) {
            // Captured per row, so each click reports its own position and title.
            final MENUITEM item = MENUITEM.values()[i];
            final String title = titles[i];
            TextView entry = new TextView(activity);
            entry.setText(title);
            entry.setTextColor(Color.WHITE);
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before reporting, so the listener can open another popup.
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(item, title);
                    }
                }
            });
            content.addView(entry);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set: the back key or a tap outside
        // closes the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the menu under the activity's view with this id. */
    public void showLocation(int viewId) {
        // A missing id or a view that is not there yet gives null, and the menu then just does not
        // appear.
        View anchor = activity.findViewById(viewId);
        if (anchor != null) {
            showAsDropDown(anchor, 0, 0);
        }
    }
}
