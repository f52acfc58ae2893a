// Stand-in for AdvancedPagerSlidingTabStrip (com.lhh.apst, not served by a registry): margins, in
// pixels, around a tab icon or a tab's dot.
package com.lhh.apst.library;

public class Margins {
    public final int mLeft;
    public final int mTop;
    public final int mRight;
    public final int mBottom;

    public Margins(int left, int top, int right, int bottom) {
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
    }
}
