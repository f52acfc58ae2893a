// Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): shows an image under a crop
// frame; the image can be dragged and pinch-zoomed (when scaling is on), turned in code with
// postRotate, and the part inside the frame saved to the output Uri with cropAndSaveImage. Rotation
// by gesture is not offered.
package com.yalantis.ucrop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {

    private static final int MAX_DECODE_SIDE = 2048;
    private static final float MAX_ZOOM = 10f;

    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final float framePadding;
    private Bitmap bitmap;
    private Uri outputUri;
    private float angle;
    private float targetAspectRatio;
    private boolean scaleEnabled = true;
    private OverlayView overlay;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector moveDetector;

    public GestureCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        framePadding = 16 * context.getResources().getDisplayMetrics().density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (getCurrentScale() * factor > getMinScale() * MAX_ZOOM) {
                    factor = getMinScale() * MAX_ZOOM / getCurrentScale();
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        moveDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    void setOverlay(OverlayView overlay) {
        this.overlay = overlay;
    }

    public void setRotateEnabled(boolean enabled) {
        // rotation happens only through postRotate in this stand-in
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Loads the image to crop; the crop is later written to outputUri. */
    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) throws IOException {
        this.outputUri = outputUri;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(imageUri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_DECODE_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = open(imageUri)) {
            decoded = BitmapFactory.decodeStream(in, null, opts);
        }
        if (decoded == null) {
            throw new IOException("cannot decode " + imageUri);
        }
        bitmap = decoded;
        angle = 0;
        setImageBitmap(bitmap);
        if (getWidth() > 0) {
            resetCropRect();
            placeImage();
        }
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            resetCropRect();
            placeImage();
        }
    }

    RectF getCropRect() {
        return cropRect;
    }

    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (overlay != null) {
            overlay.invalidate();
        }
    }

    /** Width/height ratio of the crop frame; 0 means the image's own ratio. */
    public void setTargetAspectRatio(float ratio) {
        this.targetAspectRatio = ratio;
        if (getWidth() > 0 && bitmap != null) {
            resetCropRect();
        }
    }

    public float getCurrentAngle() {
        return angle;
    }

    public float getCurrentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    /** The smallest scale at which the image still covers the crop frame. */
    public float getMinScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 1f;
        }
        boolean turned = Math.round(Math.abs(angle) / 90f) % 2 == 1;
        float w = turned ? bitmap.getHeight() : bitmap.getWidth();
        float h = turned ? bitmap.getWidth() : bitmap.getHeight();
        return Math.max(cropRect.width() / w, cropRect.height() / h);
    }

    public void postRotate(float degrees) {
        matrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        angle = (angle + degrees) % 360;
        if (angle > 180) {
            angle -= 360;
        } else if (angle <= -180) {
            angle += 360;
        }
        setImageMatrix(matrix);
    }

    /** Zooms to the given scale around the crop frame's centre. */
    public void zoomInImage(float scale) {
        // No upper bound is checked here; uCrop's zoomInImage does nothing when the scale is above
        // its maximum.
        float current = getCurrentScale();
        if (current > 0) {
            float factor = scale / current;
            matrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
            setImageMatrix(matrix);
        }
    }

    /** Scales and moves the image so that it covers the whole crop frame. */
    public void setImageToWrapCropBounds() {
        // The image jumps into place at once; uCrop's CropImageView animates this move by default.
        if (bitmap == null) {
            return;
        }
        float min = getMinScale();
        if (getCurrentScale() < min) {
            zoomInImage(min);
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > cropRect.left) {
            dx = cropRect.left - shown.left;
        } else if (shown.right < cropRect.right) {
            dx = cropRect.right - shown.right;
        }
        if (shown.top > cropRect.top) {
            dy = cropRect.top - shown.top;
        } else if (shown.bottom < cropRect.bottom) {
            dy = cropRect.bottom - shown.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** Writes the part of the image inside the crop frame to the output Uri. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        // Runs on the calling thread, so the callback has already fired when this returns; uCrop
        // crops in a background task and works from the original image file, not from the
        // downsampled bitmap on screen.
        if (bitmap == null || outputUri == null || cropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("no image or output to crop"));
            return;
        }
        try {
            float scale = getCurrentScale();
            int outW = Math.max(1, Math.round(cropRect.width() / scale));
            int outH = Math.max(1, Math.round(cropRect.height() / scale));
            Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.scale(1f / scale, 1f / scale);
            canvas.translate(-cropRect.left, -cropRect.top);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            try (OutputStream os = "file".equals(outputUri.getScheme())
                    ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri)) {
                if (os == null) {
                    throw new IOException("cannot write " + outputUri);
                }
                out.compress(format, quality, os);
            }
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF inImage = new RectF(cropRect);
            inverse.mapRect(inImage);
            callback.onBitmapCropped(outputUri, Math.round(inImage.left), Math.round(inImage.top), outW, outH);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no double-tap zoom here, unlike uCrop's GestureCropImageView, which zooms in
        // steps on a double tap.
        if (bitmap == null) {
            return false;
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        moveDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    private void resetCropRect() {
        float availW = getWidth() - 2 * framePadding;
        float availH = getHeight() - 2 * framePadding;
        if (availW <= 0 || availH <= 0) {
            return;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : bitmap.getWidth() / (float) bitmap.getHeight();
        float w = availW;
        float h = w / ratio;
        if (h > availH) {
            h = availH;
            w = h * ratio;
        }
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        setCropRect(new RectF(left, top, left + w, top + h));
    }

    private void placeImage() {
        matrix.reset();
        float s = getMinScale();
        matrix.postScale(s, s);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * s / 2f, cropRect.centerY() - bitmap.getHeight() * s / 2f);
        angle = 0;
        setImageMatrix(matrix);
    }
}
