// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): a list
// row holding the adapter's content view with its menu buttons beside it, off screen to the right;
// the row slides left to show them.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuLayout extends ViewGroup {

    public interface OnMenuClick {
        void onMenuClick(SwipeMenuLayout row, int index);
    }

    private View content;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private int offset;
    private ValueAnimator animator;
    /** adapter position, or group position in an expandable list */
    public int position;
    /** child position in an expandable list, -1 for a group row */
    public int childPosition = -1;

    public SwipeMenuLayout(View content, SwipeMenu menu, final OnMenuClick listener) {
        super(content.getContext());
        this.menu = menu;
        setContent(content);
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setGravity(Gravity.CENTER);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                title.setTextColor(item.getTitleColor());
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick(SwipeMenuLayout.this, index);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
    }

    public View getContentView() {
        return content;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    /** Puts a new content view in place of the old one. */
    public void setContent(View view) {
        if (content == view) {
            return;
        }
        if (content != null) {
            removeView(content);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content = view;
        addView(view, 0);
    }

    public boolean hasMenu() {
        return !menu.getMenuItems().isEmpty();
    }

    public int getMenuWidth() {
        int w = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isOpen() {
        return offset > 0;
    }

    public void setOffset(int value) {
        int clamped = Math.max(0, Math.min(value, getMenuWidth()));
        if (clamped != offset) {
            offset = clamped;
            requestLayout();
            invalidate();
        }
    }

    public void smoothOpen() {
        animateTo(getMenuWidth());
    }

    public void smoothClose() {
        animateTo(0);
    }

    public void closeImmediately() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = content.getLayoutParams();
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * The menu is always placed to the right of the content and shown by sliding the row left,
     * since setOffset keeps offset between zero and the menu width. In the library,
     * setSwipeDirection on the list can put the menu on the left instead, and this stub has no way
     * to do that.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        content.layout(-offset, 0, w - offset, h);
        menuView.layout(w - offset, 0, w - offset + menuView.getMeasuredWidth(), h);
    }
}
