/*
 * Supplies the poster image a WebView shows for a video before it plays, decoding the app's
 * video_default_icon drawable through the application context so no activity is needed.
 */
package cn.com.obretec.xiaobilin.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebChromeClient;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;

import com.blankj.utilcode.util.LogUtils;

public class MyWebChromeClient extends WebChromeClient {
    /**
     * 为网页视频提供默认封面图，加载失败时使用系统默认
     *
     * @return Bitmap
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // Only exceptions are caught here; the decoded bitmap is returned as is.
        try {
            LogUtils.w("浏览器", "   加载视频默认图片");
            return BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.video_default_icon);
        } catch (Exception e) {
            LogUtils.w("浏览器", "   加载视频默认图片失败,,,,,,,,,,,,,");
            return super.getDefaultVideoPoster();
        }
    }
}
