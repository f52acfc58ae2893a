/*
 * Keeps one shared registry of the actions offered when a chat message is long-pressed, and picks
 * which of them apply to a given message. The first init call builds the list and registers four
 * built-in actions: copy text, forward, recall and delete. Callers may then add, move or remove
 * actions. For a pressed message, each action's filter is asked whether it applies, and the
 * matching actions come back sorted by priority. The manager also holds the popup dialog and the
 * pressed message that callers store here, and recall and delete go through TeewonIMClient
 * callbacks.
 */
package com.zalbera.imsdk.imkit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.utils.OptionsPopupDialog;
import com.zalbera.imsdk.imkit.widget.provider.MessageItemLongClickAction;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.command.RecallCommandMessage;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.message.media.FileMessage;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;
import com.zalbera.imsdk.imlib.message.media.SightMessage;
import com.zalbera.imsdk.imlib.message.media.TextMessage;
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.model.Event;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeewonMessageItemLongClickActionManager {

    /**
     * Stays null until init runs, so every method here that reads it, apart from the plain getter,
     * needs init to have been called first. Its order is registration order, which the sorted
     * per-message view keeps for actions of equal priority.
     */
    private List<MessageItemLongClickAction> messageItemLongClickActions;
    private Logger logger = Logger.getLogger(TeewonMessageItemLongClickActionManager.class);
    /**
     * Only set and read through the accessors below; nothing else in this class reads it.
     */
    private OptionsPopupDialog mDialog;
    /**
     * Stored for callers through the accessors below; no other method of this class reads it.
     */
    private Message mLongClickMessage;

    /**
     * The JVM initialises the nested holder class on the first getInstance call, so the single
     * instance is created lazily and only once, even when several threads call at the same time.
     */
    private static class Holder{
        static TeewonMessageItemLongClickActionManager instance = new TeewonMessageItemLongClickActionManager();
    }

    public static TeewonMessageItemLongClickActionManager getInstance() {
        return Holder.instance;
    }

    /**
     * Only the first call creates the list and registers the built-in actions. Later calls change
     * nothing, so actions that callers added or removed stay as they are.
     */
    public void init() {
        if (messageItemLongClickActions == null) {
            messageItemLongClickActions = new ArrayList<>();
            initCommonMessageItemLongClickActions();
        }
    }

    /**
     * 获取自定义消息长按事件
     */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions() {
        // Returns the live registry, not a copy, so any change a caller makes to it changes what
        // later lookups see.
        return messageItemLongClickActions;
    }

    /**
     * 根据不同消息对象，获取对应的长按事件
     *
     * @param message 消息对象
     * @return 消息长按列表
     */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UIMessage message) {
        // Builds a fresh list on each call, so the sort below never reorders the registry itself.
        List<MessageItemLongClickAction> list = new ArrayList();
        for (MessageItemLongClickAction action : messageItemLongClickActions) {
            if (action.filter(message)) {
                list.add(action);
            }
        }
        // Sorts by ascending priority. Collections.sort is stable, so equal priorities keep
        // registration order. Example: A(3), B(1) and C(1), registered in that order, come back as
        // B, C, A.
        Collections.sort(list, new Comparator<MessageItemLongClickAction>() {
            @Override
            public int compare(MessageItemLongClickAction one, MessageItemLongClickAction other) {
                if (one.priority > other.priority) {
                    return 1;
                } else if (one.priority == other.priority) {
                    return 0;
                }
                return -1;
            }
        });
        return list;
    }

    public void setLongClickDialog(OptionsPopupDialog actionDialog) {
        mDialog = actionDialog;
    }

    public OptionsPopupDialog getLongClickDialog() {
        return mDialog;
    }

    public void setLongClickMessage(Message message) {
        mLongClickMessage = message;
    }

    public Message getLongClickMessage() {
        return mLongClickMessage;
    }

    /**
     * 增加特定消息的长按操作(自定义操作)，不调用此方法为默认操作。
     */
    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        // The negative index takes the append branch below, so the action goes at the end.
        addMessageItemLongClickAction(action, -1);
    }

    /**
     * 增加某一位置的长按操作(自定义操作)，不调用此方法为默认操作。
     *
     * @param action      自定义的操作
     * @param insertIndex 插入位置
     */
    public void addMessageItemLongClickAction(MessageItemLongClickAction action, int insertIndex) {
        // Removing an equal action first keeps the registry free of duplicates and turns a
        // repeated add into a move. The insert index then counts positions after that removal:
        // with [A, B, C], re-adding A at 2 gives [B, C] and then [B, C, A]. An index larger than
        // the list size makes ArrayList.add throw IndexOutOfBoundsException.
        if (messageItemLongClickActions.contains(action)) {
            messageItemLongClickActions.remove(action);
        }
        if (insertIndex < 0) {
            messageItemLongClickActions.add(action);
        } else {
            messageItemLongClickActions.add(insertIndex, action);
        }
    }

    public void removeMessageItemLongClickAction(MessageItemLongClickAction action) {
        messageItemLongClickActions.remove(action);
    }

    /**
     * Each built-in action is appended, so the list order is copy, forward, recall, delete unless
     * a caller moves them.
     */
    private void initCommonMessageItemLongClickActions() {
        //复制
        addMessageItemLongClickAction(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_copy)
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, final UIMessage message) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // For a recall notice the clipboard is left unchanged and false reports
                        // the click as not handled.
                        if (message.getContent() instanceof RecallCommandMessage) {
                            return false;
                        }
                        // Copies the text held by the message content. The filter below limits
                        // this action to TextMessage items.
                        clipboard.setText(message.getContent().getContent());
                        return true;
                    }
                })
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage message) {
                        return message.getContent() instanceof TextMessage;
                    }
                })
                .build());

        //转发
        addMessageItemLongClickAction(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_forward)
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(Context context, UIMessage message) {
                        // The message is stored in UIContext before the forward provider is
                        // called, so the forward flow can read it back from there.
                        UIContext.getInstance().setForwardMessage(message);
                        UIContext.getInstance().getForwardProvider().forwardCallback(context, message);
                        return true;
                    }
                })
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage message) {
                        return true;
                    }
                })
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage message) {
                        MessageContent messageContent = message.getContent();
                        // Passes only messages with a positive sequence number whose content is a
                        // TextMessage, ImageMessage, SightMessage or FileMessage. Every other case
                        // returns false.
                        if (message.getMessageSeq() > 0 && (messageContent instanceof TextMessage ||
                                messageContent instanceof ImageMessage || messageContent instanceof SightMessage
                                || messageContent instanceof FileMessage)) {
                            return true;
                        }
                        return false;
                    }
                })
                .build());

        //撤回
        addMessageItemLongClickAction(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_recall)
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(final Context context, final UIMessage message) {
                        // With no network, the recall is not attempted. A toast explains why, and
                        // true still marks the click as handled.
                        if (TeewonIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.NETWORK_UNAVAILABLE) {
                            Toast.makeText(context, context.getResources().getString(R.string.rc_recall_failed_for_network_unavailable), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // Subtracting the server delta from the local clock estimates the server
                        // time, so the elapsed time is measured against the message's sent time
                        // and not the device clock alone.
                        long time = TeewonIMClient.getInstance().getServerDeltaTime();
                        time = System.currentTimeMillis() - time;
                        // 判断是否超过了消息撤回的时间
                        int recallTime = UIContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
                        // The interval resource is in seconds and is scaled to milliseconds here.
                        // Example: with an interval of 120, the limit is 120000 ms. A message sent
                        // at 1000 and checked at 125000 has 124000 ms elapsed, so it is refused
                        // with a toast. Only messages this user sent are held to this limit.
                        if ((time - message.getSentTime() > recallTime * 1000) && message.isSend()) {
                            Toast.makeText(context, context.getResources().getString(R.string.rc_recall_failed_for_exceed_time), Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // The request carries a notice naming the sender, built by getPushContent.
                        // The click counts as handled as soon as the request is made, before
                        // either callback runs.
                        TeewonIMClient.getInstance().recallMessage(message.getMessage(), getPushContent(context, message), new ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(ResultCode errorCode) {

                            }
                        });
                        return true;
                    }
                })
                .showFilter(new MessageItemLongClickAction.Filter() {
                    @Override
                    public boolean filter(UIMessage message) {

                        // A canceled message never offers recall.
                        if (message.getSentStatus().equals(SentStatus.CANCELED)) {
                            return false;
                        }

                        long time = TeewonIMClient.getInstance().getServerDeltaTime();
                        time = System.currentTimeMillis() - time;
                        boolean enableRecall = false;
                        int recallInterval = -1;
                        // Only a message that is neither still sending nor failed counts as sent
                        // successfully.
                        boolean isSuccess = (!message.getSentStatus().equals(SentStatus.SENDING)) && (!message.getSentStatus().equals(SentStatus.FAILED));
                        // If the flag resource is missing, getBoolean throws before anything is
                        // assigned. enableRecall then stays false and the item is hidden.
                        try {
                            enableRecall = UIContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
                            recallInterval = UIContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
                        } catch (Resources.NotFoundException e) {
                            logger.e("rc_message_recall_interval not configure in rc_config.xml");
                            e.printStackTrace();
                        }
                        // The item shows only when all four conditions hold: sent successfully,
                        // recall enabled, still within the interval on the same server-time
                        // estimate the action uses, and sent by this user. Example: with an
                        // interval of 120, an elapsed time of 119000 ms shows the item and 121000
                        // ms hides it.
                        return isSuccess && enableRecall && time - message.getSentTime() <= recallInterval * 1000 && message.isSend();
                    }
                })
                .build());

        //删除
        addMessageItemLongClickAction(new MessageItemLongClickAction.Builder()
                .titleResId(R.string.rc_dialog_item_message_delete)
                .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(final Context context, final UIMessage message) {
                        // Deletion waits for the user to confirm in a dialog. Returning true right
                        // after show marks the click as handled, even though any confirmed delete
                        // happens later.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeOverlay_AppCompat_Dialog_Alert);
                        builder.setCancelable(true);
                        builder.setMessage(R.string.dialog_sure_delete_msg_text);
                        builder.setNegativeButton(R.string.dialog_cancel_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, and nothing is deleted.
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.dialog_delete_sure_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final boolean isVoiceMessage = message.getMessage().getContent() instanceof VoiceMessage;
                                final Long[] ids = new Long[1];
                                ids[0] = message.getMessageId();
                                // Deletes the single message by its id. Only on success is a
                                // MessageDeleteEvent carrying that id posted on the UIContext
                                // event bus, for other parts of the UI to react to.
                                TeewonIMClient.getInstance().deleteMessage(new Long[]{message.getMessageId()}, new ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean deleted) {
                                        Event.MessageDeleteEvent event = new Event.MessageDeleteEvent(ids);
                                        UIContext.getInstance().getEventBus().post(event);
                                    }

                                    @Override
                                    public void onError(ResultCode errorCode) {

                                    }
                                });
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        return true;
                    }
                })
                .build());

    }

    /**
     * Fills the recall notice format resource with the sender's nickname. When the user info cache
     * has no entry for the sender, an empty name is used.
     */
    private String getPushContent(Context context, UIMessage message) {
        String name = "";
        UserInfo senderInfo = TeewonUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        if (senderInfo != null) {
            name = senderInfo.getNickName();
        }
        return context.getString(R.string.rc_user_recalled_message, name);
    }
}
