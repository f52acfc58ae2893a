/*
 * Checks the campus tab of the main screen: published ads, columns and notices, the app tiles and
 * their edit screen, the VIP gate, the widget row, QR login approval, and one adapter binding
 * case. Most tests seed server tables, sign in, open the main screen and wait for the notice entry
 * before acting. Screens the tab starts are checked through the next started intent or followed
 * into their activity. QR scanning is simulated by building the scanner activity with a result
 * already on its intent and feeding its result back to the main screen.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Activity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.QrcodeAuthLoginActivity;
import cn.com.obretec.xiaobilin.v2.activity.XiaoyuanEditAppsActivityV2;
import cn.com.obretec.xiaobilin.v2.adapter.WeekPerformanceAdapter;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;

import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Table;

/** The campus tab of the main screen: what the school published, the app tiles, the VIP gate and QR login approval. */
@RunWith(RobolectricTestRunner.class)
public class XiaoyuanFragmentV2Test extends CampusFixture {

    private MainActivityNew campus() throws Exception {
        MainActivityNew main = open(MainActivityNew.class);
        // The notice entry label is the sign that the campus tab has finished loading.
        shown(main, "校园通知");
        return main;
    }

    @Test
    public void homeShowsAdsTilesColumnsAndTheNoticeFeed() throws Exception {
        server.store().table("ads").add(json("{adId:'ad1',orgId:'org1',title:'开学典礼',httpUrl:'https://school.example/open',needCode:'0',sortNo:1}"));
        server.store().table("columns").add(json("{orgId:'org1',caId:'ca1',type:3,title:'新闻资讯',appUrl:'https://school.example/news'}"));
        server.store().table("columnItems").add(json("{activityId:'ca1',id:'n1',title:'校运会圆满结束',source:'实验小学'}"));
        // The notice is sent by the signed-in teacher to class c1, with no readers yet, so it
        // belongs in that teacher's feed.
        JsonObject notice = json("{title:'家长会通知',content:'周五下午',classIds:['c1'],shared:true,readers:[]}");
        notice.addProperty("createOperator", teacher.userId);
        notice.addProperty("createTime", System.currentTimeMillis());
        server.store().table("notices").add(notice);
        signIn(teacher);

        MainActivityNew main = campus();
        shown(main, "家长会通知");
        shown(main, "校运会圆满结束");
        assertTrue(find(main, "实验小学") != null);

        View banner = main.findViewById(R.id.mConvenientBanner);
        // The banner builds its pages later, so the test waits until some descendant has a click
        // listener.
        await(() -> clickable(banner) != null);
        tap(clickable(banner));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebView_Activity.class.getName(), web.getComponent().getClassName());
        // With needCode '0', the ad's address must be opened exactly as stored, with nothing
        // appended.
        assertEquals("https://school.example/open", web.getStringExtra("URL"));

