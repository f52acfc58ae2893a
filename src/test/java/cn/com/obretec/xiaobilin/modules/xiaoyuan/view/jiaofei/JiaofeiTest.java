/*
 * Tests the school-fee screens from a parent's account against one seeded payment notice. The
 * @Before method turns a notice into a fee with noticeType "paymentNotice" and price "120" and
 * keeps its id. Both tests then reach Xiaoyuan_jiaofei_detail_Activity and, through page, check
 * that its web view last loaded a URL ending in "&id=" followed by that id.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Details_Activity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Table;

/** School fees: the payment list (opened by its class name) and the payment page of a fee, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class JiaofeiTest extends CampusFixture {

    private String feeId;

    @Before
    public void aFee() {
        JsonObject fee = notice("春季学杂费", "n");
        fee.addProperty("noticeType", "paymentNotice");
        fee.addProperty("price", "120");
        feeId = Table.text(fee, "id");
    }

    @Test
    public void thePaymentListOpensByItsNameAndLeadsToTheFeesPage() throws Exception {
        signIn(parent);
        MainActivityNew main = open(MainActivityNew.class);
        // Cleared so that the next started activity, which follow reads, is the one
        // checkIsNativeApp("paybusiness") starts, not one started while the main screen opened.
        shadowOf(main).clearNextStartedActivities();
        main.checkIsNativeApp("paybusiness");
        Xiaoyuan_Jiaofei_Activity fees = follow(main, Xiaoyuan_Jiaofei_Activity.class);
        shown(fees, "春季学杂费");
        // The total line repeats the fee's price of 120.
        shown(fees, "合计 : 120 元");
        tap(shown(fees, "缴费支付"));
        assertTrue(page(follow(fees, Xiaoyuan_jiaofei_detail_Activity.class)).endsWith("&id=" + feeId));
    }

    @Test
    public void aPaymentNoticeOpensThePageOfItsFee() throws Exception {
        signIn(parent);
        Xiaoyuan_Tongzhi_Details_Activity details = open(Xiaoyuan_Tongzhi_Details_Activity.class, "mPid", feeId);
        shown(details, "缴费支付");
        tap(details, R.id.btn_jf);
        assertTrue(page(follow(details, Xiaoyuan_jiaofei_detail_Activity.class)).endsWith("&id=" + feeId));
    }

    private static String page(Xiaoyuan_jiaofei_detail_Activity detail) {
        // The last URL the detail screen's web view was asked to load, as Robolectric's WebView
        // shadow records it.
        return shadowOf((WebView) detail.findViewById(R.id.maincontent_webview)).getLastLoadedUrl();
    }
}
