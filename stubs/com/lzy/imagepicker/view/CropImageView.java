// Stand-in for ImagePicker (com.lzy.imagepicker, not served by Maven Central): only the crop frame
// shape setting that callers hand to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
