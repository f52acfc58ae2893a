// Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): the crop area, an image that
// can be moved and zoomed (GestureCropImageView) under a frame drawn by OverlayView.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {

    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    /**
     * The attributes reach only FrameLayout here; uCrop's UCropView also reads its crop attributes
     * from them to style the image and frame.
     */
    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context, cropImageView);
        cropImageView.setOverlay(overlayView);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
