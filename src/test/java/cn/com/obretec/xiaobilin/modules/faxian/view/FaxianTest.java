package cn.com.obretec.xiaobilin.modules.faxian.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.web.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.testing.Accounts;
import cn.com.obretec.xiaobilin.testing.Standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/** The app list and an app's details: ordering by WeChat or Alipay stays unpaid; a free trial opens the app. */
@RunWith(RobolectricTestRunner.class)
public class FaxianTest {

    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        server = Standin.start();
        server.store().table("apps").add(JsonParser.parseString("{id:'a1',appName:'口算练习',appDesc:'每日口算',"
                + "detailDesc:'十以内加减',type:'recommend',needPay:'y',url:'" + server.baseUrl() + "/discover/page?id=p1',"
                + "priceList:[{id:'pr1',price:30,desc:'年',type:'1'},{id:'pr0',price:0,desc:'7天',type:'0'}]}").getAsJsonObject());
        server.store().table("appTypes").add(JsonParser.parseString("{id:'1',name:'学习'}").getAsJsonObject());
        Accounts.signInNew(server, "t01", "pw123456", null, "teacher");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private BaseActivity showList() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FaxianFragment fragment = FaxianFragment.instance();
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = fragment.getView();
        Standin.await(() -> find(root, "口算练习") != null);
        return host;
    }

    private FaxianAppInfoActivity openDetails(BaseActivity host) throws Exception {
        View root = host.findViewById(android.R.id.content);
        ((View) find(root, "口算练习").getParent()).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FaxianAppInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("uid"));
        FaxianAppInfoActivity info = Robolectric.buildActivity(FaxianAppInfoActivity.class, next).setup().get();
        TextView title = info.findViewById(R.id.faxianappinfo_title_tv);
        Standin.await(() -> "口算练习".equals(title.getText().toString()));
        info.findViewById(R.id.faxianappinfo_use_btn).performClick();
        return info;
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p.getContentView();
    }

    @Test
    public void aPaidAppIsOrderedAndWeChatOrAlipayLeaveItUnpaid() throws Exception {
        FaxianAppInfoActivity info = openDetails(showList());
        popup().findViewById(R.id.faxian_appinfo_wx_ll).performClick();
        Standin.await(() -> info.getString(R.string.xtwjcwxkhd).equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.faxianappinfo_use_btn).performClick();
        popup().findViewById(R.id.faxian_appinfo_zfb_ll).performClick();
        Standin.await(() -> server.store().table("appOrders").size() == 2);
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(ChargeOnline_Activity.class.getName(), pay.getComponent().getClassName());
        List<JsonObject> orders = server.store().table("appOrders").all();
        assertTrue(pay.getStringExtra("url").contains("purchaseApp.html?orderId=" + orders.get(1).get("id").getAsString()));
        for (JsonObject o : orders) {
            assertEquals("unpaid", o.get("status").getAsString());
            assertEquals("pr1", o.get("priceId").getAsString());
        }
    }

    @Test
    public void theFreeTrialOpensTheAppFromTheList() throws Exception {
        BaseActivity host = showList();
        FaxianAppInfoActivity info = openDetails(host);
        find(popup(), "0.0元/7天").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Standin.await(info::isFinishing);
        assertEquals("trial", server.store().table("appOrders").all().get(0).get("status").getAsString());

        View root = host.findViewById(android.R.id.content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Standin.await(() -> find(root, "口算练习") != null);
        ((View) find(root, "口算练习").getParent()).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebView_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("口算练习", next.getStringExtra("NAME"));
    }
}
