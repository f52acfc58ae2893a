/*
 * Glide bitmap transformation that first centre-crops the picture to the target size and then
 * rounds each corner by its own radius. updateDiskCacheKey, equals and hashCode are all built from
 * the class ID and the four radii. Because of this, Glide reuses cached results only for
 * transforms with the same corners and keeps different corner sets apart.
 */
package cn.com.obretec.xiaobilin.v2.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops a picture and rounds its corners (radii in pixels:
 * top-left, top-right, bottom-right, bottom-left). The no-argument form rounds all four by 4dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Fixed prefix of the disk cache key. Changing it makes every cached result of this transform
     * unreachable, and they are then redrawn.
     */
    private static final String ID = "cn.com.obretec.xiaobilin.v2.utils.GlideRoundTransform";

    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;

    public GlideRoundTransform() {
        // Uses the system display density. For example, a density of 3.0 gives 3 × 4 = 12 px on
        // every corner.
        this(Resources.getSystem().getDisplayMetrics().density * 4);
    }

    /**
     * Private shortcut that gives all four corners the same radius.
     */
    private GlideRoundTransform(float radius) {
        this(radius, radius, radius, radius);
    }

    public GlideRoundTransform(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so that the rounded corners fall on the final edges of the output.
        // Rounding first would have its corners cut away by the crop.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radii are in pixels of the cropped bitmap, so the same values look smaller on a
        // larger output.
        return TransformationUtils.roundedCorners(pool, cropped, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Four 4-byte floats fill exactly 16 bytes, in the same corner order as the constructor.
        // Two transforms with the corners swapped therefore get different keys.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomRight).putFloat(bottomLeft).array());
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof fails on null.
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return topLeft == other.topLeft && topRight == other.topRight
                && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
    }

    @Override
    public int hashCode() {
        // Equal radii always give equal sums, which keeps the hash consistent with equals. For
        // example, four radii of 12 give 12 + 36 + 84 + 132 = 264, hashed through
        // floatToIntBits(264f). Different corner sets may still share a hash.
        return ID.hashCode() + 31 * Float.floatToIntBits(topLeft + 3 * topRight + 7 * bottomRight + 11 * bottomLeft);
    }
}
