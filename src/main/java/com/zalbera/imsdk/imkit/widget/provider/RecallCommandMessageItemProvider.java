/*
 * Shows the centered notice for a message whose content was replaced by a recall command. Unlike
 * the recall-notification provider, it takes the name from the message's sender id rather than
 * from the content. The conversation summary is fixed bracketed text with no name in it.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.message.command.RecallCommandMessage;

/**
 * 被撤回的消息（内容已换成撤回命令）：“你撤回了一条消息” / “某人撤回了一条消息”，居中显示。
 */
@ProviderTag(messageContent = RecallCommandMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false, showProgress = false)
public class RecallCommandMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallCommandMessage> {

    private final Context mContext;

    public RecallCommandMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the shared group-notice layout, which centers a single line of text in rc_msg.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, group, false);
    }

    /**
     * If the sender is the current user, the row reads "你撤回了一条消息". Any other sender is shown by
     * cached nickname, or by the raw id when uncached.
     */
    @Override
    public void bindView(View v, int position, RecallCommandMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(
                KickGroupMemberNotificationMessageItemProvider.name(message.getSenderUserId()) + "撤回了一条消息");
    }

    @Override
    public Spannable getContentSummary(RecallCommandMessage data) {
        // The summary never reads the data, so every recalled message has the same summary.
        return new SpannableString("[撤回了一条消息]");
    }

    /**
     * The notice has no click action.
     */
    @Override
    public void onItemClick(View view, int position, RecallCommandMessage content, UIMessage message) {
    }
}
