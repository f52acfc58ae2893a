// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): the pick settings.
// forResult keeps them as the current selection spec and starts ui.MatisseActivity. Settings that
// only shaped the library's own grid screen (theme, counter, grid size, thumbnail scale, engine) are
// accepted and have no effect, since the stand-in uses the system picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;
import com.zhihu.matisse.widget.CropImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private static SelectionCreator current;

    private final Matisse matisse;
    public final Set<MimeType> mimeTypes;
    public final List<Filter> filters = new ArrayList<>();
    public boolean capture;
    public boolean openCamera;
    public CaptureStrategy captureStrategy;
    public boolean crop;
    public int cropOutPutX;
    public int cropOutPutY;
    public int cropFocusWidth;
    public int cropFocusHeight;
    public CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;
    public int maxSelectable = 1;
    public int orientation = -1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** The settings of the pick in progress, read by MatisseActivity. */
    public static SelectionCreator current() {
        return current;
    }

    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    /**
     * A null filter is simply added here; Matisse throws IllegalArgumentException for it.
     */
    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        this.captureStrategy = strategy;
        return this;
    }

    public SelectionCreator openCamera(boolean open) {
        this.openCamera = open;
        return this;
    }

    public SelectionCreator isCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public SelectionCreator setCustomCrop(boolean custom) {
        return this;
    }

    public SelectionCreator cropOutPutX(int x) {
        this.cropOutPutX = x;
        return this;
    }

    public SelectionCreator cropOutPutY(int y) {
        this.cropOutPutY = y;
        return this;
    }

    public SelectionCreator cropStyle(CropImageView.Style style) {
        this.cropStyle = style;
        return this;
    }

    public SelectionCreator cropFocusWidth(int w) {
        this.cropFocusWidth = w;
        return this;
    }

    public SelectionCreator cropFocusHeight(int h) {
        this.cropFocusHeight = h;
        return this;
    }

    public SelectionCreator isCropSaveRectangle(boolean saveRectangle) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * Any value is stored here, and MatisseActivity treats values below one as one; Matisse throws
     * IllegalArgumentException for a value below one.
     */
    public SelectionCreator maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        current = this;
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
