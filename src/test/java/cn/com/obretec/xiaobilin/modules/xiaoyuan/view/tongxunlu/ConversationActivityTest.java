/*
 * Starts a fresh ChatApp for each test and drives ConversationActivity from Alice's side, while
 * ImPeer clients act as Bob or Carol against the same server. Most tests follow the same pattern.
 * They send through the UI or a peer, poll ChatApp.rows until the message list shows the expected
 * text, and then check what the peer pulls from the server. The tests cover blank input, signing
 * in as another user, a Turkish default locale, groups with no members, pictures, voice, recall
 * and delete, read receipts, and viewing received media through a content Uri.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.im.ChatApp;
import cn.com.obretec.xiaobilin.im.ImPeer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbera.imsdk.common.config.MessageContentType;
import com.zalbera.imsdk.common.packet.base.EPacketIpType;
import com.zalbera.imsdk.common.packet.base.PacketCodec;
import com.zalbera.imsdk.common.packet.entity.MessageEntity;
import com.zalbera.imsdk.common.packet.entity.ProtoMessageContent;
import com.zalbera.imsdk.common.util.PbUtil;
import com.zalbera.imsdk.imkit.manager.AudioRecordManager;
import com.zalbera.imsdk.imlib.message.media.FileMessage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The conversation screen: one-to-one and group chat between Alice (the app) and Bob, pictures and
 * voice, recall and delete, read receipts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * This is the packet type id that Bob's peer waits for after Alice sends, before it pulls the
     * conversation.
     */
    private static final int NEW_MESSAGE = EPacketIpType.NEW_MSG_NOTIFY_PACKET.ip();

    private ChatApp app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running app, which tearDown stops, so no conversation state
        // carries over between tests.
        app = ChatApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void aliceReadsBobsTextAndAnswersButNeverSendsABlankOne() throws Exception {
        ImPeer bob = app.peer(app.bob);
        bob.sendText(app.alice.userId, 1, "hi alice");
        ListView conversations = app.chatTab().getView().findViewById(R.id.rc_list);
        // The row's title, which the click hands on, is Bob's name once his user info has come
        ChatApp.await(() -> ChatApp.rows(conversations).size() == 1 && ChatApp.rows(conversations).get(0).contains("Bob"));
        // The adapter builds the row view for position 0, and the click on it makes the main
        // activity start the chat; the next line picks up that intent.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);

        // The intent is resolved through the package manager first, to prove it targets
        // ConversationActivity, and then the same intent opens the chat.
        Intent intent = shadowOf(app.main.get()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.main.get().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = app.open(ConversationActivity.class, intent);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.title_label_centerview)).getText().toString());
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("hi alice|"));

        // A text made only of spaces leaves the send toggle hidden. The pull below finds two
        // messages, Bob's and "hello bob", which shows the blank one never reached the server.
        ChatApp.send(chat, "   ");
        assertTrue(chat.findViewById(R.id.rc_send_toggle).getVisibility() != View.VISIBLE);
        ChatApp.send(chat, "hello bob");

        // Waits until Bob's peer is notified of the new message, so the pull that follows already
        // contains it.
        bob.await(PacketCodec.NOTIFY, NEW_MESSAGE);
        List<MessageEntity> got = bob.pull(1, app.alice.userId);
        // Index 0 is Bob's "hi alice" and index 1 is Alice's reply.
        assertEquals(2, got.size());
        assertEquals(app.alice.userId, got.get(1).getFromId());
        assertEquals("hello bob", got.get(1).getSearchable());
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("hello bob|"));
    }

    @Test
    public void twoUsersSignedInOnTheAppSeeEachOthersMessageInTheirConversationScreens() throws Exception {
        ConversationActivity alices = app.openPrivateChat(app.bob);
        ChatApp.send(alices, "hi bob");
        ListView sent = alices.findViewById(R.id.rc_list);
        // Alice's own message row carries the 未读 (unread) label while Bob has not read it.
        ChatApp.await(() -> String.join("", ChatApp.rows(sent)).contains("hi bob|未读|"));

        // The same app is signed in as Bob, so the message Alice sent must now come from the
        // server into his conversation screen.
        app.signInAs(app.bob);
        ConversationActivity bobs = app.openPrivateChat(app.alice);
        ListView bobsMessages = bobs.findViewById(R.id.rc_list);
        ChatApp.await(() -> String.join("", ChatApp.rows(bobsMessages)).contains("hi bob|"));
        ChatApp.send(bobs, "hi alice");
        ChatApp.await(() -> String.join("", ChatApp.rows(bobsMessages)).contains("hi alice|未读|"));

        app.signInAs(app.alice);
        ListView alicesMessages = app.openPrivateChat(app.bob).findViewById(R.id.rc_list);
        // On Alice's return both messages show in sending order: hers first, then Bob's answer.
        ChatApp.await(() -> ChatApp.rows(alicesMessages).size() == 2 && ChatApp.rows(alicesMessages).get(0).contains("hi bob|")
                && ChatApp.rows(alicesMessages).get(1).contains("hi alice|"));
    }

    @Test
    public void aPrivateChatOpensOnATurkishDevice() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ConversationActivity chat = app.openPrivateChat(app.bob);
            assertEquals("Bob", ((TextView) chat.findViewById(R.id.title_label_centerview)).getText().toString());
        } finally {
            // Restores the JVM-wide default locale so later tests in the same run are not
            // affected.
            Locale.setDefault(before);
        }
    }

    @Test
    public void aGroupWhoseMemberListComesBackEmptySaysSo() throws Exception {
        String group = app.createGroup("Study", app.bob);
        JsonObject noMembers = new JsonObject();
        noMembers.add("members", new JsonArray());
        // Empties the group's members array directly in the server store before the chat opens, so
        // the member lookup gets an empty list.
        app.server.store().table("imGroups").update(group, noMembers);
        app.openGroupChat(group, "Study");
        ChatApp.await(() -> "无法获取成员信息!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inAGroupAliceSeesBobsTextAndSendsAPictureAndAVoiceMessage() throws Exception {
        String group = app.createGroup("Study", app.bob);
        ImPeer bob = app.peer(app.bob);
        ConversationActivity chat = app.openGroupChat(group, "Study");
        bob.sendText(group, 2, "hello group");
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("hello group|"));

        File picture = new File(chat.getFilesDir(), "photo.png");
        // Writes an 8×8 PNG into the app's files directory; its file Uri is later handed back as
        // the picker's result.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The plugin toggle opens the plugin board, and item 0 of that board starts an
        // ACTION_GET_CONTENT picker for a result.
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        ((GridView) chat.findViewById(R.id.rc_ext_plugin_board)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the picture back as if the user had chosen it. Bob's peer is then awaited, so the
        // picture has been sent before recording starts.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        bob.await(PacketCodec.NOTIFY, NEW_MESSAGE);

        // Record-audio permission is granted before the voice toggle is used, so pressing the talk
        // button can start recording.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.rc_voice_toggle).performClick();
        View talk = chat.findViewById(R.id.rc_audio_input_toggle);
        // ACTION_DOWN starts recording. The matching ACTION_UP after the sleep ends it, and the
        // voice message is then sent.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Reads AudioRecordManager's private field named "file" to find the path the recorder
        // writes to.
        Field output = AudioRecordManager.class.getDeclaredField("file");
        output.setAccessible(true);
        // Robolectric's MediaRecorder records nothing: put the sound into its output file
        Files.write(((File) output.get(AudioRecordManager.getInstance())).toPath(), "#!AMR\n voice".getBytes(StandardCharsets.US_ASCII));
        // Keeps the press going for just over one second of real time before the button is
        // released.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        bob.await(PacketCodec.NOTIFY, NEW_MESSAGE);

        List<MessageEntity> got = bob.pull(2, group);
        // Four messages are pulled, and the picture and the voice clip are the last two.
        assertEquals(4, got.size());
        assertEquals(MessageContentType.MEDIA_IMAGE.getValue(), got.get(2).getContentType());
        assertFalse(PbUtil.decode(got.get(2).getData(), ProtoMessageContent.class).getBase64().isEmpty());
        assertEquals(MessageContentType.MEDIA_VOICE.getValue(), got.get(3).getContentType());
        // Base64-decoding the voice payload gives back exactly the bytes written into the
        // recorder's file, so that file's content is what was sent.
        assertEquals("#!AMR\n voice", new String(Base64.getDecoder().decode(
                PbUtil.decode(got.get(3).getData(), ProtoMessageContent.class).getBase64()), StandardCharsets.US_ASCII));
    }

    @Test
    public void aliceRecallsOneMessageForBothAndDeletesAnotherOnlyOnHerScreen() throws Exception {
        ImPeer bob = app.peer(app.bob);
        ConversationActivity chat = app.openPrivateChat(app.bob);
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.send(chat, "oops");
        ChatApp.send(chat, "keep");
        // two quick sends may show in either order: the first one's server time can pass the second one's send time
        ChatApp.await(() -> ChatApp.rows(messages).size() == 2 && String.join("", ChatApp.rows(messages)).contains("oops|未读|")
                && String.join("", ChatApp.rows(messages)).contains("keep|未读|"));

        // The option label comes from the string resource, so the lookup in longClick matches the
        // dialog entry whatever its text is. After the recall, a notice row replaces the message.
        longClick(messages, "oops", chat.getString(R.string.rc_dialog_item_message_recall));
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("撤回了一条消息"));
        List<MessageEntity> got = bob.pull(1, app.alice.userId);
        // The last entry Bob pulls is the recall command, which shows the recall reached the
        // server and not only Alice's screen.
        assertEquals(MessageContentType.COMMAND_RECALL.getValue(), got.get(got.size() - 1).getContentType());

        longClick(messages, "keep", chat.getString(R.string.rc_dialog_item_message_delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatApp.await(() -> ChatApp.rows(messages).size() == 1);
        // The server copy still holds "keep" at index 1, so deleting it removed the row only on
        // Alice's screen.
        assertEquals("keep", bob.pull(1, app.alice.userId).get(1).getSearchable());
    }

    @Test
    public void readReceiptsShowWhenBobReadsInPrivateAndInGroup() throws Exception {
        ImPeer bob = app.peer(app.bob);
        ConversationActivity chat = app.openPrivateChat(app.bob);
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.send(chat, "read me");
        ChatApp.await(() -> ChatApp.rows(messages).size() == 1 && ChatApp.rows(messages).get(0).contains("|未读|"));
        bob.await(PacketCodec.NOTIFY, NEW_MESSAGE);
        // Bob marks the first message he pulled as read in his conversation with Alice, which
        // turns her row's label from 未读 to 已读.
        bob.read(bob.pull(1, app.alice.userId).get(0), app.alice.userId);
        ChatApp.await(() -> ChatApp.rows(messages).get(0).contains("|已读|"));

        // A group with Bob and Carol shows a read count on the sent row instead of a yes/no label.
        // The count starts at 0 and reaches 1 after Bob reads the message.
        String group = app.createGroup("Study", app.bob, app.carol);
        ConversationActivity groupChat = app.openGroupChat(group, "Study");
        ListView groupMessages = groupChat.findViewById(R.id.rc_list);
        ChatApp.send(groupChat, "noted?");
        ChatApp.await(() -> String.join("", ChatApp.rows(groupMessages)).contains("|0人已读|"));
        bob.await(PacketCodec.NOTIFY, NEW_MESSAGE);
        List<MessageEntity> inGroup = bob.pull(2, group);
        // The last message Bob pulls from the group is "noted?", the one Alice just sent.
        bob.read(inGroup.get(inGroup.size() - 1), group);
        ChatApp.await(() -> String.join("", ChatApp.rows(groupMessages)).contains("|1人已读|"));
    }

    @Test
    public void aVoiceMessageFromAnotherClientShowsItsLength() throws Exception {
        ProtoMessageContent voice = new ProtoMessageContent();
        voice.setBase64(Base64.getEncoder().encodeToString("#!AMR\n voice".getBytes(StandardCharsets.US_ASCII)));
        voice.setDuration(7);
        app.peer(app.bob).send(app.alice.userId, 1, MessageContentType.MEDIA_VOICE, voice);
        ListView messages = app.openPrivateChat(app.bob).findViewById(R.id.rc_list);
        ChatApp.await(() -> String.join("", ChatApp.rows(messages)).contains("▶ 7″|"));
    }

    @Test
    public void aFileChosenInAPickerKeepsItsNameAndSize() throws Exception {
        File notes = new File(app.main.get().getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "exam on friday".getBytes(StandardCharsets.UTF_8));
        Uri picked = FileProvider.getUriForFile(app.main.get(), app.main.get().getPackageName() + ".FileProvider", notes);

        FileMessage file = FileMessage.obtain(picked);
        assertEquals("notes.txt", file.getName());
        // "exam on friday" is 14 bytes in UTF-8, which is the file size expected from the content
        // Uri.
        assertEquals(14, file.getSize());
    }

    @Test
    public void bobsPictureVideoAndFileOpenInAViewerThroughTheAppsFileProvider() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ProtoMessageContent picture = new ProtoMessageContent();
        picture.setBase64(Base64.getEncoder().encodeToString(png.toByteArray()));
        ImPeer bob = app.peer(app.bob);
        // The picture is sent before Alice opens the chat, so it arrives through the
        // conversation's load rather than live.
        bob.send(app.alice.userId, 1, MessageContentType.MEDIA_IMAGE, picture);
        ConversationActivity chat = app.openPrivateChat(app.bob);
        ListView messages = chat.findViewById(R.id.rc_list);
        ChatApp.await(() -> ChatApp.rows(messages).size() == 1);

        // Tapping the picture's content starts a viewer intent with a content Uri; a query count
        // of 1 shows that the provider serves the file.
        tap(messages, 0);
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertEquals(1, chat.getContentResolver().query(view.getData(), null, null, null, null).getCount());

        ProtoMessageContent video = new ProtoMessageContent();
        video.setBase64(Base64.getEncoder().encodeToString("mp4 video".getBytes(StandardCharsets.US_ASCII)));
        bob.send(app.alice.userId, 1, MessageContentType.MEDIA_VIDEO, video);
        ChatApp.await(() -> ChatApp.rows(messages).size() == 2);
        tap(messages, 1);
        view = shadowOf(chat).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertEquals(1, chat.getContentResolver().query(view.getData(), null, null, null, null).getCount());

        byte[] text = "exam on friday".getBytes(StandardCharsets.UTF_8);
        ProtoMessageContent file = new ProtoMessageContent();
        // For the file message the base64 field holds the file name rather than encoded bytes, and
        // the bytes sit in the server store at the remote URL set below.
        file.setBase64("notes.txt");
        file.setSize(text.length);
        file.setRemoteMediaUrl(app.server.store().fileUrl(app.server.store().putFile("notes.txt", "text/plain", text)));
        bob.send(app.alice.userId, 1, MessageContentType.MEDIA_FILE, file);
        ChatApp.await(() -> ChatApp.rows(messages).size() == 3);
        tap(messages, 2);
        // The file's viewer intent does not come at once like the picture's and video's, so the
        // test polls with peek before taking it.
        ChatApp.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        view = shadowOf(chat).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        // Only the SIZE column is requested; it must equal the 14 bytes stored on the server.
        Cursor provided = chat.getContentResolver().query(view.getData(), new String[]{OpenableColumns.SIZE}, null, null, null);
        assertTrue(provided.moveToFirst());
        assertEquals(text.length, provided.getLong(0));
    }

    /** Taps the content of the message row at this position. */
    private static void tap(ListView messages, int position) {
        // Offsets by the header count so that position counts message rows only, builds a fresh
        // row with no recycled view, and clicks the first child of its rc_content container.
        View row = messages.getAdapter().getView(messages.getHeaderViewsCount() + position, null, messages);
        ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0).performClick();
    }

    /** Long-presses the message row that shows this text and picks this entry of its options dialog. */
    private static void longClick(ListView messages, String text, String option) {
        List<String> rows = ChatApp.rows(messages);
        int position = 0;
        // Scans rows linearly for the first one containing the text. If no row matches, the scan
        // runs past the end and the test fails with an index error.
        while (!rows.get(position).contains(text)) {
            position++;
        }
        View row = messages.getAdapter().getView(messages.getHeaderViewsCount() + position, null, messages);
        ((ViewGroup) row.findViewById(R.id.rc_content)).getChildAt(0).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // indexOf gives -1 when the dialog lacks the option, which the assertion below reports by
        // name.
        int item = Arrays.asList(shadowOf(options).getItems()).indexOf(option);
        assertTrue(option + " is offered", item >= 0);
        shadowOf(options).clickOnItem(item);
    }
}
