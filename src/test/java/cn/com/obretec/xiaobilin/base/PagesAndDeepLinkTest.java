/*
 * Checks that the links on the privacy screen and the login screen start web screens with the
 * expected titles and URLs. It then drives ExternalActivity with four deep-link queries against
 * tokens seeded on the server. A token bound to a user signs that user in and opens the main
 * screen. A token that only carries a name opens a web page built from that name. Org and class
 * codes go to the loading screen, and any other query ends the activity with a toast.
 */
package cn.com.obretec.xiaobilin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.activity.SystemWebviewActivity;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;

/** The privacy and agreement pages, and the deep-link entry ExternalActivity. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndDeepLinkTest extends AccountFixture {

    /** Taps the link of the text that covers this label. */
    private static void tapLink(TextView text, String label) {
        // The link text must be a Spanned; the first ClickableSpan whose covered text contains the
        // label is clicked directly, as a tap on that run of text would do.
        Spanned s = (Spanned) text.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(label)) {
                span.onClick(text);
                return;
            }
        }
        // Reached when no span covers the label, which fails the test.
        throw new AssertionError("no link on " + label);
    }

    @Test
    public void privacyAndAgreementPagesOpen() throws Exception {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        tapLink(privacy.findViewById(R.id.tv_privacy_policy), "隐私政策");
        // The started intent is built into a real SystemWebviewActivity so its title bar and its
        // WebView's loaded URL can be read.
        SystemWebviewActivity page = open(SystemWebviewActivity.class, awaitStarted(SystemWebviewActivity.class));
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title_label_centerview)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.system_webview)).getLastLoadedUrl().endsWith("/leaflets/Privacypolicy.html"));
        tapLink(privacy.findViewById(R.id.tv_privacy_policy), "用户协议");
        // The second link is checked only through the NAME and URL extras of the started intent.
        assertTrue(awaitStarted(i -> "用户协议".equals(i.getStringExtra("NAME"))).getStringExtra("URL").endsWith("/faq/serviceAgreement.html"));

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // The same 用户协议 label on the login screen leads to X5WebView_Activity instead.
        tapLink(login.findViewById(R.id.tv_login_privacy_text), "用户协议");
        Intent web = awaitStarted(X5WebView_Activity.class);
        assertTrue(web.getStringExtra("URL").endsWith("/faq/serviceAgreement.html"));
    }

    private ExternalActivity deepLink(String query) {
        return Robolectric.buildActivity(ExternalActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xiaobilin://external?" + query))).setup().get();
    }

    @Test
    public void aDeepLinkSignsInOrOpensTheLauncher() throws Exception {
        // Seeds two externalTokens rows: ext-1 carries the teacher's userId, while ext-2 carries
        // only a name.
        Account teacher = server.store().addAccount("wang", "Passw0rd", null, "王老师", "teacher");
        JsonObject bound = new JsonObject();
        bound.addProperty("token", "ext-1");
        bound.addProperty("userId", teacher.userId);
        server.store().table("externalTokens").add(bound);
        JsonObject unbound = new JsonObject();
        unbound.addProperty("token", "ext-2");
        unbound.addProperty("name", "张三");
        server.store().table("externalTokens").add(unbound);

        deepLink("token=ext-1");
        awaitStarted(MainActivityNew.class);
        assertEquals("王老师", UserInfoByTokenService.getUserInfo().getUserName());
        // Maps the token that OkGo now sends in its common headers back to an account on the
        // server, proving the session belongs to the linked teacher.
        assertEquals(teacher.userId, server.store().accountForToken(
                OkGo.getInstance().getCommonHeaders().headersMap.get("xbl-access-token")).userId);

        deepLink("token=ext-2");
        // An unbound token leads to a page whose URL holds the row's name 张三, percent-encoded as
        // UTF-8.
        assertTrue(awaitStarted(X5WebView_Activity.class).getStringExtra("URL").endsWith("showinfo2.html?name=%E5%BC%A0%E4%B8%89"));

        deepLink("orgCode=123456&classCode=654321");
        awaitStarted(LoadingScreenActivity.class);
        // Both codes from the query are stored on the application object before the loading screen
        // starts.
        assertEquals("123456", MyApplication.getInstance().getOrgCode());
        assertEquals("654321", MyApplication.getInstance().getClassCode());

        // A query with none of the handled keys finishes the activity at once and shows the 启动参数错误
        // toast.
        assertTrue(deepLink("x=1").isFinishing());
        assertEquals("启动参数错误", toast());
    }
}
