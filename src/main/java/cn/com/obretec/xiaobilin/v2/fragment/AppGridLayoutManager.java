/*
 * Grid layout manager whose three constructors pass their arguments straight to GridLayoutManager.
 * Its only change in behaviour is reporting that vertical scrolling is impossible. A RecyclerView
 * using it therefore lays items out in a grid but does not scroll that grid vertically by itself.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class AppGridLayoutManager extends GridLayoutManager {
    //重写父类的构造方法
    public AppGridLayoutManager(Context context, int spanCount){
        super(context,spanCount);
    }
    public AppGridLayoutManager(Context context,
                                int spanCount,
                                int orientation,
                                boolean reverseLayout){
        super(context,spanCount,orientation,reverseLayout);
    }

    public AppGridLayoutManager(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
    }

    //覆写canScrollVertically()方法
    @Override
    public boolean canScrollVertically() {
        // Returning false on every call, whatever the content size or orientation, means the
        // RecyclerView never scrolls vertically by touch or fling.
        return false;//禁止滑动
    }
}
