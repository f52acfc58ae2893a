/*
 * Subclasses the WebView from com.tencent.smtt.sdk with only the three standard view constructors,
 * each passing straight to super, so it can be created in code or inflated from XML.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(context);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
