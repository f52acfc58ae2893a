/*
 * Starts a fresh ChatApp for each test and drives the discussion-group screens as Alice: the
 * create flow from the contacts tab, the member picker, settings, the member list, renaming,
 * quitting and dismissing. After the UI steps, results are checked in the server's imGroups table
 * through the group helper, and notifications are checked on Bob's ImPeer. The final test checks a
 * group notification message surviving a Parcel round trip.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.im.ChatApp;
import cn.com.obretec.xiaobilin.im.ImPeer;
import cn.com.obretec.xiaobilin.utils.ClickEffectUtil;
import cn.com.obretec.xiaobilin.v2.activity.TxlAddMemberActivityV2;
import cn.com.obretec.xiaobilin.v2.fragment.ChatContactsFragment;
import cn.com.obretec.xiaobilin.v2.fragment.ChatMainFragment;
import cn.com.obretec.xiaobilin.v2.fragment.FragmentTxlChatV2;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.notification.GroupNotificationMessage;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.server.Table;

/** Discussion groups: create with chosen members, settings and members, kick, rename, quit and dismiss. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupTest {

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
    public void aGroupIsCreatedFromTheDiscussionPageWithANameAndChosenMembers() throws Exception {
        ImPeer bob = app.peer(app.bob);
        ChatMainFragment chat = app.chatTab();
        // The second tab of the chat page opens ChatContactsFragment, and its third tab holds the
        // groups fragment used below.
        chat.mAPSTS.getChildAt(1).performClick();
        ChatContactsFragment contacts = ChatApp.fragment(chat.getChildFragmentManager(), ChatContactsFragment.class);
        ChatApp.tab(contacts.getView().findViewById(R.id.lxr_tabs), 2).performClick();
        FragmentTxlChatV2 groups = ChatApp.fragment(contacts.getChildFragmentManager(), FragmentTxlChatV2.class);

        groups.getView().findViewById(R.id.iv_create_new_group).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no name typed, the positive button shows the R.string.mcbnwk toast and leaves the
        // dialog open, so the same dialog can be reused.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.main.get().getString(R.string.mcbnwk), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        ChatApp.find(nameDialog.getWindow().getDecorView(), EditText.class).setText("Study");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming a name starts the member picker, which is opened with the main activity's
        // next started intent.
        TxlAddMemberActivityV2 add = app.open(TxlAddMemberActivityV2.class, shadowOf(app.main.get()).getNextStartedActivity());
        // Pressing done with nobody picked shows the R.string.nhmytjyh toast instead of creating
        // the group.
        add.findViewById(R.id.title_label_rightview).performClick();
        assertEquals(add.getString(R.string.nhmytjyh), ShadowToast.getTextOfLatestToast());
        ChatApp.await(() -> ChatApp.rows((ListView) add.findViewById(R.id.listView)).size() == 2);
        // Resets ClickEffectUtil's recorded last click time to 0 right before the teacher button
        // is pressed.
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        add.findViewById(R.id.btn_teacher).performClick();
        ListView people = add.findViewById(R.id.listView);
        // The list grows from two rows to three after the teacher button; Bob's row is at index 1,
        // and that row is the one picked.
        ChatApp.await(() -> ChatApp.rows(people).size() == 3);
        assertTrue(ChatApp.rows(people).get(1).contains("Bob|"));
        people.performItemClick(people.getAdapter().getView(1, null, people), 1, 1);
        add.findViewById(R.id.title_label_rightview).performClick();
        ChatApp.await(add::isFinishing);

        JsonObject group = app.server.store().table("imGroups").all().get(0);
        assertEquals("Study", Table.text(group, "name"));
        // The stored members list holds Bob first and then Alice as creator.
        assertEquals("[\"" + app.bob.userId + "\",\"" + app.alice.userId + "\"]", group.get("members").toString());
        // Bob is notified of the new group by a group-command packet.
        bob.await(PacketCodec.NOTIFY, EPacketIpType.GROUP_COMMAND_NOTIFY.ip());
        ListView list = groups.getView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatApp.await(() -> String.join("", ChatApp.rows(list)).contains("Study|"));
    }

    @Test
    public void aWholeGroupPickedByItsHeaderSendsOnlyItsMembers() throws Exception {
        List<String> sent = new ArrayList<>();
        // Records the userIdList query parameter of every OkGo request, so the members sent on
        // creation can be compared as one joined string.
        OkGo.getInstance().addInterceptor(chain -> {
            String ids = chain.request().url().queryParameter("userIdList");
            if (ids != null) {
                sent.add(ids);
            }
            return chain.proceed(chain.request());
        });
        Intent intent = new Intent(app.main.get(), TxlAddMemberActivityV2.class)
                .putExtra("type", "create").putExtra("groupName", "Study");
        TxlAddMemberActivityV2 add = app.open(TxlAddMemberActivityV2.class, intent);
        ListView people = add.findViewById(R.id.listView);
        ChatApp.await(() -> ChatApp.rows(people).size() == 2);
        ClickEffectUtil.getInstance().setLastOnClickTime(0L);
        add.findViewById(R.id.btn_teacher).performClick();
        ChatApp.await(() -> ChatApp.rows(people).size() == 3);
        // Row 0 is the header of the teacher group. Picking it selects that whole group instead of
        // one person.
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        add.findViewById(R.id.title_label_rightview).performClick();
        ChatApp.await(add::isFinishing);

        // The requests together carry Bob and Carol from the picked header, followed by the
        // creator Alice, each id followed by a comma.
        assertEquals(app.bob.userId + "," + app.carol.userId + "," + app.alice.userId + ",", String.join("", sent));
    }

    @Test
    public void aMemberSearchWithABracketKeepsThePickerOpen() throws Exception {
        Intent intent = new Intent(app.main.get(), Xiaoyuan_DiscussionAddUser_Activity.class)
                .putExtra("type", "create").putExtra("groupName", "Study");
        Xiaoyuan_DiscussionAddUser_Activity add = app.open(Xiaoyuan_DiscussionAddUser_Activity.class, intent);
        ExpandableListView people = add.findViewById(R.id.listView);
        // After the list loads, the search query "Bob(" with its bracket is submitted. The picker
        // must stay open and show the R.string.nodataplzback toast.
        ChatApp.await(() -> !ChatApp.rows(people).isEmpty());
        ((SearchView) add.findViewById(R.id.lxrmain_sv)).setQuery("Bob(", true);
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.nodataplzback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreatorSeesTheMembersKicksOneAndRenamesTheGroupButNotToAnEmptyName() throws Exception {
        String groupId = app.createGroup("Study", app.bob, app.carol);
        ImPeer bob = app.peer(app.bob);
        ConversationActivity conversation = app.openGroupChat(groupId, "Study");
        conversation.findViewById(R.id.title_label_rightview_group).performClick();
        Xiaoyuan_DiscussionSetting_Activity settings = app.open(Xiaoyuan_DiscussionSetting_Activity.class,
                shadowOf(conversation).getNextStartedActivity());
        // The rename button becoming visible marks the settings screen as loaded for the group's
        // creator.
        ChatApp.await(() -> settings.findViewById(R.id.discussionsetting_name_btn).getVisibility() == View.VISIBLE);

        settings.findViewById(R.id.discussionsetting_groupinfo_btn).performClick();
        Xiaoyuan_DiscussionUserList_Activity members = app.open(Xiaoyuan_DiscussionUserList_Activity.class,
                shadowOf(settings).getNextStartedActivity());
        ListView rows = members.findViewById(R.id.listView);
        ChatApp.await(() -> ChatApp.rows(rows).size() == 3);
        int carol = 0;
        // Carol's row is found by its text starting with "Carol|". The loop assumes her row is
        // present and fails with an index error otherwise.
        while (!ChatApp.rows(rows).get(carol).startsWith("Carol|")) {
            carol++;
        }
        // The kick control is the first child of the row's last child. The dialog that follows is
        // confirmed with its positive button.
        ViewGroup carolRow = (ViewGroup) rows.getAdapter().getView(carol, null, rows);
        ((ViewGroup) carolRow.getChildAt(carolRow.getChildCount() - 1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatApp.await(() -> ChatApp.rows(rows).size() == 2 && !String.join("", ChatApp.rows(rows)).contains("Carol|"));
        // The server's group now keeps two members, so the kick reached the store and not only the
        // list.
        assertEquals(2, group(groupId).getAsJsonArray("members").size());

        settings.findViewById(R.id.discussionsetting_name_btn).performClick();
        Xiaoyuan_DiscussionChangeName_Activity rename = app.open(Xiaoyuan_DiscussionChangeName_Activity.class,
                shadowOf(settings).getNextStartedActivity());
        // Saving with the name field still empty shows the R.string.mcbnwk toast, the same check
        // as in the create dialog.
        rename.findViewById(R.id.title_label_rightview).performClick();
        assertEquals(rename.getString(R.string.mcbnwk), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.discussionchangename_et)).setText("Study Group");
        rename.findViewById(R.id.title_label_rightview).performClick();
        // Waits both for the confirmation dialog and for the new name to reach the server, then
        // confirms and waits for the rename screen to close.
        ChatApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Study Group".equals(Table.text(group(groupId), "name")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatApp.await(rename::isFinishing);
        // The open conversation's title follows the rename.
        assertEquals("Study Group", ((TextView) conversation.findViewById(R.id.title_label_centerview)).getText().toString());
        bob.await(PacketCodec.NOTIFY, EPacketIpType.GROUP_COMMAND_NOTIFY.ip());
    }

    @Test
    public void aMemberQuitsAGroupAndTheCreatorDismissesHerOwn() throws Exception {
        // Bob creates Team with Alice, so Alice is a member and not the creator. For her, the
        // first item of the members menu quits the group.
        String team = app.createGroupAs(app.bob, "Team", app.alice);
        ConversationActivity conversation = app.openGroupChat(team, "Team");
        conversation.findViewById(R.id.title_label_rightview_group).performClick();
        Xiaoyuan_DiscussionSetting_Activity settings = app.open(Xiaoyuan_DiscussionSetting_Activity.class,
                shadowOf(conversation).getNextStartedActivity());
        settings.findViewById(R.id.discussionsetting_groupinfo_btn).performClick();
        Xiaoyuan_DiscussionUserList_Activity members = app.open(Xiaoyuan_DiscussionUserList_Activity.class,
                shadowOf(settings).getNextStartedActivity());
        ChatApp.await(() -> ChatApp.rows((ListView) members.findViewById(R.id.listView)).size() == 2);
        members.findViewById(R.id.title_label_rightview).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Quitting closes the member list, the settings and the conversation together, and leaves
        // Bob as the only member.
        ChatApp.await(() -> members.isFinishing() && settings.isFinishing() && conversation.isFinishing());
        assertEquals("[\"" + app.bob.userId + "\"]", group(team).get("members").toString());

        // Alice creates Solo with no one else, so her own row is the only one. Its control
        // dismisses the group, which removes it from the store.
        String solo = app.createGroup("Solo");
        Xiaoyuan_DiscussionUserList_Activity own = app.open(Xiaoyuan_DiscussionUserList_Activity.class,
                new Intent().putExtra("mTargetId", solo));
        ListView rows = own.findViewById(R.id.listView);
        ChatApp.await(() -> ChatApp.rows(rows).size() == 1);
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatApp.await(own::isFinishing);
        assertNull(group(solo));
    }

    @Test
    public void aGroupNoticeInAMessageComesBackWholeFromAParcel() throws Exception {
        GroupNotificationMessage notice = new GroupNotificationMessage();
        notice.setGroupId("g1");
        Message message = Message.obtain("g1", ConversationInfo.ConversationType.GROUP, notice);
        message.setMessageUid(42);
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The read position is rewound to the start before the message is rebuilt from the parcel.
        parcel.setDataPosition(0);

        Message back = Message.CREATOR.createFromParcel(parcel);
        assertEquals("g1", ((GroupNotificationMessage) back.getContent()).getGroupId());
        assertEquals(42, back.getMessageUid());
        parcel.recycle();
    }

    /**
     * Returns the imGroups row with this id. The dismissal check relies on it giving null once the
     * group is removed.
     */
    private JsonObject group(String id) {
        return app.server.store().table("imGroups").byId(id);
    }
}
