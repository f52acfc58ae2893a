/*
 * Builds a two-button horizontal menu in code and shows it as a focusable popup. refreshTitles
 * copies the titles of items 0 and 1 onto the two buttons. It runs at construction, in update and
 * before each show, so a caller can edit the list from getmActionItems and the change appears the
 * next time the menu opens. A tap dismisses the popup first, then reports the item and its index.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ActionItem;

import java.util.ArrayList;

/**
 * The small menu beside a class-circle item with "like" (item 0) and "comment" (item 1). The like
 * item's title tells whether the user already liked it; callers change it before showing the menu.
 */
public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {

    /** Tap on a menu item. */
    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * The order matters: index 0 is the like button and index 1 the comment button, both in
     * refreshTitles and in onClick.
     */
    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private final TextView digBtn;
    private final TextView commentBtn;
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xFF4C5154);
        // Base padding of 10 dp in pixels, truncated; buttons use twice this sideways, e.g. 30 and
        // 60 px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        digBtn = createButton(context, padding);
        commentBtn = createButton(context, padding);
        content.addView(digBtn);
        content.addView(commentBtn);
        digBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);

        mActionItems.add(new ActionItem(context.getString(R.string.zan)));
        mActionItems.add(new ActionItem(context.getString(R.string.pinlun)));

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshTitles();
    }

    private static TextView createButton(Context context, int padding) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        return button;
    }

    private void refreshTitles() {
        digBtn.setText(mActionItems.get(0).mTitle);
        commentBtn.setText(mActionItems.get(1).mTitle);
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void update() {
        refreshTitles();
        super.update();
    }

    /**
     * Shows the menu to the left of the anchor (the item's "..." button), centred on it vertically.
     */
    public void showPopupWindow(View anchor) {
        refreshTitles();
        // The popup is not laid out yet, so it is measured without constraints to learn its size
        // before its position is chosen.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's right edge meets the anchor's left edge. With the anchor at y 500, anchor
        // height 60 and popup height 100, the top is 500 + (60 - 100) / 2 = 480.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - width,
                location[1] + (anchor.getHeight() - height) / 2);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than the like button counts as the comment button.
        int position = v == digBtn ? 0 : 1;
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mActionItems.get(position), position);
        }
    }
}
