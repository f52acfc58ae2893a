/*
 * Drives the older login screen under Robolectric against the fixture's account store. A good
 * login lands on MainActivity with the user's name cached and four tabs that each attach. A
 * missing role, an empty password and a wrong password are each refused in turn. A popup tied to
 * an education cloud app opens that app's screen.
 */
package cn.com.obretec.xiaobilin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.base.AccountFixture;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.models.Objcet_PopUp_queryPopUpInfo;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianFragment;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.login.view.LoginActivity;
import cn.com.obretec.xiaobilin.modules.wode.view.WodeFragment;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.XiaoyuanFragment;
import cn.com.obretec.xiaobilin.modules.yuedu.view.YueduFragment;
import cn.com.obretec.xiaobilin.testing.Accounts;

import com.google.gson.Gson;

import java.lang.reflect.Constructor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older login (StartRegisterUser_loginNew.do) leads to the older four-tab home and its ad popup. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest extends AccountFixture {

    /**
     * Builds a fresh login screen and fills both fields but taps nothing, so each test picks the
     * role and submits on its own.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.email, account);
        type(a, R.id.password, password);
        return a;
    }

    @Test
    public void accountLoginOpensTheOlderHomeWhoseFourTabsOpen() throws Exception {
        server.store().addAccount("teacher01", "Passw0rd", null, "王老师", "teacher");
        LoginActivity a = login("teacher01", "Passw0rd");
        // A role must be chosen first; the next test shows that without one the screen refuses
        // with a toast.
        tap(a, R.id.role_3);
        tap(a, R.id.email_sign_in_button);
        awaitStarted(MainActivity.class);
        assertEquals("王老师", UserInfoByTokenService.getUserInfo().getUserName());

        // Robolectric only records started activities, so the home screen is built here directly
        // to inspect its pager.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        Class<?>[] tabs = {XiaoyuanFragment.class, YueduFragment.class, FaxianFragment.class, WodeFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        // instantiateItem gives the fragment at position i, which must match the expected class.
        // await then waits until it is attached with an inflated view.
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i);
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(tabs[i], tab.getClass());
            await(() -> tab.isAdded() && tab.getView() != null);
        }
    }

    @Test
    public void noRoleEmptyPasswordAndWrongPasswordAreRefused() throws Exception {
        server.store().addAccount("teacher01", "Passw0rd", null, "王老师", "teacher");
        // The checks run in order: role, then empty password, then the server's answer. Each step
        // below passes one more check.
        LoginActivity a = login("teacher01", "");
        tap(a, R.id.email_sign_in_button);
        assertEquals(a.getString(R.string.qxzdljs), toast());

        tap(a, R.id.role_3);
        tap(a, R.id.email_sign_in_button);
        assertEquals(a.getString(R.string.qsrmm), String.valueOf(((TextView) a.findViewById(R.id.password)).getError()));

        type(a, R.id.password, "wrong");
        tap(a, R.id.email_sign_in_button);
        await(() -> dialogShows("密码错误"));
        // A refused login leaves no cached user.
        assertEquals(null, UserInfoByTokenService.getUserInfo());
    }

    @Test
    public void anAdPopupOfAnEducationCloudAppChecksThatApp() throws Exception {
        Accounts.signInNew(server, "teacher01", "Passw0rd", null, "teacher");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gson's lenient parsing accepts the single quotes. Type 4 with an educloud appInfo is the
        // popup that links to an app.
        Objcet_PopUp_queryPopUpInfo popUp = new Gson().fromJson(
                "{id:'popup-1',type:'4',appInfo:{id:'app-1',type:'educloud',appName:'云课堂'}}", Objcet_PopUp_queryPopUpInfo.class);
        // The popup's picture, as the app posts it once downloaded.
        Constructor<?> event = Class.forName(MainActivity.class.getName() + "$PopUpImageEvent")
                .getDeclaredConstructor(MainActivity.class, Bitmap.class, Objcet_PopUp_queryPopUpInfo.class);
        // PopUpImageEvent is an inner class the test cannot reach directly. Its constructor takes
        // the activity as its first argument and must be made accessible.
        event.setAccessible(true);
        EventBus.getDefault().post(event.newInstance(main, Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), popUp));
        // Runs the main looper, so the posted event is handled and the popup shows before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.gg_iv).performClick();
        // The mid extra must carry the id of the popup's app.
        assertEquals("app-1", awaitStarted(Faxian_bang_jiaoyuyun_Activity.class).getStringExtra("mid"));
    }
}
