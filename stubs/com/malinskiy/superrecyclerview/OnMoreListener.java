// Stand-in for SuperRecyclerView (com.malinskiy:superrecyclerview; the Maven Central AAR is built on
// the old support library, which this AndroidX app cannot link): asked for more items when the list
// is scrolled near its end.
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
