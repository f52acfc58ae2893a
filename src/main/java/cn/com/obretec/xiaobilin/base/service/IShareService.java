/*
 * Declares sharing of either a web link with title, thumbnail and description, or a bitmap, from
 * an activity, with results reported to an IShareListener.
 */
package cn.com.obretec.xiaobilin.base.service;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.com.obretec.xiaobilin.base.service.listeners.IShareListener;

public interface IShareService {
    void share(Activity activity,  String shareUrl, String title, String thumbUrl, String description, String shareText, IShareListener listener);
    void share(Activity activity, Bitmap png, IShareListener listener);
}
