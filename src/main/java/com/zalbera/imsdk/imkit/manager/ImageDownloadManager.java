package com.zalbera.imsdk.imkit.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbera.imsdk.imkit.plugin.image.AlbumBitmapCacheHelper;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;

/**
 * 图片消息的显示：有本地文件用本地文件，随消息带来的 base64 直接解码，否则按远程地址下载（相对地址拼上文件服务器前缀）。
 */
public class ImageDownloadManager {

    private static final int THUMB_SIDE = 360;
    private static ImageDownloadManager sInstance;

    private final Context context;

    private ImageDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new ImageDownloadManager(context);
        }
    }

    public static ImageDownloadManager getInstance() {
        return sInstance;
    }

    public void display(ImageView view, String key, ImageMessage image) {
        Uri local = image.getLocalUri();
        if (local != null && !TextUtils.isEmpty(local.getPath()) && new java.io.File(local.getPath()).exists()) {
            Glide.with(context).load(local).into(view);
            return;
        }
        if (!TextUtils.isEmpty(image.getBase64())) {
            byte[] data;
            try {
                data = Base64.decode(image.getBase64(), Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                data = null;
            }
            Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(key, data, THUMB_SIDE);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return;
            }
        }
        Uri remote = image.getRemoteUri();
        if (remote != null && !TextUtils.isEmpty(remote.toString())) {
            String url = remote.isAbsolute() ? remote.toString() : TeewonContext.DOWNLOAD_IMAGE_URL_PREFIX + remote;
            Glide.with(context).load(url).into(view);
        }
    }
}
