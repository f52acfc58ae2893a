package com.zalbera.imsdk.imkit.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Interface for classes that decode regions of an image.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context the context to use.
     * @param uri     the URI of the image to decode.
     * @return the dimensions of the image.
     * @throws Exception if an error occurs.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image with the given sample size.
     *
     * @param sRect      the target region of the image to decode.
     * @param sampleSize the downsampling to apply during decode.
     * @return a bitmap containing the decoded region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return true if the decoder is ready to decode regions.
     */
    boolean isReady();

    /**
     * Release any resources held by the decoder.
     */
    void recycle();
}
