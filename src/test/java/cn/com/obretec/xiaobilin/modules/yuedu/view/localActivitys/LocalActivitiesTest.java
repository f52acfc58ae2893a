/*
 * Robolectric tests of local activity sign-up against the DiscoverFixture server. seed() stores
 * one activity, a1, with a single date and two prices (p1 at 30, p0 at 0) and at most 2 people per
 * sign-up. select() goes from a1's details to the date-and-price screen, and sure() goes on to the
 * confirmation screen. Tests then check the orders, refunds and remarks the server stored, along
 * with the toasts or dialog text the app showed. hud() reads text from the latest dialog, because
 * some messages appear there rather than as toasts.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.web.ChargeOnline_Activity;
import cn.com.obretec.xiaobilin.modules.web.DiscoverFixture;
import cn.com.obretec.xiaobilin.testing.Standin;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Local activities: details, dates and prices, sign-up (free or unpaid), codes, refund, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LocalActivitiesTest extends DiscoverFixture {

    @Override
    protected void seed() {
        // onceMaxNum 2 is the cap the plus-button test runs into. p0's price of 0 is what the free
        // test ends up ordering without ever picking a price.
        add("activities", "{id:'a1',type:1,actStatus:'1',title:'科技馆研学',advertImg:'',position:'省科技馆',description:'动手做实验',"
                + "onceMaxNum:2,phone:'0731-8888',contact:'张老师',dates:[{id:'d1',sTime:'2026-04-01 09:00',eTime:'2026-04-01 12:00',"
                + "datePrices:[{id:'p1',name:'亲子',price:30,num:5},{id:'p0',name:'学生',price:0,num:5}]}]}");
    }

    /**
     * From an activity's details (as the list, ActivityFragment, opens them; the list itself needs the
     * app's assets/citys.json, which this build lacks) to its date and price screen.
     */
    private LocalSelectActivity select() throws Exception {
        // actId selects the activity; TYPE, Title and actStatus repeat the seeded values.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocalMainDetailActivity.class).putExtra("actId", "a1")
                .putExtra("TYPE", 1).putExtra("Title", "科技馆研学").putExtra("actStatus", "1");
        LocalMainDetailActivity detail = launch(LocalMainDetailActivity.class, open);
        tap(detail.findViewById(R.id.localmaindetail_baoming_tv));
        LocalSelectActivity select = launch(LocalSelectActivity.class, next(detail, LocalSelectActivity.class));
        // A price row reads name, newline, then the price formatted as a double, so 0 shows as
        // ￥0.0. Its appearance marks the prices as loaded.
        await(select.findViewById(R.id.jiage_recyclerview), "学生\n￥0.0");
        return select;
    }

    private LocalSelectSureActivity sure(LocalSelectActivity select) {
        tap(select.findViewById(R.id.localselect_xuanhaole_tv));
        // The confirmation screen is launched from the intent that the tap started on the select
        // screen.
        return launch(LocalSelectSureActivity.class, next(select, LocalSelectSureActivity.class));
    }

    private static String hud(String text) {
        // Returns the text when the latest dialog's window shows it. It returns null when there is
        // no dialog or the text is absent, so assertEquals against the same text checks that the
        // dialog shows it.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && find(d.getWindow().getDecorView(), text) != null ? text : null;
    }

    @Test
    public void aFreePlaceIsSignedUpWithCodesAndItsRefundAskedOnce() throws Exception {
        LocalSelectSureActivity sure = sure(select());
        assertEquals("科技馆研学", ((TextView) sure.findViewById(R.id.localselectsure_title_tv)).getText().toString());
        tap(sure.findViewById(R.id.localselectsure_tijiaobaoming_tv));
        // The order is read only after the next screen has been started.
        Standin.await(() -> shadowOf(sure).peekNextStartedActivity() != null);
        JsonObject order = server.store().table("actOrders").all().get(0);
        // A free order is stored as signed, with p0 and the teacher's own userId.
        assertEquals("signed", order.get("status").getAsString());
        assertEquals("p0", order.get("priceId").getAsString());
        assertEquals(teacher.userId, order.get("userId").getAsString());
        String id = order.get("id").getAsString();

        LocalSuccessActivity success = launch(LocalSuccessActivity.class, next(sure, LocalSuccessActivity.class));
        // The first code shown is the order id followed by -1 and a newline.
        await(success.findViewById(R.id.localsuccess_code_tv), id + "-1\n");
        tap(success.findViewById(R.id.localsuccess_chakandingdan_btn));
        LocalSuccessDetailActivity detail = launch(LocalSuccessDetailActivity.class, next(success, LocalSuccessDetailActivity.class));
        tap(detail.findViewById(R.id.localdetail_tuikuan_tv));
        Intent refundIntent = next(detail, LocalTuiKuanActivity.class);
        // The order id travels as signId, so both refund attempts below target the same order.
        assertEquals(id, refundIntent.getStringExtra("signId"));

        LocalTuiKuanActivity refund = launch(LocalTuiKuanActivity.class, refundIntent);
        tap(refund.findViewById(R.id.title_label_rightview));
        // An empty reason is refused in a dialog rather than a toast.
        assertEquals("退款理由不可为空", hud("退款理由不可为空"));
        ((EditText) refund.findViewById(R.id.contentTV)).setText("时间冲突");
        tap(refund.findViewById(R.id.title_label_rightview));
        confirm();
        Standin.await(() -> server.store().table("actRefunds").size() == 1);
        assertEquals("时间冲突", server.store().table("actRefunds").all().get(0).get("content").getAsString());

        // A fresh refund screen for the same order must be refused with the already-submitted
        // message, and actRefunds must keep its single row.
        LocalTuiKuanActivity again = launch(LocalTuiKuanActivity.class, refundIntent);
        ((EditText) again.findViewById(R.id.contentTV)).setText("再次申请");
        tap(again.findViewById(R.id.title_label_rightview));
        confirm();
        Standin.await(() -> hud("申请已提交过,请等待") != null);
        assertEquals(1, server.store().table("actRefunds").size());
    }

    @Test
    public void aPaidPlaceStaysUnpaidWithWeChatOrAlipay() throws Exception {
        LocalSelectActivity select = select();
        // Picks the 30 price and presses plus twice. The count goes from 1 to 2, then the second
        // press hits onceMaxNum, shows the limit toast and leaves the count at 2.
        tap(find(select.findViewById(R.id.jiage_recyclerview), "亲子\n￥30.0"));
        tap(select.findViewById(R.id.localselect_plus_img));
        tap(select.findViewById(R.id.localselect_plus_img));
        assertEquals("已达人数上限", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) select.findViewById(R.id.localselect_person_tv)).getText().toString());

        LocalSelectSureActivity sure = sure(select);
        tap(sure.findViewById(R.id.localselectsure_tijiaobaoming_tv));
        // The first submit, with the default payment choice, ends with the toast quoted here but
        // still stores an order. After switching to localselectsure_zfb_ll, a second submit stores
        // another order and opens ChargeOnline_Activity.
        Standin.await(() -> "系统未检测微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        tap(sure.findViewById(R.id.localselectsure_zfb_ll));
        tap(sure.findViewById(R.id.localselectsure_tijiaobaoming_tv));
        Standin.await(() -> shadowOf(sure).peekNextStartedActivity() != null);
        List<JsonObject> orders = server.store().table("actOrders").all();
        assertEquals(2, orders.size());
        Intent pay = next(sure, ChargeOnline_Activity.class);
        // The payment URL carries the second order's id. Both orders must stay unpaid at 2 × 30 =
        // 60.
        assertTrue(pay.getStringExtra("url").contains("purchaseAct.html?orderId=" + orders.get(1).get("id").getAsString()));
        for (JsonObject o : orders) {
            assertEquals("unpaid", o.get("status").getAsString());
            assertEquals(60.0, o.get("price").getAsDouble(), 0.001);
        }
    }

    @Test
    public void theDatesAreOfferedEarliestFirst() throws Exception {
        // Dates are stored out of order (d3, d1, d2). The list must still begin with 04-01 and put
        // 04-03 third.
        add("activities", "{id:'a2',type:1,actStatus:'1',title:'博物馆',onceMaxNum:2,dates:["
                + "{id:'d3',sTime:'2026-04-03 周五 09:00',datePrices:[{id:'p3',name:'学生',price:10,num:5}]},"
                + "{id:'d1',sTime:'2026-04-01 周三 09:00',datePrices:[{id:'p1',name:'学生',price:10,num:5}]},"
                + "{id:'d2',sTime:'2026-04-02 周四 09:00',datePrices:[{id:'p2',name:'学生',price:10,num:5}]}]}");
        // Opened directly with actId, skipping the details screen.
        LocalSelectActivity select = open(LocalSelectActivity.class, "actId", "a2");
        RecyclerView times = select.findViewById(R.id.time_recyclerview);
        // Once any date shows, the list is filled, and the first and third children are then
        // checked.
        await(times, "2026-04-03 周五 09:00");
        assertTrue(find(times.getChildAt(0), "2026-04-01 周三 09:00") != null);
        assertTrue(find(times.getChildAt(2), "2026-04-03 周五 09:00") != null);
    }

    @Test
    public void aSignUpWithAUsedCodeShowsItsCodes() throws Exception {
        // add() returns the new row's id, which the detail screen loads as its order. Code A1 has
        // status y and B2 has status n.
        String signId = add("actOrders", "{actId:'a1',title:'科技馆研学',priceId:'p0',num:2,unitPrice:0,status:'signed',"
                + "codeList:[{code:'A1',status:'y'},{code:'B2',status:'n'}]}");
        LocalSuccessDetailActivity detail = open(LocalSuccessDetailActivity.class, "id", signId);
        TextView codes = await(detail.findViewById(R.id.localdetail_code_tv), "A1\nB2\n");
        Spanned text = (Spanned) codes.getText();
        StrikethroughSpan[] struck = text.getSpans(0, text.length(), StrikethroughSpan.class);
        // Only the code with status y is struck through: exactly one span, covering A1.
        assertEquals(1, struck.length);
        assertEquals("A1", text.subSequence(text.getSpanStart(struck[0]), text.getSpanEnd(struck[0])).toString());
    }

    @Test
    public void feedbackOnASignUpIsPosted() throws Exception {
        String signId = add("actOrders", "{actId:'a1',title:'科技馆研学',priceId:'p0',num:1,unitPrice:0,status:'signed'}");
        // Every extra is passed as a string, price and num included.
        LocalFeedbackActivity feedback = open(LocalFeedbackActivity.class, "signId", signId, "title", "科技馆研学",
                "time", "2026-04-01 09:00", "price", "0", "num", "1", "imgurl", "");
        tap(feedback.findViewById(R.id.title_label_rightview));
        // Empty content is refused in a dialog.
        assertEquals("请输入动态内容", hud("请输入动态内容"));
        ((EditText) feedback.findViewById(R.id.contentTV)).setText("孩子很喜欢");
        ((android.widget.RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        tap(feedback.findViewById(R.id.title_label_rightview));
        confirm();
        Standin.await(() -> server.store().table("actRemarks").size() == 1);
        JsonObject remark = server.store().table("actRemarks").all().get(0);
        assertEquals("孩子很喜欢", remark.get("content").getAsString());
        // The rating of 4 is stored as the string 4.0, and hasFile is n because no image was
        // added.
        assertEquals("4.0", remark.get("rank").getAsString());
        assertEquals("n", remark.get("hasFile").getAsString());
    }
}
