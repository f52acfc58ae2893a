/*
 * Checks that BitmapUtilFactory.getImage brings a 2000-pixel square down to the requested 500 by
 * 500, once from a PNG file and once from a Bitmap in memory, with Robolectric's LEGACY graphics
 * mode.
 */
package com.zalbera.service.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Sampled decoding of pictures larger than the requested size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapUtilFactoryTest {

    private static Bitmap square(int side) {
        // A solid fill gives the picture defined pixels before it is written out.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    @Test
    public void aLargeSquarePictureIsDecodedAtTheRequestedSize() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument has no effect here.
            square(2000).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap fromFile = BitmapUtilFactory.getInstance().getImage(photo.getPath(), 500, 500, 4096);
        Bitmap fromBitmap = BitmapUtilFactory.getInstance().getImage(square(2000), 500, 500, 4096);

        // From 2000 to 500 is a factor of 4 on each side, and both paths must land exactly on 500
        // in both directions.
        assertEquals(500, fromFile.getWidth());
        assertEquals(500, fromFile.getHeight());
        assertEquals(500, fromBitmap.getWidth());
        assertEquals(500, fromBitmap.getHeight());
    }
}
