/*
 * Hosts FaxianFragment in a BaseActivity, which lists the seeded app a1. Tapping its row starts
 * FaxianAppInfoActivity with the app id. openDetails also presses the use button, so callers start
 * with the payment PopupWindow open. The tests read the server's appOrders table. WeChat and
 * Alipay orders stay unpaid, and Alipay starts ChargeOnline_Activity on a purchase page. The
 * zero-price entry, once confirmed, records a trial order, after which the list opens
 * X5WebView_Activity directly. Two further tests cover MainActivityNew.checkIsNeedPay and the
 * older ThirdFragment's EventBus subscription.
 */
package cn.com.obretec.xiaobilin.modules.faxian.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Faxian_AppInfo_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.events.Event_Faxian_BangJiaoyuyun;
import cn.com.obretec.xiaobilin.fragments.thirdFragment.ThirdFragment;
import cn.com.obretec.xiaobilin.modules.web.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.modules.web.DiscoverFixture;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app list and an app's details: WeChat or Alipay orders stay unpaid; the free trial opens the app. */
@RunWith(RobolectricTestRunner.class)
public class FaxianTest extends DiscoverFixture {

    private static final String APP = "口算练习";

    /**
     * needPay 'y' sends both the list and the main screen to the details screen. pr1 costs 30 per
     * year, and pr0 costs 0 for 7 days. The trial test looks for pr0 as "0.0元/7天", and both paid
     * orders are expected to use pr1.
     */
    @Override
    protected void seed() {
        add("apps", "{id:'a1',appName:'" + APP + "',appDesc:'每日口算',detailDesc:'十以内加减',type:'recommend',needPay:'y',"
                + "url:'$BASE/discover/page?id=p1',priceList:[{id:'pr1',price:30,desc:'年',type:'1'},{id:'pr0',price:0,desc:'7天',type:'0'}]}");
        add("appTypes", "{id:'1',name:'学习'}");
    }

    /**
     * commitNow attaches the fragment synchronously. idleFor then advances the main looper by two
     * seconds, so delayed posts have run before the list is searched for the app name.
     */
    private BaseActivity showList() throws Exception {
        BaseActivity host = open(BaseActivity.class);
        FaxianFragment fragment = FaxianFragment.instance();
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(fragment.getView(), APP);
        return host;
    }

    /**
     * Taps the view that contains the app-name text, not the text view itself.
     */
    private static void openApp(BaseActivity host) {
        tap((View) find(host.findViewById(android.R.id.content), APP).getParent());
    }

    private FaxianAppInfoActivity openDetails(BaseActivity host) throws Exception {
        openApp(host);
        Intent next = next(host, FaxianAppInfoActivity.class);
        assertEquals("a1", next.getStringExtra("uid"));
        FaxianAppInfoActivity info = launch(FaxianAppInfoActivity.class, next);
        TextView title = info.findViewById(R.id.faxianappinfo_title_tv);
        Standin.await(() -> APP.equals(title.getText().toString()));
        info.findViewById(R.id.faxianappinfo_use_btn).performClick();
        return info;
    }

