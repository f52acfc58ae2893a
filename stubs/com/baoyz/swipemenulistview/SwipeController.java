// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): the
// horizontal-drag handling shared by the swipe list views. A sideways drag on a row slides its menu
// open or shut; a touch elsewhere while a menu is open closes it.
package com.baoyz.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

public class SwipeController {

    public interface Host {
        boolean canSwipe(SwipeMenuLayout row);

        /** hands an event to the list's own handling */
        boolean superDispatch(MotionEvent ev);
    }

    private static final int NONE = 0, SWIPING = 1, SWALLOW = 2;

    private final AbsListView list;
    private final Host host;
    private final int slop;
    private int state = NONE;
    private float downX, downY;
    private int startOffset;
    private SwipeMenuLayout touched;
    private SwipeMenuLayout opened;

    public SwipeController(AbsListView list, Host host) {
        this.list = list;
        this.host = host;
        this.slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    public boolean dispatch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = NONE;
                downX = ev.getX();
                downY = ev.getY();
                touched = rowAt((int) ev.getX(), (int) ev.getY());
                if (opened != null && opened.isOpen()) {
                    boolean onMenu = touched == opened && ev.getX() >= opened.getWidth() - opened.getOffset();
                    if (!onMenu) {
                        opened.smoothClose();
                        opened = null;
                        state = SWALLOW;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == SWALLOW) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (state == NONE && touched != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)
                        && touched.hasMenu() && host.canSwipe(touched)) {
                    state = SWIPING;
                    startOffset = touched.getOffset();
                    downX = ev.getX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    host.superDispatch(cancel);
                    cancel.recycle();
                    list.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                if (state == SWIPING) {
                    touched.setOffset(startOffset - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == SWALLOW) {
                    state = NONE;
                    return true;
                }
                if (state == SWIPING) {
                    state = NONE;
                    if (touched.getOffset() > touched.getMenuWidth() / 2) {
                        touched.smoothOpen();
                        opened = touched;
                    } else {
                        touched.smoothClose();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return state != NONE;
    }

    /** Opens the menu of the row shown at a flat list position. */
    public void open(int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            SwipeMenuLayout row = (SwipeMenuLayout) child;
            if (row.hasMenu() && host.canSwipe(row)) {
                if (opened != null && opened != row) {
                    opened.smoothClose();
                }
                row.smoothOpen();
                opened = row;
            }
        }
    }

    public void closeMenu(SwipeMenuLayout row) {
        row.smoothClose();
        if (opened == row) {
            opened = null;
        }
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int pos = list.pointToPosition(x, y);
        if (pos == AbsListView.INVALID_POSITION) {
            return null;
        }
        View child = list.getChildAt(pos - list.getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }
}
