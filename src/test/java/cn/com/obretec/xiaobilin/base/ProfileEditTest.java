/*
 * Drives a signed-in head teacher through a pupil's profile screen, the edit screen's checks on
 * name and phone, and the list of the pupil's parents. Accounts are created and edited as objects
 * in the server's store, and the test reads the same objects back to see what the app saved.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;

/** A head teacher views and edits a pupil's profile and opens the pupil's parents. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends AccountFixture {

    @Test
    public void aHeadTeacherViewsAndEditsAPupil() throws Exception {
        // The teacher is set as adviser in the pupil's org and class, and the parent account is
        // linked to the pupil through its children list.
        Account teacher = server.store().addAccount("wang", "Passw0rd", null, "王老师", "teacher");
        teacher.orgId = "org1";
        teacher.classId = "c1";
        teacher.adviser = true;
        Account pupil = server.store().addAccount("xiaoming", "pw", null, "小明", "student");
        pupil.orgId = "org1";
        pupil.classId = "c1";
        pupil.className = "三年级2班";
        Account mama = server.store().addAccount("mama", "pw", "13800000020", "小明妈妈", "parent");
        mama.children.add(pupil.userId);
        Accounts.signIn(server, "wang", "Passw0rd");

        // The pupil's profile opens from uid, namespace and handle extras; its fields fill in
        // asynchronously, hence the wait on the name.
        Intent show = new Intent().putExtra("uid", pupil.userId).putExtra("namespace", "org1").putExtra("handle", 1);
        UserInfo_Activity info = Robolectric.buildActivity(UserInfo_Activity.class, show).setup().get();
        await(() -> "小明".equals(((TextView) info.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("三年级2班", ((TextView) info.findViewById(R.id.tv_class)).getText().toString());
        // The phone shown on the pupil's profile is the linked parent account's phone.
        assertEquals("13800000020", ((TextView) info.findViewById(R.id.tv_parent_tel)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.parent_modify_info).getVisibility());

        tap(info, R.id.stu_modify_info);
        EditUserInfo_Activity edit = open(EditUserInfo_Activity.class, awaitStarted(EditUserInfo_Activity.class));
        await(() -> "小明".equals(((TextView) edit.findViewById(R.id.name)).getText().toString()));
        // An empty name is refused with the R.string.xmbnwk toast, and the screen stays open.
        type(edit, R.id.name, "");
        tap(edit, R.id.title_label_rightview);
        assertEquals(edit.getString(R.string.xmbnwk), toast());
        type(edit, R.id.name, "王小明");
        // A seven-digit phone brings up the R.string.sjhgsbzq dialog; its positive button only
        // closes the dialog and leaves the edit screen open.
        type(edit, R.id.cellPhone, "1380000");
        tap(edit, R.id.title_label_rightview);
        assertTrue(dialogShows(edit.getString(R.string.sjhgsbzq)));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        type(edit, R.id.cellPhone, "13800000021");
        tap(edit, R.id.title_label_rightview);
        // A valid eleven-digit phone lets the save go through: the screen finishes and the
        // server's pupil account now holds the new name and phone.
        await(edit::isFinishing);
        assertEquals("王小明", pupil.name);
        assertEquals("13800000021", pupil.phone);

        // The profile screen is still alive after the edit screen closed, so its parent entry can
        // be tapped.
        tap(info, R.id.parent_modify_info);
        ParentListActivity parents = open(ParentListActivity.class, awaitStarted(ParentListActivity.class));
        await(() -> find(parents.getWindow().getDecorView(), "小明妈妈") != null);
        // The tap climbs from the parent's name to its list row; the edit screen it starts is for
        // the parent's uid.
        tapText(parents.getWindow().getDecorView(), "小明妈妈");
        assertEquals(mama.userId, awaitStarted(EditUserInfo_Activity.class).getStringExtra("uid"));
    }
}
