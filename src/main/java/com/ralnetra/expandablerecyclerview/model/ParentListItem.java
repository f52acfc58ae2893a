package com.ralnetra.expandablerecyclerview.model;

import java.util.List;

/**
 * Supplies the child list and the initial expanded state for one parent row.
 */
public interface ParentListItem {

    /**
     * Method should return the list of {@code Object}s to be used as the children of a parent item
     * @return The List of child objects
     */
    List<?> getChildItemList();

    /**
     * Method should return if a parent item should be initially expanded
     */
    boolean isInitiallyExpanded();
}
