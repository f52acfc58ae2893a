/*
 * Resizes an activity's content view as the soft keyboard appears or hides. It does this by
 * watching global layouts and comparing the visible window frame with the root view height. init
 * must run after the content view is set, because it hooks the first child of android.R.id.content
 * and keeps that child's FrameLayout params for later resizing.
 */
package cn.com.obretec.xiaobilin.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.utils.DensityUtil;

public class KeyBoardListener {
    private View contentView;
    private int lastVisibleHeight;
    private Activity activity;
    private FrameLayout.LayoutParams contentLayoutParams;

    private static KeyBoardListener instance;

    /**
     * Creates a new listener on every call and replaces the stored one, and init must still be
     * called on the new one.
     */
    public  static KeyBoardListener getInstance(Activity activity){
        instance = new KeyBoardListener(activity);
        return instance;
    }

    public KeyBoardListener(Activity activity) {
        this.activity = activity;
    }

    public void init(){
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View childAt = content.getChildAt(0);
        this.contentView = childAt;
        childAt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyBoardListener.this.onLayoutChanged();
            }
        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();//为后期调整布局用
    }

    /**
     * Runs only when the visible height changes. lastVisibleHeight starts at 0, so the first
     * layout always resizes. For example, with root 1920 px and visible 1000 px, the keyboard of
     * 920 px exceeds 480, so the height becomes 1000 plus 30 dp. Once the keyboard hides, the
     * height is 1920 minus 30 dp.
     */
    private void onLayoutChanged(){
        int newVisibleHeight = getVisibleHeight();
        if (this.lastVisibleHeight != newVisibleHeight) {
            int rootHeight = this.contentView.getRootView().getHeight();//获取到activity的根布局高度（包括之前的标题栏高度）
            int keyboardHeight = rootHeight - newVisibleHeight;//键盘高度=根布局高度-新布局高度
            int offset = DensityUtil.dip2px(activity, 30);
            if(keyboardHeight > rootHeight / 4){//虚拟键盘弹出 （屏幕总高度的1/4大小）
                this.contentLayoutParams.height = rootHeight - keyboardHeight + offset;//缩小布局高度
            }else{//隐藏
                this.contentLayoutParams.height = rootHeight  - offset;
            }
            this.contentView.requestLayout();
            this.lastVisibleHeight = newVisibleHeight;
        }
    }

    private int getVisibleHeight(){
        Rect visibleFrame = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(visibleFrame);//底部 - 顶部   就是view的可见高度
        return visibleFrame.bottom - visibleFrame.top;
    }




}
