// Stand-in for Umeng share media (UMImage): holds the image a share would carry (a URL, bytes, a
// resource id, a bitmap or a file) and its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE
    }

    /**
     * Nothing in this stub reads compressStyle or shrinks the image, whereas Umeng's UMImage
     * compresses the image by this style before sharing.
     */
    public CompressStyle compressStyle;

    private final Object source;
    private UMImage thumb;

    private UMImage(Object source) {
        this.source = source;
    }

    public UMImage(Context context, String imageUrl) {
        this((Object) imageUrl);
    }

    public UMImage(Context context, byte[] imageBytes) {
        this((Object) imageBytes);
    }

    public UMImage(Context context, int resourceId) {
        this((Object) resourceId);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this((Object) bitmap);
    }

    public UMImage(Context context, File file) {
        this((Object) file);
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
