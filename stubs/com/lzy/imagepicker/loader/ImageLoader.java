// Stand-in for ImagePicker (com.lzy.imagepicker, not served by Maven Central): the image loading
// hook the app plugs into the picker (the app's GlideImageLoader implements it).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
