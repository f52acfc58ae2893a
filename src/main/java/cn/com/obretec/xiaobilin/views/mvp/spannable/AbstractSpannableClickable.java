/*
 * Styles clickable names. The colour is looked up in the application context's resources each time
 * the span's paint is updated, so no view context is needed.
 */
package cn.com.obretec.xiaobilin.views.mvp.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;

/**
 * A clickable user name in the like and comment lists: drawn in the name colour, without the
 * underline of a plain ClickableSpan. Subclasses say what a click does.
 */
public abstract class AbstractSpannableClickable extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(MyApplication.getAppContext().getResources().getColor(R.color.name_selector_color));
        ds.setUnderlineText(false);
    }
}