    /**
     * Takes the most recent PopupWindow the application has shown and fails if there is none.
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    /**
     * Clicking WeChat also creates an order. That is why, after Alipay, the table is awaited at
     * size 2 and the purchase URL carries the second order's id. Both orders must stay unpaid on
     * price pr1.
     */
    @Test
    public void aPaidAppIsOrderedAndWeChatOrAlipayLeaveItUnpaid() throws Exception {
        FaxianAppInfoActivity info = openDetails(showList());
        popup().findViewById(R.id.faxian_appinfo_wx_ll).performClick();
        Standin.await(() -> info.getString(R.string.xtwjcwxkhd).equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.faxianappinfo_use_btn).performClick();
        popup().findViewById(R.id.faxian_appinfo_zfb_ll).performClick();
        Standin.await(() -> server.store().table("appOrders").size() == 2);
        Intent pay = next(info, ChargeOnline_Activity.class);
        List<JsonObject> orders = server.store().table("appOrders").all();
        assertTrue(pay.getStringExtra("url").contains("purchaseApp.html?orderId=" + orders.get(1).get("id").getAsString()));
        for (JsonObject o : orders) {
            assertEquals("unpaid", o.get("status").getAsString());
            assertEquals("pr1", o.get("priceId").getAsString());
        }
        // The X5 WebView's first child is the platform WebView whose loaded URL is read.
        // Destroying the Alipay page and idling must leave the details screen open.
        ActivityController<ChargeOnline_Activity> alipay = Robolectric.buildActivity(ChargeOnline_Activity.class, pay).setup();
        WebView page = alipay.get().findViewById(R.id.maincontent_webview);
        assertEquals(pay.getStringExtra("url"), shadowOf((android.webkit.WebView) page.getChildAt(0)).getLastLoadedUrl());
        alipay.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isFinishing());
    }

    /**
     * The file list is set before the details load. After the Alipay page closes, the changed
     * appDesc shows the details were reloaded, and the file list must still hold one entry rather
     * than a duplicate.
     */
    @Test
    public void anUnpaidAlipayPageLeavesTheAppFilesListedOnce() throws Exception {
        server.store().table("apps").update("a1", json("{fileList:[{id:'f1',appId:'a1',fileUrl:'$BASE/files/f1.png'}]}"
                .replace("$BASE", server.baseUrl())));
        FaxianAppInfoActivity info = openDetails(showList());
        WrapperRecyclerView files = info.findViewById(R.id.faxianappinfo_recyclerview);
        assertEquals(1, ((Faxian_AppInfo_Adapter) files.getAdapter()).getList().size());

        popup().findViewById(R.id.faxian_appinfo_zfb_ll).performClick();
        Standin.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        server.store().table("apps").update("a1", json("{appDesc:'每日口算，每天十分钟'}"));
        Robolectric.buildActivity(ChargeOnline_Activity.class, next(info, ChargeOnline_Activity.class)).setup().pause().stop().destroy();
        TextView subtitle = info.findViewById(R.id.faxianappinfo_subtitle_tv);
        Standin.await(() -> "每日口算，每天十分钟".equals(subtitle.getText().toString()));
        assertEquals(1, ((Faxian_AppInfo_Adapter) files.getAdapter()).getList().size());
    }

    /**
     * checkIsNeedPay on a paid app starts the details screen with its id.
     */
    @Test
    public void theMainScreenOpensAPaidAppAtItsDetails() throws Exception {
        MainActivityNew main = open(MainActivityNew.class);
        main.checkIsNeedPay("a1", "");
        Standin.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("a1", next(main, FaxianAppInfoActivity.class).getStringExtra("uid"));
    }

    /**
     * Confirming the zero-price entry finishes the details screen and stores a trial order. A
     * fresh list then opens the app in X5WebView_Activity, skipping the details screen.
     */
    @Test
    public void theFreeTrialOpensTheAppFromTheList() throws Exception {
        BaseActivity host = showList();
        FaxianAppInfoActivity info = openDetails(host);
        shadowOf(Looper.getMainLooper()).idle();
        find(popup(), "0.0元/7天").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Standin.await(info::isFinishing);
        assertEquals("trial", server.store().table("appOrders").all().get(0).get("status").getAsString());

        BaseActivity again = showList();
        openApp(again);
        assertEquals(APP, next(again, X5WebView_Activity.class).getStringExtra("NAME"));
    }

    /**
     * EventBus writes its warnings under the tag "EventBus". The loop requires that none of them
     * name ThirdFragment, which covers both the post to a fragment that has no view yet and the
     * unregister call.
     */
    @Test
    public void theOlderDiscoverTabTakesABindResultBeforeItIsShown() {
        ThirdFragment tab = ThirdFragment.instance();
        EventBus.getDefault().post(new Event_Faxian_BangJiaoyuyun(true));
        EventBus.getDefault().unregister(tab);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.contains(ThirdFragment.class.getName()));
        }
    }
}
