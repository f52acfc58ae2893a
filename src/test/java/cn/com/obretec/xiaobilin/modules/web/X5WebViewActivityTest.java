package cn.com.obretec.xiaobilin.modules.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Standin;

import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.server.StandinServer;

/** The in-app browser: a stand-in page opens with the caller's codes and its title shows. */
@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    private StandinServer server;

    @Before
    public void setUp() throws Exception {
        server = Standin.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStandinPageOpensAndItsTitleShows() {
        String url = server.baseUrl() + "/discover/page?id=p1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebView_Activity.class)
                .putExtra("URL", url).putExtra("HEADER", "y").putExtra("accredit_code", "AC1");
        X5WebView_Activity activity = Robolectric.buildActivity(X5WebView_Activity.class, intent).setup().get();

        WebView x5 = activity.findViewById(R.id.x5_webview);
        android.webkit.WebView web = (android.webkit.WebView) x5.getChildAt(0);
        ShadowWebView engine = shadowOf(web);
        assertEquals(url + "&accredit_code=AC1", engine.getLastLoadedUrl());
        engine.performSuccessfulPageLoadClientCallbacks();
        TextView title = activity.findViewById(R.id.title_label_centerview);
        assertEquals(web.getTitle(), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
