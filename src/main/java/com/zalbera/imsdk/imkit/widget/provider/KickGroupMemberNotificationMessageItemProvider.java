/*
 * Builds the centered group notice for a member being removed: the operator's name, then the
 * removed members' names joined by '、', then the fixed Chinese wording. The same text serves both
 * the row and the conversation summary. The package-level static name() turns a user id into
 * display text, and the quit and recall providers share it.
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
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.message.notification.KickGroupMemberNotificationMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;

/**
 * 踢人通知：“某人将某某移出了群聊”，居中显示。
 */
@ProviderTag(messageContent = KickGroupMemberNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class KickGroupMemberNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<KickGroupMemberNotificationMessage> {

    private final Context mContext;

    public KickGroupMemberNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Uses the shared group-notice layout, whose rc_msg TextView holds the whole sentence.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, KickGroupMemberNotificationMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(text(content));
    }

    @Override
    public Spannable getContentSummary(KickGroupMemberNotificationMessage data) {
        return new SpannableString(text(data));
    }

    @Override
    public void onItemClick(View view, int position, KickGroupMemberNotificationMessage content, UIMessage message) {
    }

    private String text(KickGroupMemberNotificationMessage content) {
        StringBuilder kicked = new StringBuilder();
        if (content.getKickedMembers() != null) {
            for (String id : content.getKickedMembers()) {
                // A separator goes only between names, so removed ids b and c give "B、C". A null
                // list gives empty text instead of throwing.
                if (kicked.length() > 0) {
                    kicked.append('、');
                }
                kicked.append(name(id));
            }
        }
        // For example, operator a removing b and c, with nicknames A, B and C, gives "A将B、C移出了群聊".
        return name(content.getOperator()) + "将" + kicked + "移出了群聊";
    }

    /**
     * Resolves in this order: the current user becomes "你", then the cached nickname is used, then
     * the id itself. A null id yields the text "null" through String.valueOf.
     */
    static String name(String userId) {
        if (userId != null && userId.equals(TeewonIM.getInstance().getCurrentUserId())) {
            return "你";
        }
        // The null check keeps a null id out of the user-info lookup.
        UserInfo info = userId == null ? null : TeewonUserInfoManager.getInstance().getUserInfo(userId);
        return info != null && info.getNickName() != null ? info.getNickName() : String.valueOf(userId);
    }
}
