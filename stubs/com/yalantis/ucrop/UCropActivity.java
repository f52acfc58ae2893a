// Stand-in for uCrop (com.yalantis:ucrop, not served by Maven Central): only the default output
// format constant that callers pass to GestureCropImageView.cropAndSaveImage. Not an activity here:
// no caller starts the library's crop screen.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

public final class UCropActivity {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private UCropActivity() {
    }
}
