/*
 * Implements the image picker's ImageLoader by turning the local path into a file Uri and loading
 * it with Glide bound to the given activity.
 */
package cn.com.obretec.xiaobilin.views.imageLoader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.R;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the pictures of the image picker (local files) with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // override decodes at the picker's width and height, and centerCrop fills the view; the
        // placeholder shows until loading ends.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.drawable.im_pub_no_image)
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }
}
