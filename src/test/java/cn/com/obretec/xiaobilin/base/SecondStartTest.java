/*
 * Tests the two outcomes of a second start: no stored user leads to the login screen, and a stored
 * user goes to the main screen, where the pager ends with three pages. Each start clears the
 * cached user and token header, builds LoadingScreenActivity, and then runs by reflection the
 * Runnable that checkSignatureAndNavigate declares for a passed check.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A second start. LoadingScreenActivity's signature check stays in force (a test build's
 * certificate is refused); the route it takes after a passed check is run as the app's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest extends AccountFixture {

    /** Starts the launcher (refused by the signature check) and then runs its after-check route. */
    private void startAndRouteAfterTheCheck() throws Exception {
        // Clears the cached user and the token header so each start reads only what was stored.
        // Without this, the first start's state would carry into the second.
        UserInfoByTokenService.clear();
        OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
        LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
        // The check has refused the certificate and shows the 官方渠道 dialog, so nothing has been
        // started yet.
        assertTrue(dialogShows("官方渠道"));
        // Loads LoadingScreenActivity$1, $2 and so on in turn until one is a Runnable declared
        // inside checkSignatureAndNavigate. It builds that class with the activity as its outer
        // instance and runs it. If none exists, Class.forName throws and the test fails rather
        // than looping forever.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(LoadingScreenActivity.class.getName() + "$" + i);
            if (Runnable.class.isAssignableFrom(c) && "checkSignatureAndNavigate".equals(c.getEnclosingMethod().getName())) {
                java.lang.reflect.Constructor<?> route = c.getDeclaredConstructor(LoadingScreenActivity.class);
                route.setAccessible(true);
                ((Runnable) route.newInstance(loading)).run();
                return;
            }
        }
    }

    @Test
    public void aStoredUserGoesStraightToTheMainScreen() throws Exception {
        // With FIRSTLOAD set and no user stored yet, the route leads to the login screen.
        AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).set("FIRSTLOAD", "true");
        startAndRouteAfterTheCheck();
        awaitStarted(NewLoginActivity.class);

        // After a sign-in, the same route leads to the main screen and puts the stored user's
        // token back into OkGo's common headers.
        GetUserInfoByTokenRsp user = Accounts.signInNew(server, "teacher01", "Passw0rd", null, "teacher");
        startAndRouteAfterTheCheck();
        awaitStarted(MainActivityNew.class);
        assertEquals(user.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("xbl-access-token"));
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pager's adapter fills in asynchronously, so the test waits for its three pages.
        await(() -> pager.getAdapter().getCount() == 3);
    }
}
