/*
 * Checks the me tab for a manager account. Setup marks the account verified and adds one pending
 * applicant, so the tab must show the red dot and the verified label. The avatar flow is then
 * driven end to end: the photo popup, the Matisse picker launch, a real PNG returned as the
 * picker's result, the upload to the server, and the success toast.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Account;

/** The me tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WodeFragmentV2Test extends MeFixture {

    /**
     * Waiting for the account's name confirms that the profile has loaded before a test touches
     * the tab.
     */
    private MainActivityNew meTab(Account a) throws Exception {
        signIn(a);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, a.name);
        return main;
    }

    @Test
    public void managerSeesPendingApplicationsAuthStatusAndChangesTheAvatar() throws Exception {
        // authStatus "2" must be shown as the verified label awaited below.
        admin.extra.addProperty("authStatus", "2");
        // An account in the "apply" state counts as a pending application and drives the red dot
        // on the school entry.
        account("applicant", "teacher", "李老师", null).state = "apply";
        MainActivityNew main = meTab(admin);
        ImageView dot = main.findViewById(R.id.school_red_iv);

        // The dot is checked by the resource its drawable came from, since its visibility alone
        // does not prove the red image is shown.
        await(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.mipmap.red_point);
        await(() -> "已认证".contentEquals(((TextView) main.findViewById(R.id.tv_realname_status)).getText()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main, R.id.fourth_head_iv);
        // The head image opens a popup window, and its pick-photo button must launch the Matisse
        // picker.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn));
        Intent pick = next(main, MatisseActivity.class);
        File photo = new File(main.getFilesDir(), "me.png");
        // A real 40×40 PNG is written so that the upload has a decodable image file to read.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker's result is delivered as Matisse returns it: a list of file paths under
        // EXTRA_RESULT_SELECTION_PATH.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));

        await(() -> !admin.photo.isEmpty());
        await(() -> main.getString(R.string.txxgcgl).equals(ShadowToast.getTextOfLatestToast()));
        // The photo URL is cut down to a file id by dropping everything up to "/files/" and from
        // the first dot on, e.g. ".../files/abc.png" gives "abc", which the store must hold.
        assertNotNull(server.store().file(admin.photo.replaceAll(".*/files/", "").replaceAll("\\..*", "")));
    }
}
