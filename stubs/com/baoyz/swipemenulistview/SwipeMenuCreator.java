// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): fills the
// menu that each new row gets.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