        tap(find(main, "校园通知"));
        assertEquals(Xiaoyuan_Tongzhi_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingAnAppFromMyAppsTakesItOffTheCampusTiles() throws Exception {
        // Clearing the sticky event first makes sure that only this test's refresh can satisfy the
        // wait below.
        EventBus.getDefault().removeStickyEvent(Event_UpdateUserInfo.class);
        signIn(teacher);
        MainActivityNew main = campus();
        // The campus tab asks for a user refresh, and its reply reloads an open edit screen.
        await(() -> EventBus.getDefault().getStickyEvent(Event_UpdateUserInfo.class) != null);
        // The tap goes to the entry labelled by R.string.qbyy, which opens the edit-apps screen.
        tap(find(main, main.getString(R.string.qbyy)));
        XiaoyuanEditAppsActivityV2 edit = follow(main, XiaoyuanEditAppsActivityV2.class);
        View myApps = edit.findViewById(R.id.myapp_rv);
        // The loading dialog stays up until the recommended apps are in; a user can't tap before.
        await(() -> find(myApps, "成绩") != null && !ShadowDialog.getLatestDialog().isShowing());

        // The right title button switches the screen into edit mode; its second tap below saves
        // the change.
        tap(edit, R.id.title_label_rightview);
        tap(row(find(myApps, "成绩")).findViewById(R.id.faxian_app_plus_iv));
        // A removed app must leave my apps and appear among the recommended apps.
        await(() -> find(myApps, "成绩") == null && find(edit.findViewById(R.id.tuijianapp_rv), "成绩") != null);
        tap(edit, R.id.title_label_rightview);
        await(() -> server.store().table("customMainBus").size() == 1);
        // Saving writes one customMainBus record whose mainBusIds are the remaining apps in order,
        // without the removed one.
        assertEquals("[\"mb-notice\",\"mb-task\",\"mb-schoolNews\",\"mb-performance\",\"mb-safe\",\"mb-schoolLife\"]",
                server.store().table("customMainBus").all().get(0).get("mainBusIds").toString());

        // Going back must refresh the campus tiles, so the removed app is gone while the others,
        // like the campus life tile, stay.
        edit.onBackPressed();
        await(() -> find(main, "成绩") == null);
        assertTrue(find(main, "校园生活") != null);
    }

    @Test
    public void aPupilWithoutVipGetsTheVipDialogNotTheApp() throws Exception {
        server.store().setConfig("vip_org1", "{\"vip_s\":\"1\"}");
        // The app is flagged xblVip '1' and the org has vip_s on, so a pupil without VIP is gated.
        server.store().setMainBus("10000001", "*", array("[{mainBusId:'mb-task',xblVip:'1',appInfo:{id:'a1',name:'作业',appType:'2',modelKey:'task'}}]"));
        signIn(student);
        MainActivityNew main = open(MainActivityNew.class);

        tap(shown(main, "作业"));
        await(() -> dialogText().contains(main.getString(R.string.gnwhyzs)));
        assertTrue(dialogText().contains("作业"));
        // The gate shows a dialog naming the app and must not start the app's screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tappingTheEmptyMyWidgetsRowLoadsTheSchoolsWidget() throws Exception {
        // The school's widget comes from main bus code 10000006; the tab loads it only after the
        // empty row is tapped.
        server.store().setMainBus("10000006", "*", array("[{mainBusId:'mb-widget',url:'https://school.example/widget'}]"));
        signIn(teacher);
        MainActivityNew main = campus();
        View noData = main.findViewById(R.id.rl_my_component_no_data);
        assertTrue(noData.isShown());

        tap(noData);
        ViewGroup widget = main.findViewById(R.id.webview_my_component);
        // The widget's X5 view is checked through its inner platform WebView, whose shadow records
        // the loaded address.
        await(() -> "https://school.example/widget".equals(shadowOf((android.webkit.WebView) widget.getChildAt(0)).getLastLoadedUrl()));
        assertTrue(widget.isShown());
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void scanningAWebLoginCodeAndApprovingItGrantsTheLogin() throws Exception {
        Table qr = server.store().table("qrLogins");
        // The login row starts in "waiting", and the scans below move it to "scanned" and then
        // "granted".
        JsonObject row = json("{qrcodeToken:'TWQRLOGIN42',appName:'网页版',state:'waiting'}");
        row.addProperty("createdAt", System.currentTimeMillis());
        qr.add(row);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn(teacher);
        MainActivityNew main = campus();

        scan(main, "not-a-login-code");
        // Text that is not a login code must only raise the invalid-code toast.
        assertEquals(main.getString(R.string.qrcode_invalid), ShadowToast.getTextOfLatestToast());

        scan(main, "TWQRLOGIN42");
        await(() -> "scanned".equals(Table.text(row, "state")));
        QrcodeAuthLoginActivity approve = follow(main, QrcodeAuthLoginActivity.class);
        shown(approve, "网页版");
        tap(approve, R.id.btn_qrcode_auth_sure);
        await(approve::isFinishing);
        assertEquals("granted", Table.text(row, "state"));
        // Approval must record both the grant and the approving teacher on the row.
        assertEquals(teacher.userId, Table.text(row, "userId"));

        scan(main, "TWQRLOGIN42");
        // The same code scanned again after it has been granted must be rejected with the
        // expired-code toast.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("二维码失效"));
    }

    @Test
    public void aWeekPerformanceRowWithScoreZeroKeepsNoScoreOfTheRowShownBefore() {
        ActivityDetailInfo plus = new ActivityDetailInfo();
        plus.setScore("3");
        ActivityDetailInfo zero = new ActivityDetailInfo();
        zero.setScore("0");
        WeekPerformanceAdapter adapter = new WeekPerformanceAdapter(Arrays.asList(plus, zero), RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder row = adapter.onCreateItemViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindItemViewHolder(row, 0);
        // Binding the nonzero row and then the zero row into the same holder mimics recycling; a
        // zero score must leave tv_score empty rather than keep the earlier "3".
        adapter.onBindItemViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_score)).getText().toString());
    }

    /** Taps the scan button; the scanner hands back the text and the campus tab gets it. */
    private void scan(MainActivityNew main, String text) throws Exception {
        // Toasts are reset so that a later toast check can only see what this scan produced.
        ShadowToast.reset();
        tap(main, R.id.rl_right_scan_layout);
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scan text rides on the launch intent; the scanner built from it sets a result code
        // and intent, which are handed back to the main screen unchanged.
        capture.putExtra(CaptureActivity.EXTRA_SCAN_RESULT, text);
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        shadowOf(main).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /**
     * Depth-first search: it returns the view itself if it has a click listener, otherwise the
     * first such descendant in child order, otherwise null.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
