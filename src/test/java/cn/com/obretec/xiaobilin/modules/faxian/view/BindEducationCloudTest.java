/*
 * Drives the education-cloud binding flow from MainActivityNew.checkUser and checks the result in
 * the server store's cloudBindings table. bindScreen follows the started intent to the binding
 * screen and waits for the full school list. chooseSchool narrows that list to one school and
 * clicks it, and login fills in the credentials and submits them. The first test binds an account
 * and then shows that a second checkUser opens the app itself with the account details as extras.
 * The last test reaches the binding screen from a popup image event posted on EventBus instead.
 */
package cn.com.obretec.xiaobilin.modules.faxian.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.Objcet_PopUp_queryPopUpInfo;
import cn.com.obretec.xiaobilin.modules.web.DiscoverFixture;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding an education-cloud account from the main screen's checkUser route, then opening the bound app. */
@RunWith(RobolectricTestRunner.class)
public class BindEducationCloudTest extends DiscoverFixture {

    /**
     * Two schools make the unfiltered list count 2, and each query used below matches exactly one
     * of them. A cloud account exists only for sch1, so binding under sch2 is refused. The first
     * test expects $BASE in the url to come back as server.baseUrl().
     */
    @Override
    protected void seed() {
        add("apps", "{id:'y1',appName:'教育云',type:'educloud',needPay:'n'}");
        add("orgs", "{orgId:'sch1',orgName:'实验小学'}");
        add("orgs", "{orgId:'sch2',orgName:'第二中学'}");
        add("cloudAccounts", "{model:'educloud',orgId:'sch1',username:'stu01',password:'yun123',url:'$BASE/discover/page?id=yun'}");
    }

    /**
     * checkUser for y1 with needPay "n" has no binding yet, so it starts the binding screen. The
     * await makes sure a start is queued before next() reads it. Waiting for a count of 2 means
     * later filtering starts from the full list.
     */
    private Faxian_bang_jiaoyuyun_Activity bindScreen(MainActivityNew main) throws Exception {
        main.checkUser("y1", "n", "教育云");
        Standin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = next(main, Faxian_bang_jiaoyuyun_Activity.class);
        assertEquals("educloud", next.getStringExtra("type"));
        Faxian_bang_jiaoyuyun_Activity bind = launch(Faxian_bang_jiaoyuyun_Activity.class, next);
        ListView orgs = bind.findViewById(R.id.listView);
        Standin.await(() -> orgs.getAdapter().getCount() == 2);
        return bind;
    }

    private static void login(Faxian_bang_jiaoyuyun_Activity bind, String user, String password) {
        ((EditText) bind.findViewById(R.id.email)).setText(user);
        ((EditText) bind.findViewById(R.id.password)).setText(password);
        bind.findViewById(R.id.email_sign_in_button).performClick();
    }

    /**
     * setQuery with submit false only filters the list. populateItems creates the row views so
     * that performItemClick(0) has a row to click.
     */
    private static void chooseSchool(Faxian_bang_jiaoyuyun_Activity bind, String query) throws Exception {
        ((SearchView) bind.findViewById(R.id.searchView)).setQuery(query, false);
        ListView orgs = bind.findViewById(R.id.listView);
        Standin.await(() -> orgs.getAdapter().getCount() == 1);
        shadowOf(orgs).populateItems();
        shadowOf(orgs).performItemClick(0);
    }

    @Test
    public void aBoundAccountOpensTheEducationCloud() throws Exception {
        MainActivityNew main = open(MainActivityNew.class);
        Faxian_bang_jiaoyuyun_Activity bind = bindScreen(main);
        chooseSchool(bind, "实验");
        assertEquals("实验小学", ((TextView) bind.findViewById(R.id.title)).getText().toString());
        login(bind, "stu01", "yun123");
        Standin.await(bind::isFinishing);
        // Only one binding is expected: school sch1, owned by the fixture's signed-in teacher.
        JsonObject binding = server.store().table("cloudBindings").all().get(0);
        assertEquals("sch1", binding.get("orgId").getAsString());
        assertEquals(teacher.userId, binding.get("userId").getAsString());

        // The same call now finds a binding, so it opens the app instead of the binding screen.
        // header1 carries the cloud username and header2 the school id.
        main.checkUser("y1", "n", "教育云");
        Standin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent app = next(main, Faxian_jiaoyuyun_Activity.class);
        assertEquals(server.baseUrl() + "/discover/page?id=yun", app.getStringExtra("URL"));
        assertEquals("stu01", app.getStringExtra("header1"));
        assertEquals("sch1", app.getStringExtra("header2"));
    }

    /**
     * The checks run in order. Submitting before any school is chosen gives a toast. An empty
     * username sets a field error on the email box. sch2 has no cloud account, so the server
     * refuses, and a dialog containing the refusal text appears.
     */
    @Test
    public void noSchoolNoAccountOrAWrongPasswordIsRefused() throws Exception {
        Faxian_bang_jiaoyuyun_Activity bind = bindScreen(open(MainActivityNew.class));
        login(bind, "stu01", "yun123");
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());

        chooseSchool(bind, "第二");
        login(bind, "", "yun123");
        assertEquals(bind.getString(R.string.error_field_required), String.valueOf(((EditText) bind.findViewById(R.id.email)).getError()));

        login(bind, "stu01", "yun123");
        String refused = bind.getString(R.string.bdsbqlxgly);
        Standin.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), refused) != null;
        });
        // A refused binding leaves the screen open and stores nothing.
        assertFalse(bind.isFinishing());
        assertTrue(server.store().table("cloudBindings").all().isEmpty());
        assertNotNull(bind);
    }

    /**
     * Popup type '4' carries an educloud appInfo, so clicking the popup image checks that app.
     * ImageDownloadFinish is an inner class reached by reflection. Its constructor takes the
     * enclosing MainActivityNew first, then the bitmap and the popup.
     */
    @Test
    public void anAdPopupOfAnEducationCloudAppChecksThatApp() throws Exception {
        MainActivityNew main = open(MainActivityNew.class);
        Objcet_PopUp_queryPopUpInfo popUp = new Gson().fromJson(
                "{id:'popup-1',type:'4',appInfo:{id:'y1',type:'educloud',appName:'教育云'}}", Objcet_PopUp_queryPopUpInfo.class);
        // The popup's picture, as the main screen posts it once downloaded.
        Constructor<?> event = Class.forName(MainActivityNew.class.getName() + "$ImageDownloadFinish")
                .getDeclaredConstructor(MainActivityNew.class, Bitmap.class, Objcet_PopUp_queryPopUpInfo.class);
        event.setAccessible(true);
        EventBus.getDefault().post(event.newInstance(main, Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), popUp));
        // Idling the main looper lets the subscriber show the image before gg_iv is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gg_iv).performClick();
        Standin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("y1", next(main, Faxian_bang_jiaoyuyun_Activity.class).getStringExtra("mid"));
    }
}
