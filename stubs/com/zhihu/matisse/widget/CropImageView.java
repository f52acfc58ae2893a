// Stand-in for Matisse (com.zhihu.android:matisse fork with cropping, not served by Maven Central):
// only the crop frame shape setting that callers pass to SelectionCreator.cropStyle.
package com.zhihu.matisse.widget;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
