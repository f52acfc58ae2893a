package cn.com.obretec.xiaobilin.v2.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.im.ChatApp;
import cn.com.obretec.xiaobilin.im.ImPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat tab's conversation list: each conversation with its peer, last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationFragmentTest {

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
    public void messagesFromBobShowAsOneConversationWithLastMessageAndUnreadCount() throws Exception {
        ImPeer bob = app.peer(app.bob);
        bob.sendText(app.alice.userId, 1, "are you there?");
        bob.sendText(app.alice.userId, 1, "meeting at 3");

        ListView list = app.chatTab().getView().findViewById(R.id.rc_list);
        ChatApp.await(() -> list.getAdapter().getCount() == 1 && "Bob".equals(field(list, R.id.rc_conversation_title))
                && "meeting at 3".equals(field(list, R.id.rc_conversation_content)) && "2".equals(field(list, R.id.rc_unread_message)));
    }

    private static String field(ListView list, int id) {
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
