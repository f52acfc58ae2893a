package cn.com.obretec.xiaobilin.im;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.testing.Standin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Connection status: a second login of the same user elsewhere reaches MyConnectionStatusListener and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionStatusTest {

    private ChatApp app;

    @Before
    public void setUp() throws Exception {
        app = ChatApp.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void loginElsewhereKicksTheAppOffline() throws Exception {
        app.peer(app.alice);

        Standin.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.main.get().getString(R.string.yonghuzhanghuzaiqita),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
