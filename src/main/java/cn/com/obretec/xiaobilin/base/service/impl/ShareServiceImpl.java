/*
 * Opens a share board in an activity that offers four platforms, and when one is tapped shares
 * either a web link with a thumbnail or a bitmap image to that platform. Both share methods post
 * their work to the activity's UI thread. Both report results through one WeakShareListener kept
 * in the shareListener field. The singleton shares that field across calls and rebuilds it when
 * the activity or the caller's listener changes. That wrapper forwards each event to the caller
 * and also shows a toast for most platforms.
 */
package cn.com.obretec.xiaobilin.base.service.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.service.IShareService;
import cn.com.obretec.xiaobilin.base.service.listeners.IShareListener;
import cn.com.obretec.xiaobilin.utils.MBase64;

import com.blankj.utilcode.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ShareServiceImpl implements IShareService {

    private static final String LOG_TAG = ShareServiceImpl.class.getSimpleName();

    /**
     * Created eagerly; with the private constructor, getInstance always returns this one object,
     * so every caller shares the shareListener field.
     */
    private static ShareServiceImpl INSTANCE = new ShareServiceImpl();

    private ShareServiceImpl() {
    }

    public static IShareService getInstance() {
        return INSTANCE;
    }

    @Override
    public void share(final Activity activity,  final String shareUrl, final String title, final String imageUrl, final String description, String shareText, IShareListener listener) {
        // A null activity ends the call before the listener field is touched, so no board opens
        // and no callback fires.
        if (activity == null) {
            LogUtils.w(LOG_TAG, "activity is null,can not share.");
            return;
        }
        // Reused only while it still holds the activity and the listener of the current share call.
        if (shareListener == null || ((WeakShareListener) shareListener).activityRef.get() != activity
                || ((WeakShareListener) shareListener).listener != listener) {
            shareListener = new WeakShareListener(activity, listener);
        }
        // An empty link returns with only a log warning; the listener field has already been
        // updated by this point.
        if (TextUtils.isEmpty(shareUrl)) {
            LogUtils.w(LOG_TAG, "link is empty,can not share.");
            return;
        }
        activity.getApplicationContext();
        // The image is built and the board opened on the UI thread, so share may be called from a
        // background thread. The parameters are final so the runnable and board callback can
        // capture them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An http or https URL is loaded as a remote image, and a string containing
                // "base64," is decoded from the text after that marker. An empty string, a string
                // without the marker, or a decode failure falls back to the launcher icon, so
                // image is never null below.
                UMImage image = null;
                if(!TextUtils.isEmpty(imageUrl)) {
                    if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                        image = new UMImage(activity, imageUrl);
                    } else {
                        // For "data:image/png;base64,AAAA", pos is 15, and pos + 7 skips the seven
                        // characters of "base64,", so decoding starts at index 22.
                        int pos = imageUrl.indexOf("base64,");
                        if(pos!=-1) {
                            try{
                                byte[] bytes = MBase64.decode(imageUrl.substring(pos+7));
                                image = new UMImage(activity, bytes);
                            }catch (Exception e){
                                LogUtils.w(e);
                                image = new UMImage(activity, R.drawable.ic_launcher);
                            }
                        } else {
                            image = new UMImage(activity, R.drawable.ic_launcher);
                        }
                    }
                } else {
                    image = new UMImage(activity, R.drawable.ic_launcher);
                }

                final UMImage finalThumb = image;

                image.compressStyle = UMImage.CompressStyle.SCALE;

                // Only these four platforms appear on the board; nothing is shared until the user
                // taps one.
                new ShareAction(activity)
                        .setDisplayList( SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                // The web media is built on each tap. The callback is the
                                // shareListener field as it stands at tap time, not when the board
                                // opened.
                                UMWeb web = new UMWeb(shareUrl);
                                web.setTitle(title);
                                web.setThumb(finalThumb);
                                web.setDescription(description);
                                new ShareAction(activity).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();


                            }
                        }).open();
            }
        });

    }

    @Override
    public void share(Activity activity, Bitmap png, IShareListener listener) {

        activity.getApplicationContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Both objects wrap the same bitmap with SCALE compression; the second is set as
                // the first's thumbnail and is the media sent on a tap.
                UMImage image = new UMImage(activity, png);
                UMImage thumb =  new UMImage(activity, png);

                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(thumb);
                thumb.compressStyle = UMImage.CompressStyle.SCALE;

                // This uses the same reuse rule as the link share, but here it runs inside the
                // UI-thread runnable. A new wrapper replaces the field whenever the activity or
                // listener differs by reference.
                if (shareListener == null || ((WeakShareListener) shareListener).activityRef.get() != activity
                        || ((WeakShareListener) shareListener).listener != listener) {
                    shareListener = new WeakShareListener(activity, listener);
                }

                new ShareAction(activity)
                        .setDisplayList( SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                                new ShareAction(activity).withMedia(thumb)
                                        .setPlatform(share_media)
                                        .setCallback(shareListener)
                                        .share();

                            }
                        }).open();
            }
        });

    }

    /**
     * Holds one wrapper at a time for the whole singleton, so a newer share call replaces the one
     * an already open board will report through.
     */
    private UMShareListener shareListener;

    /**
     * Holds the activity weakly so a pending share does not keep a finished activity alive, and
     * passes each result on to the caller's listener, when one is given.
     */
    private static class WeakShareListener implements UMShareListener {
        private WeakShareListener(Activity activity, IShareListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
        }

        /**
         * Both fields are compared by reference in the share methods to decide whether this
         * wrapper can be reused.
         */
        private WeakReference<Activity> activityRef;
        private IShareListener listener;

        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (listener != null) listener.onStart(platform);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (listener != null) listener.onResult(platform);
            // WEIXIN_FAVORITE is matched by enum name and gets a favorite-saved toast instead of
            // the share-success one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // These eleven platforms get no success toast; the caller's listener was still
                // notified above.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (listener != null) listener.onError(platform, t);
            // The same eleven-platform exclusion as onResult applies; the failure toast appends
            // the throwable's localized message.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activityRef.get(), platform + " 分享失败啦," + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) listener.onCancel(platform);
            // Cancellation shows a toast for every platform, with no exclusion list.
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
