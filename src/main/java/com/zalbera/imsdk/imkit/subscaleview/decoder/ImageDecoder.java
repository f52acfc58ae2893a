package com.zalbera.imsdk.imkit.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for classes that decode a whole image into a bitmap.
 */
public interface ImageDecoder {
    /**
     * Decode an image.
     *
     * @param context the context to use.
     * @param uri     the URI of the image to decode.
     * @return the decoded bitmap.
     * @throws Exception if an error occurs.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
