/*
 * Checks the chat tab's conversation list against a running chat app. A peer sends texts to the
 * signed-in user, and the tests poll the tab's list until its rows show the expected title, last
 * text and unread count, or the expected order after pinning. Each test gets a fresh app in setUp
 * and stops it in tearDown, so no conversation carries over between tests. Rows are read by asking
 * the adapter for a new view, and the pin options are chosen through the latest alert dialog.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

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
        // Both texts come from the same sender, so they must merge into one row: the later text
        // becomes its content and its unread count becomes 2.
        bob.sendText(app.alice.userId, 1, "are you there?");
        bob.sendText(app.alice.userId, 1, "meeting at 3");

        ListView list = app.chatTab().getView().findViewById(R.id.rc_list);
        // Messages arrive asynchronously, so the row is polled, and all four conditions must hold
        // in the same pass for the wait to end.
        ChatApp.await(() -> list.getAdapter().getCount() == 1 && "Bob".equals(field(list, R.id.rc_conversation_title))
                && "meeting at 3".equals(field(list, R.id.rc_conversation_content)) && "2".equals(field(list, R.id.rc_unread_message)));
    }

    @Test
    public void aPinnedConversationIsUnpinnedAgain() throws Exception {
        app.peer(app.bob).sendText(app.alice.userId, 1, "from bob");
        ListView list = app.chatTab().getView().findViewById(R.id.rc_list);
        ChatApp.await(() -> list.getAdapter().getCount() == 1);
        app.peer(app.carol).sendText(app.alice.userId, 1, "from carol");
        // The newest conversation sorts first, so the later sender sits at position 0 before any
        // pin.
        ChatApp.await(() -> list.getAdapter().getCount() == 2 && "Carol".equals(field(list, 0, R.id.rc_conversation_title)));

        // Pinning the older row at position 1 must lift it to the top; unpinning it from position
        // 0 must restore recency order.
        longClick(list, 1, "置顶会话");
        ChatApp.await(() -> "Bob".equals(field(list, 0, R.id.rc_conversation_title)));
        longClick(list, 0, "取消置顶");
        ChatApp.await(() -> "Carol".equals(field(list, 0, R.id.rc_conversation_title)));
    }

    /** Long-presses a conversation row and picks this entry of its options dialog. */
    private static void longClick(ListView list, int position, String option) {
        // The long-click listener is called directly with a freshly built row view, and the
        // position is also passed as the item id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The option is found by its label in the dialog's item list, so the click does not depend
        // on where that entry sits.
        shadowOf(options).clickOnItem(Arrays.asList(shadowOf(options).getItems()).indexOf(option));
    }

    private static String field(ListView list, int id) {
        return field(list, 0, id);
    }

    private static String field(ListView list, int position, int id) {
        // Passing null as the convert view makes the adapter build a new row, so the text read
        // reflects the adapter's current data and not a recycled view.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
