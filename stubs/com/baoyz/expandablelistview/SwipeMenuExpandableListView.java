// Stand-in for SwipeMenuExpandableListView (com.baoyz.expandablelistview, not served by Maven
// Central): an ExpandableListView whose group and child rows show menu buttons when swiped left or
// opened with smoothOpenMenu.
package com.baoyz.expandablelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baoyz.swipemenulistview.ContentViewWrapper;
import com.baoyz.swipemenulistview.SwipeController;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuLayout;

public class SwipeMenuExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListenerForExpandable {
        /** childPosition is -1 for a group row; true keeps the menu open */
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable onMenuItemClickListener;
    private ExpandableListAdapter innerAdapter;
    private final SwipeController controller;

    public SwipeMenuExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new SwipeController(this, new SwipeController.Host() {
            @Override
            public boolean canSwipe(SwipeMenuLayout row) {
                if (!(innerAdapter instanceof BaseSwipeMenuExpandableListAdapter)) {
                    return true;
                }
                BaseSwipeMenuExpandableListAdapter a = (BaseSwipeMenuExpandableListAdapter) innerAdapter;
                return row.childPosition < 0 ? a.isGroupSwipable(row.position) : a.isChildSwipable(row.position, row.childPosition);
            }

            @Override
            public boolean superDispatch(MotionEvent ev) {
                return SwipeMenuExpandableListView.super.dispatchTouchEvent(ev);
            }
        });
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        this.onMenuItemClickListener = listener;
    }

    /** Opens the menu of the row at a flat list position. */
    public void smoothOpenMenu(int position) {
        controller.open(position);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        innerAdapter = adapter;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (controller.dispatch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout wrap(View convertView, ContentViewWrapper w, View oldContent, boolean group) {
        SwipeMenuLayout old = (SwipeMenuLayout) convertView;
        if (old != null && w.isReUsable() && w.getView() == oldContent) {
            old.closeImmediately();
            return old;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        if (menuCreator != null) {
            if (group) {
                menuCreator.createGroup(menu);
            } else {
                menuCreator.createChild(menu);
            }
        }
        return new SwipeMenuLayout(w.getView(), menu, new SwipeMenuLayout.OnMenuClick() {
            @Override
            public void onMenuClick(SwipeMenuLayout r, int index) {
                boolean keepOpen = onMenuItemClickListener != null
                        && onMenuItemClickListener.onMenuItemClick(r.position, r.childPosition, r.getMenu(), index);
                if (!keepOpen) {
                    controller.closeMenu(r);
                }
            }
        });
    }

    private class MenuAdapter extends BaseExpandableListAdapter {
        private final ExpandableListAdapter inner;

        MenuAdapter(ExpandableListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public int getGroupCount() {
            return inner.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return inner.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inner.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return inner.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return inner.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return inner.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return inner.isChildSelectable(groupPosition, childPosition);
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
        public void onGroupExpanded(int groupPosition) {
            inner.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            inner.onGroupCollapsed(groupPosition);
        }

        @Override
        public int getGroupTypeCount() {
            return inner instanceof BaseExpandableListAdapter ? ((BaseExpandableListAdapter) inner).getGroupTypeCount() : 1;
        }

        @Override
        public int getGroupType(int groupPosition) {
            return inner instanceof BaseExpandableListAdapter ? ((BaseExpandableListAdapter) inner).getGroupType(groupPosition) : 0;
        }

        @Override
        public int getChildTypeCount() {
            return inner instanceof BaseExpandableListAdapter ? ((BaseExpandableListAdapter) inner).getChildTypeCount() : 1;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return inner instanceof BaseExpandableListAdapter ? ((BaseExpandableListAdapter) inner).getChildType(groupPosition, childPosition) : 0;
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View oldContent = convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView() : null;
            ContentViewWrapper w;
            if (inner instanceof BaseSwipeMenuExpandableListAdapter) {
                w = ((BaseSwipeMenuExpandableListAdapter) inner).getGroupViewAndReUsable(groupPosition, isExpanded, oldContent, parent);
            } else {
                View v = inner.getGroupView(groupPosition, isExpanded, oldContent, parent);
                w = new ContentViewWrapper(v, true);
            }
            SwipeMenuLayout row = wrap(convertView instanceof SwipeMenuLayout ? convertView : null, w, oldContent, true);
            row.position = groupPosition;
            row.childPosition = -1;
            return row;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View oldContent = convertView instanceof SwipeMenuLayout ? ((SwipeMenuLayout) convertView).getContentView() : null;
            ContentViewWrapper w;
            if (inner instanceof BaseSwipeMenuExpandableListAdapter) {
                w = ((BaseSwipeMenuExpandableListAdapter) inner).getChildViewAndReUsable(groupPosition, childPosition, isLastChild, oldContent, parent);
            } else {
                View v = inner.getChildView(groupPosition, childPosition, isLastChild, oldContent, parent);
                w = new ContentViewWrapper(v, true);
            }
            SwipeMenuLayout row = wrap(convertView instanceof SwipeMenuLayout ? convertView : null, w, oldContent, false);
            row.position = groupPosition;
            row.childPosition = childPosition;
            return row;
        }
    }
}
