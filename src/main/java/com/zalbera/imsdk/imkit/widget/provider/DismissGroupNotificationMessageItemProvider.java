/*
 * Shows a group-dismissal notice as a centered text row and builds its conversation-list summary.
 * newView inflates the notification layout and stores a ViewHolder in the view's tag, and bindView
 * reads it back, so bindView only works on views made by newView. bindView and getContentSummary
 * fill the same format string in the same way. They use the "you" string when the operator equals
 * the current user id. Otherwise they use the operator's quoted nickname from the user-info cache,
 * or an empty string when the cache has no entry.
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

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.emoticon.AndroidEmoji;
import com.zalbera.imsdk.imkit.model.GroupNotificationMessageData;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.notification.DismissGroupNotificationMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

/**
 * Binds this provider to DismissGroupNotificationMessage and lays the item out centered, with no
 * portrait or warning, and with a summary shown without a sender name.
 */
@ProviderTag(
        messageContent = DismissGroupNotificationMessage.class,
        centerInHorizontal = true,
        showWarning = false,
        showSummaryWithName = false,
        showPortrait = false)
public class DismissGroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<DismissGroupNotificationMessage> {
    private static Logger logger = Logger.getLogger(DismissGroupNotificationMessageItemProvider.class);
    /**
     * Context from the constructor; string lookups in bindView and getContentSummary use it rather
     * than the context passed to newView.
     */
    private Context mContext;
    private static final String TAG = GroupNotificationMessageItemProvider.class.getSimpleName();

    public DismissGroupNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    private GroupNotificationMessageData jsonToBean(String str) throws HttpException {
        return JsonUtils.jsonToBean(str, GroupNotificationMessageData.class);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // Lets clickable spans in the text receive taps.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, DismissGroupNotificationMessage content, UIMessage message) {

        ViewHolder holder = (ViewHolder) view.getTag();

        // With null content or message the row keeps whatever text it showed before.
        if (content == null || message == null) {
            return;
        }
        try {
            String messageContent = "";

            if (TeewonIM.getInstance().getCurrentUserId().equals(content.getOperator())) {
                messageContent = mContext.getString(R.string.rc_item_dismiss_groups, mContext.getString(R.string.rc_item_you));
            } else {
                UserInfo userInfo = TeewonUserInfoManager.getInstance().getUserInfo(content.getOperator());
                // For a cached nickname Ann the argument becomes "Ann" with the quotes included;
                // an uncached operator gives an empty argument instead.
                String operatorName = userInfo != null ? "\"" + userInfo.getNickName() + "\"" : null;
                if (operatorName == null) {
                    operatorName = "";
                }
                messageContent = mContext.getString(R.string.rc_item_dismiss_groups, operatorName);
            }
            holder.contentTextView.setText(messageContent);
        } catch (Exception e) {
            // Any exception, such as a null current user id failing the equals call, is only
            // logged, and the text stays as it was.
            logger.e("bindView", e);
        }
    }

    @Override
    public Spannable getContentSummary(DismissGroupNotificationMessage data) {
        String conversationDigest = "";
        String currentId = TeewonIM.getInstance().getCurrentUserId();

        // Unlike bindView there is no try block here, so an exception from these lookups reaches
        // the caller.
        if (currentId.equals(data.getOperator())) {
            conversationDigest =
                    mContext.getString(
                            R.string.rc_item_dismiss_groups, mContext.getString(R.string.rc_item_you));
        } else {

            UserInfo userInfo = TeewonUserInfoManager.getInstance().getUserInfo(data.getOperator());
            String operatorName = userInfo != null ? "\"" + userInfo.getNickName() + "\"" : null;
            if (operatorName == null) {
                operatorName = "";
            }
            conversationDigest = mContext.getString(R.string.rc_item_dismiss_groups, operatorName);
        }

        // Caps the digest at 100 characters; a 130-character result keeps its first 100.
        if (conversationDigest.length() > 100) {
            conversationDigest = conversationDigest.substring(0, 100);
        }

        return new SpannableString(AndroidEmoji.ensure(conversationDigest));
    }

    @Override
    public void onItemClick(View view, int position, DismissGroupNotificationMessage content, UIMessage message) {
    }

    /**
     * Caches the TextView so bindView can skip findViewById on recycled rows.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }
}
