/*
 * Tests app updating. The settings screen's check reports that no update is needed while only an
 * older version row exists. Once a newer row exists, its dialog leads to UpdateActivity, which
 * downloads the file from the server and starts an install intent. A forced update whose URL names
 * a missing file fails with a toast. Before each test, storage is mounted, write permission is
 * granted and a teacher is signed in.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FileUtils;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.Wode_About_Activity;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.Wode_Setting_Activity;
import cn.com.obretec.xiaobilin.testing.Accounts;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen's update check, the download from the stand-in, and a failed download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AccountFixture {

    /**
     * The file content served for each version row; the downloaded file must match it byte for
     * byte.
     */
    private final byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);

    @Before
    public void device() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Accounts.signInNew(server, "teacher01", "Passw0rd", null, "teacher");
    }

    /**
     * Each call stores another copy of the file and adds another versions row that points to it,
     * with the given serial number and a fixed remark.
     */
    private void version(int serial) {
        JsonObject v = new JsonObject();
        v.addProperty("versionId", "9.9.9");
        v.addProperty("serialNumber", serial);
        v.addProperty("remark", "修复了一些问题");
        v.addProperty("fileId", server.store().putFile("xiaobilin.apk", "application/vnd.android.package-archive", apk));
        server.store().table("versions").add(v);
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServer() throws Exception {
        // While the only row has serial -1, the check ends with the R.string.ndqsydszxb toast.
        version(-1);
        Wode_Setting_Activity settings = Robolectric.buildActivity(Wode_Setting_Activity.class).setup().get();
        tap(settings, R.id.wodesetting_update_check_btn);
        await(() -> toast().equals(settings.getString(R.string.ndqsydszxb)));

        // Integer.MAX_VALUE is the largest int, so no serial number can exceed it; the dialog that
        // follows shows this row's remark.
        version(Integer.MAX_VALUE);
        tap(settings, R.id.wodesetting_update_check_btn);
        await(() -> dialogShows("修复了一些问题"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        UpdateActivity update = open(UpdateActivity.class, awaitStarted(UpdateActivity.class));
        // The download runs inside UpdateActivity, which finishes when it is done and then shows
        // the R.string.xzcgksaz toast.
        await(update::isFinishing);
        assertEquals(update.getString(R.string.xzcgksaz), toast());
        assertArrayEquals(apk, Files.readAllBytes(FileUtils.updateFile.toPath()));
        // The install intent is an ACTION_VIEW that carries the package MIME type, matched by
        // action because it names no component.
        assertEquals("application/vnd.android.package-archive", awaitStarted(i -> Intent.ACTION_VIEW.equals(i.getAction())).getType());
    }

    @Test
    public void aFailedForcedDownloadSaysSo() throws Exception {
        // The URL names a file the server does not hold, so the download fails and the screen
        // finishes with the R.string.xzsb toast.
        ForceUpdateActivity force = open(ForceUpdateActivity.class, new Intent().putExtra("app_name", "校比邻")
                .putExtra("app_url", server.baseUrl() + "/files/nothing.apk"));
        await(force::isFinishing);
        assertEquals(force.getString(R.string.xzsb), toast());
    }

    @Test
    public void grantingStorageOnTheAboutScreenCarriesOn() throws Exception {
        Wode_About_Activity about = Robolectric.buildActivity(Wode_About_Activity.class).setup().get();
        tap(about, R.id.btn_update);
        // Tapping update on the about screen requests permissions; the test grants them and then
        // reports the result itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertFalse(about.isFinishing());
    }
}
