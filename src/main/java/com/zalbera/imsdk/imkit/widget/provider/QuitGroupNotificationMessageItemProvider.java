/*
 * Shows the centered group notice for a member who left, in the form of a name followed by the
 * fixed Chinese wording. The same text serves both the row and the conversation summary. The
 * operator id is turned into text by the remove-member provider's shared name(), so the current
 * user appears as "你" and an uncached user appears as the raw id.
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
import com.zalbera.imsdk.imlib.message.notification.QuitGroupNotificationMessage;

/**
 * 退群通知：“某人退出了群聊”，居中显示。
 */
@ProviderTag(messageContent = QuitGroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class QuitGroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<QuitGroupNotificationMessage> {

    private final Context mContext;

    public QuitGroupNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the shared group-notice layout, so only its rc_msg TextView is filled in.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, QuitGroupNotificationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(text(content));
    }

    @Override
    public Spannable getContentSummary(QuitGroupNotificationMessage data) {
        return new SpannableString(text(data));
    }

    @Override
    public void onItemClick(View view, int position, QuitGroupNotificationMessage content, UIMessage message) {
    }

    private String text(QuitGroupNotificationMessage content) {
        // For example, operator u1 with nickname Ann gives "Ann退出了群聊".
        return KickGroupMemberNotificationMessageItemProvider.name(content.getOperator()) + "退出了群聊";
    }
}
