/*
 * Checks the data tab in two ways: through the main screen, with the server's menu giving it an
 * address, and alone, with no address at all. With an address, the page loads with an added
 * accredit_code parameter, and a manually fired page-finished shows the toolbar with the page
 * title. The JS bridge registered on the page must open a new web screen for a real address and do
 * nothing for an empty one. Without an address, the no-data view is shown and the web view stays
 * hidden and unloaded.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.web.DiscoverFixture;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;
import cn.com.obretec.xiaobilin.v2.manager.WebViewJSManager;

import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The data tab: the server's M1004 menu address opens with the user's code and its JS bridge; no address, no page. */
@RunWith(RobolectricTestRunner.class)
public class ShujuFragmentTest extends DiscoverFixture {

    private String page;

    @Override
    protected void seed() {
        // The address already has a query, so the tab must join its code with '&'.
        page = server.baseUrl() + "/discover/page?id=data&hasNav=1";
        // The two menu entries give the pager exactly two tabs; only M1004 carries an address.
        server.store().setMainBus("10000005", "*", JsonParser.parseString("[{menuCode:'M1004',menuName:'数据',url:'" + page
                + "'},{menuCode:'M1005',menuName:'我的'}]").getAsJsonArray());
    }

    @Test
    public void theDataTabShowsItsMenuAddressWithTheBridge() throws Exception {
        MainActivityNew main = open(MainActivityNew.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pager's adapter is set only after the menu reply arrives, so both its presence and
        // its count are polled.
        Standin.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("数据", pager.getAdapter().getPageTitle(0));
        // instantiateItem hands back the fragment the pager holds for position 0, so the test
        // inspects the live tab.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(tab instanceof ShujuFragment);
        Standin.await(() -> tab.getView() != null);
        WebView x5 = tab.getView().findViewById(R.id.shuju_webview);
        // The X5 view wraps a platform WebView as its first child, and Robolectric's shadow
        // records loads on that inner view.
        android.webkit.WebView web = (android.webkit.WebView) x5.getChildAt(0);
        ShadowWebView engine = shadowOf(web);
        Standin.await(() -> engine.getLastLoadedUrl() != null);
        // \Q…\E quotes the page address so its '?' and '.' match literally; the rest allows a
        // single accredit_code of word characters, e.g. "…&hasNav=1&accredit_code=a1b2".
        assertTrue(engine.getLastLoadedUrl(), engine.getLastLoadedUrl().matches("\\Q" + page + "\\E&accredit_code=\\w+"));
        assertEquals(View.VISIBLE, x5.getVisibility());

        // Nothing really loads under Robolectric, so page-finished is fired by hand to reach the
        // toolbar and title handling.
        engine.getWebViewClient().onPageFinished(web, engine.getLastLoadedUrl());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.toolbar).getVisibility());
        assertEquals(web.getTitle(), ((TextView) tab.getView().findViewById(R.id.title_label_centerview)).getText().toString());

        // The bridge object is fetched by the same name it was registered under.
        WebViewJSManager bridge = (WebViewJSManager) engine.getJavascriptInterface(WebViewJSManager.name);
        bridge.openUrlWebPage(server.baseUrl() + "/discover/page?id=p2", "详情", "y", "1");
        assertEquals(server.baseUrl() + "/discover/page?id=p2", next(main, X5WebView_Activity.class).getStringExtra("URL"));
        // An empty address must start no activity, which the following null check confirms.
        bridge.openUrlWebPage("", "空", "y", "1");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMenuWithoutAddressShowsTheNoDataView() {
        BaseActivity host = open(BaseActivity.class);
        ShujuFragment tab = ShujuFragment.instance(null);
        // Here the visible hint is set before the fragment is attached, the reverse of the order
        // in the workbench test.
        tab.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView x5 = tab.getView().findViewById(R.id.shuju_webview);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_my_data_no_data).getVisibility());
        assertEquals(View.GONE, x5.getVisibility());
        // No URL was ever loaded into the inner view.
        assertEquals(null, shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl());
    }
}
