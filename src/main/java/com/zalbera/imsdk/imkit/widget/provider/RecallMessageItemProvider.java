/*
 * Shows the centered notice for a recall-notification message. The name comes from the content's
 * operator id through the shared name() helper, and the same text is used for the row and the
 * conversation summary. This means the conversation list also shows who recalled the message.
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
import com.zalbera.imsdk.imlib.message.notification.RecallNotificationMessage;

/**
 * 撤回提示消息：“你撤回了一条消息” / “某人撤回了一条消息”，居中显示。
 */
@ProviderTag(messageContent = RecallNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class RecallMessageItemProvider extends IContainerItemProvider.MessageProvider<RecallNotificationMessage> {

    private final Context mContext;

    public RecallMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the shared group-notice layout, so the whole sentence goes into rc_msg.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, RecallNotificationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(text(content));
    }

    @Override
    public Spannable getContentSummary(RecallNotificationMessage data) {
        return new SpannableString(text(data));
    }

    @Override
    public void onItemClick(View view, int position, RecallNotificationMessage content, UIMessage message) {
    }

    private String text(RecallNotificationMessage content) {
        // If the operator is the current user, this gives "你撤回了一条消息". An operator with the
        // nickname Bob gives "Bob撤回了一条消息".
        return KickGroupMemberNotificationMessageItemProvider.name(content.getOperatorId()) + "撤回了一条消息";
    }
}
