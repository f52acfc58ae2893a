/*
 * Starts the app against a test server before each test and stops it after, then checks two ways
 * connection status reaches the main screen. A second login under the app's account should raise a
 * dialog with the kicked-off text. Stopping only the IM handler should raise the network-lost
 * toast.
 */
package cn.com.obretec.xiaobilin.im;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ChatHandlers;

/** Connection status reaching MyConnectionStatusListener and the main screen: kicked off by another login, network lost. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionStatusTest {

    private ChatApp app;

    @Before
    public void setUp() throws Exception {
        app = ChatApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void loginElsewhereKicksTheAppOffline() throws Exception {
        // A peer connected with app.alice is the second login. The test then polls until the
        // latest dialog is showing and compares its standard message view with the resource
        // string.
        app.peer(app.alice);

        ChatApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.main.get().getString(R.string.yonghuzhanghuzaiqita),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void losingTheIMServerTellsTheUserTheNetworkIsDown() throws Exception {
        // Only the IM handler is stopped, so the rest of the server keeps answering. The toast
        // appears asynchronously, so the test polls the latest toast text until it matches.
        ChatHandlers.im(app.server).stop();

        ChatApp.await(() -> app.main.get().getString(R.string.wljdwl).equals(ShadowToast.getTextOfLatestToast()));
    }
}
