/*
 * Describes how a general group notification appears in the message list and in the conversation
 * summary. newView inflates the same layout and ViewHolder setup as the dismissal provider, so
 * both notification kinds share one row design. The summary shown comes from the context-taking
 * overload, which returns one fixed string resource whatever the message holds.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.imsdk.common.packet.attach.GroupNotificationAttach;
import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.model.GroupNotificationMessageData;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.notification.GroupNotificationMessage;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

/**
 * Registers this provider for GroupNotificationMessage and lays the item out centered, with no
 * portrait, no progress indicator and no sender name in the summary.
 */
@ProviderTag(
        messageContent = GroupNotificationMessage.class,
        centerInHorizontal = true,
        showSummaryWithName = false,
        showPortrait = false,
        showProgress = false
)
public class GroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {
    private static Logger logger = Logger.getLogger(GroupNotificationMessageItemProvider.class);

    private static final String TAG = GroupNotificationMessageItemProvider.class.getSimpleName();

    /**
     * Parses in two steps: the JSON becomes a GroupNotificationAttach, which is then wrapped in
     * GroupNotificationMessageData. By its signature, a parse failure surfaces as HttpException.
     */
    private GroupNotificationMessageData jsonToBean(String str) throws HttpException {
        GroupNotificationAttach attach = JsonUtils.jsonToBean(str, GroupNotificationAttach.class);
        return new GroupNotificationMessageData(attach);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // Lets clickable spans in the message text receive taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, GroupNotificationMessage content, UIMessage message) {


    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        return null;
    }

    /**
     * Gives every group notification the same summary text from a string resource, whatever the
     * notification holds.
     */
    @Override
    public Spannable getContentSummary(Context context, GroupNotificationMessage data) {
        return new SpannableString(context.getString(R.string.rc_item_group_notification_summary));
    }

    @Override
    public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, GroupNotificationMessage content, UIMessage message) {

    }

    /**
     * Keeps the TextView found in newView so later binds can reach it through the view's tag.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }
}
