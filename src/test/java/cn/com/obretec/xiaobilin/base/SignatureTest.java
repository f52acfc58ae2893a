/*
 * Tests the hand-drawn signature flow. A parent draws on the pad, clears it and draws again, then
 * confirms and waits for the success dialog. The test then checks that the server recorded the
 * sign against the notice, with the parent and the child, and stored an uploaded image for it. A
 * second test checks that the simple pad returns its extra and the saved file's path as the
 * activity result. Storage is set as mounted, and old signatures are deleted before each test.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.utils.Constant;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.server.Account;
import standin.server.Store;

/** Signing a notice by hand (uploaded, then recorded) and the simple signature pad. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest extends AccountFixture {

    @Before
    public void storage() {
        // The pads save their images to external storage, which counts as mounted only once this
        // is set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pads name a signature by the second it is saved in, and Constant.imgDir stays the
        // first test's folder: a signature of the test before may hold this second's name.
        File[] saved = new File(Constant.imgDir).listFiles();
        // listFiles returns null while the folder doesn't exist yet, which the loop guard allows
        // for.
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    private static void draw(Activity a) {
        // The drawing view is the first child of the tablet_view frame.
        View pad = ((FrameLayout) a.findViewById(R.id.tablet_view)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One stroke is sent: down at (10,10), a move to (60,40) 50 ms later, and up at (60,40) at
        // 100 ms, with all three events sharing the same down time.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    @Test
    public void aParentSignsANotice() throws Exception {
        Account mama = server.store().addAccount("mama", "Passw0rd", null, "小明妈妈", "parent");
        Account ming = server.store().addAccount("xiaoming", "pw", null, "小明", "student");
        mama.children.add(ming.userId);
        Accounts.signIn(server, "mama", "Passw0rd");
        Signature_Activity sign = Robolectric.buildActivity(Signature_Activity.class,
                new Intent().putExtra("mPid", "n1").putExtra("mType", "tongzhi")).setup().get();
        // The ok button stays disabled until something is drawn, and clearing the pad disables it
        // again.
        assertFalse(sign.findViewById(R.id.tablet_ok).isEnabled());
        draw(sign);
        assertTrue(sign.findViewById(R.id.tablet_ok).isEnabled());
        tap(sign, R.id.tablet_clear);
        assertFalse(sign.findViewById(R.id.tablet_ok).isEnabled());
        draw(sign);
        tap(sign, R.id.tablet_ok);
        // Submitting first asks for confirmation with the R.string.qmcyhbkgg dialog; the upload
        // starts only after its positive button.
        assertTrue(dialogShows(sign.getString(R.string.qmcyhbkgg)));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Uploading and recording go over the network, so the test waits for the R.string.tjcg
        // dialog instead of asserting right away.
        await(() -> dialogShows(sign.getString(R.string.tjcg)));

        // The sign row is keyed by the notice id n1 passed as mPid; its stuId is the parent's only
        // child.
        JsonObject signed = server.store().table("signs").first("objectId", "n1");
        assertEquals(mama.userId, signed.get("userId").getAsString());
        assertEquals(ming.userId, signed.get("stuId").getAsString());
        String fileId = server.store().table("uploads").first("objectId", "n1").get("fileId").getAsString();
        Store.StoredFile image = server.store().file(fileId);
        // The stored upload starts with the JPEG start-of-image marker 0xFF 0xD8, so the pad's
        // image was sent as a JPEG.
        assertEquals((byte) 0xFF, image.bytes[0]);
        assertEquals((byte) 0xD8, image.bytes[1]);
    }

    @Test
    public void theSimplePadHandsBackTheSavedImage() throws Exception {
        // The simple pad needs no sign-in; the userInfo extra is handed back unchanged in the
        // result.
        Signature_Simple_Activity pad = Robolectric.buildActivity(Signature_Simple_Activity.class,
                new Intent().putExtra("userInfo", "u1")).setup().get();
        draw(pad);
        tap(pad, R.id.tablet_ok);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals("u1", result.getStringExtra("userInfo"));
        // The path extra points to the saved file, which must be non-empty.
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
    }
}
