// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): a
// ListView whose rows show menu buttons when swiped left or opened with smoothOpenMenu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true keeps the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface SwipeCheckListener {
        boolean isCanSwipe(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SwipeCheckListener swipeCheckListener;
    private final SwipeController controller;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new SwipeController(this, new SwipeController.Host() {
            @Override
            public boolean canSwipe(SwipeMenuLayout row) {
                return swipeCheckListener == null || swipeCheckListener.isCanSwipe(row.position);
            }

            @Override
            public boolean superDispatch(MotionEvent ev) {
                return SwipeMenuListView.super.dispatchTouchEvent(ev);
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeCheckListener(SwipeCheckListener listener) {
        this.swipeCheckListener = listener;
    }

    public void smoothOpenMenu(int position) {
        controller.open(position);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (controller.dispatch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout old = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View oldContent = old == null ? null : old.getContentView();
            View view;
            boolean reusable;
            if (inner instanceof BaseSwipeListAdapter) {
                ContentViewWrapper w = ((BaseSwipeListAdapter) inner).getViewAndReusable(position, oldContent, parent);
                view = w.getView();
                reusable = w.isReUsable();
            } else {
                view = inner.getView(position, oldContent, parent);
                reusable = true;
            }
            SwipeMenuLayout row;
            if (old != null && reusable && view == oldContent) {
                row = old;
                row.closeImmediately();
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    // The menu reaches create without the row's view type in this stub, unlike
                    // SwipeMenuListView, which first sets it from getItemViewType so one creator
                    // can build a different menu for each type.
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(view, menu, new SwipeMenuLayout.OnMenuClick() {
                    @Override
                    public void onMenuClick(SwipeMenuLayout r, int index) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(r.position, r.getMenu(), index);
                        if (!keepOpen) {
                            controller.closeMenu(r);
                        }
                    }
                });
            }
            row.position = position;
            return row;
        }
    }
}
