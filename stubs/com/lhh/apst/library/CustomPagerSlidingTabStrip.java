// Stand-in for AdvancedPagerSlidingTabStrip (com.lhh.apst, not served by a registry): its plain text
// tab strip variant; it behaves as AdvancedPagerSlidingTabStrip.
package com.lhh.apst.library;

import android.content.Context;
import android.util.AttributeSet;

public class CustomPagerSlidingTabStrip extends AdvancedPagerSlidingTabStrip {

    public CustomPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
