/*
 * Forwards each scroll change of the web view to the one ScrollInterface set with
 * setOnCustomScroolChangeListener. l and t are the new horizontal and vertical scroll offsets, and
 * oldl and oldt the previous ones.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.util.AttributeSet;

import im.delight.android.webview.AdvancedWebView;

/**
 * The article web view that tells a listener when its content scrolls (e.g. to notice the end of
 * the article).
 */
public class ScrollListenerWebView extends AdvancedWebView {

    /** Told the new and old scroll position. */
    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollInterface scrollInterface;

    public ScrollListenerWebView(Context context) {
        super(context);
    }

    public ScrollListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The web view's own handling runs first, so the listener sees the scroll after it has
        // taken place.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}
