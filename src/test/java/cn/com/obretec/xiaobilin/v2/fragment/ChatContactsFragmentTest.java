/*
 * Robolectric tests of the contacts page in the chat tab, against the users and server that
 * ChatApp.start() sets up and app.stop() ends. contactsOn switches the chat tab to its contacts
 * page and then to a sub-tab. Tests wait with ChatApp.await until the list rows, read as text
 * through ChatApp.rows, show the expected entries. They then click rows to check which
 * conversation or details screen is started.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfo_Activity;
import cn.com.obretec.xiaobilin.im.ChatApp;
import cn.com.obretec.xiaobilin.im.service.IMServiceImpl;
import cn.com.obretec.xiaobilin.models.im.IMDefaultRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.ConversationActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
/** Contacts: the school's pupils and teachers, and a chat started from a teacher's row. */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsFragmentTest {

    private ChatApp app;

    @Before
    public void setUp() throws Exception {
        app = ChatApp.start();
    }

    @After
    public void tearDown() throws Exception {
        // searchContent is static, so without this reset a search typed in one test would filter
        // the lists of the next.
        ChatContactsFragment.searchContent = "";
        app.stop();
    }

    /** Opens the contacts page of the chat tab at the given tab: 1 teachers, 2 groups. */
    private ChatContactsFragment contactsOn(int tab) throws Exception {
        ChatMainFragment chat = app.chatTab();
        chat.mAPSTS.getChildAt(1).performClick();
        ChatContactsFragment contacts = ChatApp.fragment(chat.getChildFragmentManager(), ChatContactsFragment.class);
        // Tab 0, the pupils list, is shown without a click, which is why the first test reads
        // pupils before switching.
        ChatApp.tab(contacts.getView().findViewById(R.id.lxr_tabs), tab).performClick();
        return contacts;
    }

    @Test
    public void contactsListPupilsAndTeachersAndAChatStartsFromATeacher() throws Exception {
        ChatMainFragment chat = app.chatTab();
        chat.mAPSTS.getChildAt(1).performClick();
        ChatContactsFragment contacts = ChatApp.fragment(chat.getChildFragmentManager(), ChatContactsFragment.class);

        ListView pupils = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlStudentV2.class).getView().findViewById(R.id.listView);
        // Two rows mean the pupils have loaded, and the second row must be Dan's.
        ChatApp.await(() -> ChatApp.rows(pupils).size() == 2);
        assertTrue(ChatApp.rows(pupils).toString(), ChatApp.rows(pupils).get(1).contains("Dan|"));

        ChatApp.tab(contacts.getView().findViewById(R.id.lxr_tabs), 1).performClick();
        Fragment teacherPage = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlTeacherV2.class);
        ListView teachers = teacherPage.getView().findViewById(R.id.listView);
        // Three rows for the teachers, with Bob second and Carol third.
        ChatApp.await(() -> ChatApp.rows(teachers).size() == 3);
        List<String> rows = ChatApp.rows(teachers);
        assertTrue(rows.toString(), rows.get(1).contains("Bob|") && rows.get(2).contains("Carol|"));

        ViewGroup bobRow = (ViewGroup) teachers.getAdapter().getView(1, null, teachers);
        ((ViewGroup) bobRow.getChildAt(bobRow.getChildCount() - 1)).getChildAt(1).performClick();
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        // The started intent's data has a targetId query parameter naming the partner, and the
        // conversation title must show that partner's name.
        assertEquals(app.bob.userId, intent.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = app.open(ConversationActivity.class, intent);
        assertEquals("Bob", ((TextView) conversation.findViewById(R.id.title_label_centerview)).getText().toString());
    }

    @Test
    public void sendMessageFromTheDetailsOfATeacherWithoutAPhotoOpensTheChat() throws Exception {
        // Only Bob gets a stored photo, so row 2, Carol, is the teacher without one.
        app.bob.photo = app.server.store().fileUrl(app.server.store().putFile("bob.png", "image/png", new byte[] {1}));
        ChatContactsFragment contacts = contactsOn(1);
        ListView teachers = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlTeacherV2.class).getView().findViewById(R.id.listView);
        ChatApp.await(() -> ChatApp.rows(teachers).size() == 3);

        // performItemClick with a null view still reaches the list's item listener for position 2.
        teachers.performItemClick(null, 2, 0);
        UserInfo_Activity details = app.open(UserInfo_Activity.class, shadowOf(app.main.get()).getNextStartedActivity());
        ChatApp.await(() -> "Carol".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        details.findViewById(R.id.btn_send_msg).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(app.carol.userId, intent.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = app.open(ConversationActivity.class, intent);
        assertEquals("Carol", ((TextView) conversation.findViewById(R.id.title_label_centerview)).getText().toString());
    }

    @Test
    public void aSearchWithABracketFindsTheGroupWhoseNameHasIt() throws Exception {
        // The search below types a lone '(', which must match the bracket in this name literally.
        app.createGroup("Maths (2)", app.bob);
        app.createGroup("Study", app.carol);
        ChatContactsFragment contacts = contactsOn(2);
        ListView groups = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlChatV2.class).getView().findViewById(R.id.listView);
        ChatApp.await(() -> String.join("", ChatApp.rows(groups)).contains("|2|"));
        // The first wait and the click on row 0 bring the group rows in. The search is typed only
        // once Study is listed, so its disappearance proves the filter ran.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        ChatApp.await(() -> String.join("", ChatApp.rows(groups)).contains("Study|"));

        EditText search = contacts.getView().findViewById(R.id.et_contact_search_input);
        search.setText("(");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ChatApp.await(() -> !String.join("", ChatApp.rows(groups)).contains("Study|"));
        // Study must drop out while Maths (2) remains.
        assertTrue(ChatApp.rows(groups).toString(), String.join("", ChatApp.rows(groups)).contains("Maths (2)|"));
    }

    @Test
    public void afterLeavingTheLastGroupTheGroupListIsEmpty() throws Exception {
        // Bob creates the group with alice as a member, and alice is the one who quits below.
        String groupId = app.createGroupAs(app.bob, "Study", app.alice);
        ChatContactsFragment contacts = contactsOn(2);
        ListView groups = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlChatV2.class).getView().findViewById(R.id.listView);
        ChatApp.await(() -> String.join("", ChatApp.rows(groups)).contains("|1|"));
        groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
        ChatApp.await(() -> String.join("", ChatApp.rows(groups)).contains("Study|"));

        // Quit as the group's member list screen does, then search: the reload gets no groups.
        AtomicBoolean quit = new AtomicBoolean();
        // onFailed does nothing, so a refused quit shows only as a timeout in the wait below.
        IMServiceImpl.getInstance().quitGroup(app.main.get(), "school1", groupId, app.alice.userId, app.bob.userId, new ISimpleJsonCallable<IMDefaultRsp>() {
            @Override
            public void onSuccess(IMDefaultRsp rsp) {
                quit.set(true);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        ChatApp.await(quit::get);
        EditText search = contacts.getView().findViewById(R.id.et_contact_search_input);
        search.setText("Study");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search reloads the groups, and with none left Study must vanish from the rows.
        ChatApp.await(() -> !String.join("", ChatApp.rows(groups)).contains("Study|"));
    }
}
