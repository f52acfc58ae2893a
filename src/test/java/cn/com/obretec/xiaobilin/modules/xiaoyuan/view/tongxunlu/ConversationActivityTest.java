package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.im.ChatApp;
import cn.com.obretec.xiaobilin.im.ImPeer;

import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.common.packet.entity.MessageEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-to-one chat between Alice (the app) and Bob in the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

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
    public void aliceReadsBobsTextAndAnswersButNeverSendsABlankOne() throws Exception {
        ImPeer bob = app.peer(app.bob);
        bob.sendText(app.alice.userId, 1, "hi alice");
        ListView conversations = app.chatTab().getView().findViewById(R.id.rc_list);
        ChatApp.await(() -> conversations.getAdapter().getCount() == 1);
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);

        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.main.get().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = app.open(ConversationActivity.class, intent);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.title_label_centerview)).getText().toString());
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("hi alice|"));

        EditText input = chat.findViewById(R.id.rc_edit_text);
        input.setText("   ");
        assertTrue(chat.findViewById(R.id.rc_send_toggle).getVisibility() != android.view.View.VISIBLE);
        chat.findViewById(R.id.rc_send_toggle).performClick();
        input.setText("hello bob");
        chat.findViewById(R.id.rc_send_toggle).performClick();

        PacketCodec.Frame notify = bob.await(PacketCodec.NOTIFY, EPacketIpType.NEW_MSG_NOTIFY_PACKET.ip());
        List<MessageEntity> got = bob.pull(1, app.alice.userId);
        assertEquals(2, got.size());
        assertEquals(app.alice.userId, got.get(1).getFromId());
        assertEquals("hello bob", got.get(1).getSearchable());
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("hello bob|"));
    }
}
