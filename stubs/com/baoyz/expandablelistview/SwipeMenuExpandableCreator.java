// Stand-in for SwipeMenuExpandableListView (com.baoyz.expandablelistview, not served by Maven
// Central): fills the swipe menus of group rows and of child rows.
package com.baoyz.expandablelistview;

import com.baoyz.swipemenulistview.SwipeMenu;

public interface SwipeMenuExpandableCreator {
    void createGroup(SwipeMenu menu);

    void createChild(SwipeMenu menu);
}
