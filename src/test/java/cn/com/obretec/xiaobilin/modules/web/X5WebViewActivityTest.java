/*
 * Drives X5WebView_Activity under Robolectric. Each case opens the screen with intent extras,
 * reaches the platform WebView that the X5 view holds as its first child, and reads its shadow to
 * check which URL was loaded. It then fires the page-finished callback by hand to check how the
 * title bar and toolbar react, or checks that a missing URL is refused.
 */
package cn.com.obretec.xiaobilin.modules.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser: a stand-in page opens with the caller's codes and the title shows. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest extends DiscoverFixture {

    @Test
    public void aStandinPageOpensAndItsTitleShows() {
        String url = server.baseUrl() + "/discover/page?id=p1";
        // The extras go in as alternating keys and values; with HEADER "y" and an accredit_code,
        // the code is expected after the existing query, joined with '&'.
        X5WebView_Activity activity = open(X5WebView_Activity.class, "URL", url, "HEADER", "y", "accredit_code", "AC1");

        WebView x5 = activity.findViewById(R.id.x5_webview);
        // The shadow that records loads belongs to the platform WebView, so the X5 view's first
        // child is cast to it.
        android.webkit.WebView web = (android.webkit.WebView) x5.getChildAt(0);
        ShadowWebView engine = shadowOf(web);
        assertEquals(url + "&accredit_code=AC1", engine.getLastLoadedUrl());
        // Robolectric loads no page, so the client's onPageFinished is called directly to make the
        // activity set its title.
        engine.getWebViewClient().onPageFinished(web, engine.getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.title_label_centerview);
        assertEquals(web.getTitle(), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void theCallersNameIsKeptAndNoAddressIsRefused() {
        X5WebView_Activity named = open(X5WebView_Activity.class, "URL", server.baseUrl() + "/discover/page?id=p1",
                "NAME", "校园新闻", "HEADER", "n");
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) named.findViewById(R.id.x5_webview)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals("校园新闻", ((TextView) named.findViewById(R.id.title_label_centerview)).getText().toString());
        // HEADER "n" is expected to hide the toolbar, where "y" above left it VISIBLE.
        assertEquals(View.GONE, named.findViewById(R.id.toolbar).getVisibility());

        // No URL extra at all: a toast is expected, and nothing is loaded, so the shadow's last
        // loaded URL stays null.
        X5WebView_Activity none = open(X5WebView_Activity.class, "NAME", "空");
        assertEquals("地址错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((android.webkit.WebView) ((WebView) none.findViewById(R.id.x5_webview)).getChildAt(0)).getLastLoadedUrl());
    }
}
