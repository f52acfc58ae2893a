/*
 * Pairs a ParentListItem with its own current expanded flag, passing child-list and
 * initial-expansion queries through to the wrapped item.
 */
package com.ralnetra.expandablerecyclerview.model;

import java.util.List;

public class ParentWrapper {

    private ParentListItem mParentListItem;
    private boolean mExpanded;

    public ParentWrapper(ParentListItem parentListItem) {
        mParentListItem = parentListItem;
        // Starts collapsed even when the item reports isInitiallyExpanded, so callers have to
        // apply that flag through setExpanded.
        mExpanded = false;
    }

    public List<?> getChildItemList() {
        return mParentListItem.getChildItemList();
    }

    public ParentListItem getParentListItem() {
        return mParentListItem;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean isInitiallyExpanded() {
        return mParentListItem.isInitiallyExpanded();
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public void setParentListItem(ParentListItem parentListItem) {
        mParentListItem = parentListItem;
    }
}
