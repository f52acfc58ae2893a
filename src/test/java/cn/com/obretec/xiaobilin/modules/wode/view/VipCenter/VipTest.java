/*
 * Covers the VIP centre for parent and student: card charging, WeChat and online pay, and the
 * order list. The VIP state lives on the student's Account in the store, and orders live in the
 * orders table. The tests change these and check that the centre shows what the server returns.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.VipCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP centre: status from the server's user info, card charge, WeChat and online pay, orders. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends MeFixture {

    @Test
    public void aParentChargesItsChildWithACardAndTheCentreFollowsTheServer() throws Exception {
        student.isVip = "n";
        // Seeds one card, CARD-0001, in vipCards. Any other password fails to charge.
        server.store().table("vipCards").add(json("{password:'CARD-0001',months:'12',price:'99',cardNum:'NO.0001'}"));
        signIn(parent);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "小明");
        tap(main, R.id.fourth_center_ll);
        Wode_VIP_Activity vip = follow(main, Wode_VIP_Activity.class);
        shown(vip, "您还不是VIP会员");

        tap(vip, R.id.btn_card);
        Wode_VIP_Charge_Activity charge = follow(vip, Wode_VIP_Charge_Activity.class);
        // The charge screen first requires the agreement checkbox, then a non-empty password. An
        // unknown card shows the failure dialog and leaves isVip at "n".
        tap(charge, R.id.select_btn);
        assertEquals(charge.getString(R.string.qxgxxblhyfwxy), toast());
        tap(charge, R.id.checkBox2);
        tap(charge, R.id.select_btn);
        await(() -> dialogText().contains("密码不能为空"));
        type(charge, R.id.content, "CARD-9999");
        tap(charge, R.id.select_btn);
        await(() -> dialogText().contains("充值失败"));
        assertEquals("n", student.isVip);

        // The valid card finishes the charge screen and sets isVip to "y". The VIP screen still
        // open behind it reloads and shows an empty time range with the VIP title.
        type(charge, R.id.content, "CARD-0001");
        tap(charge, R.id.select_btn);
        await(charge::isFinishing);
        assertEquals("y", student.isVip);
        await(() -> "".contentEquals(((TextView) vip.findViewById(R.id.wodevip_timerange_tv)).getText()));
        await(() -> "VIP会员".contentEquals(((TextView) vip.findViewById(R.id.wodevip_title1_tv)).getText()));
    }

    @Test
    public void weChatIsNotInstalledAndOnlinePayOpensTheSchoolsPage() throws Exception {
        signIn(parent);
        Wode_VIP_Activity vip = open(Wode_VIP_Activity.class);
        // Under the test runner WeChat is not installed, so the tap only shows a toast and starts
        // no screen.
        tap(vip, R.id.btn_weixin);
        assertEquals(vip.getString(R.string.xtwjcwxkhd), toast());
        assertNull(shadowOf(vip).getNextStartedActivity());

        tap(vip, R.id.btn_online);
        Wode_VIP_ChargeOnline_Activity online = follow(vip, Wode_VIP_ChargeOnline_Activity.class);
        // The online page's URL must start with the server's base URL and name both
        // purchaseVip.html and the student. The URL is the failure message.
        String page = shadowOf((WebView) online.findViewById(R.id.maincontent_webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.baseUrl()) && page.contains("purchaseVip.html") && page.contains(student.userId));
    }

    @Test
    public void ordersShowTwoThenAllWithTheirDetails() throws Exception {
        // Three orders, numbered i from 1 to 3. For example, i = 2 gives appName VIP会员2, price 20,
        // card NO.0002, created 2024-02-01 and ending 2025-02-01.
        for (int i = 1; i <= 3; i++) {
            server.store().table("orders").add(json("{userId:'" + student.userId + "',appName:'VIP会员" + i + "',price:'" + i + "0',cardNum:'NO.000" + i + "',createTime:'2024-0" + i + "-01T10:00:00',startTime:'2024-0" + i + "-01T10:00:00',endTime:'2025-0" + i + "-01T10:00:00'}"));
        }
        signIn(student);
        Wode_VIP_Activity vip = open(Wode_VIP_Activity.class);
        // The centre shows orders 3 and 2 and the more link. Order 1 appears only in the full
        // list, whose detail shows its card number NO.0001.
        shown(vip, "VIP会员3");
        shown(vip, "VIP会员2");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.wodevip_more_tv).getVisibility());

        tap(vip, R.id.wodevip_more_tv);
        Wode_ChargeList_Activity list = follow(vip, Wode_ChargeList_Activity.class);
        tap(shown(list, "VIP会员1"));
        shown(follow(list, Wode_ChargeList_Details_Activity.class), "NO.0001");
    }
}
