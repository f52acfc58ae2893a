/*
 * The constructor stores the content view, its context and the list before any hook runs, so every
 * hook can use them.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup window that shows a list of T. Subclasses find their views in the content view
 * (findViewById), then wire them up; the construction order is beforeInitWeNeedSomeParams (only
 * when extra params are given), initViews, initEvents, init. A touch outside the popup closes it.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    protected View mContentView;
    protected Context context;
    protected List<T> mDatas;

    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable,
                                      List<T> mDatas, Object... params) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        // Kept by reference, so later changes the caller makes to the list are visible here.
        this.mDatas = mDatas;
        // Params arrive before initViews, so the views can depend on them.
        if (params != null && params.length > 0) {
            beforeInitWeNeedSomeParams(params);
        }
        // A background, even a transparent one, is what lets the popup receive outside touches and
        // be dismissed on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks run inside the superclass constructor, so a subclass's own field
        // initializers have not run yet and such fields are still null or zero.
        initViews();
        initEvents();
        init();
    }

    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
