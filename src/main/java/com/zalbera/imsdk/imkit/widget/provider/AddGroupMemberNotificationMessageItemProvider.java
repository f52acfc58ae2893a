/*
 * Turns an add-group-member notification into display text, both for the chat row and for the
 * conversation summary. The message's JSON payload is parsed into invitee data, and the inviter is
 * removed from the invitee list. The wording is then chosen by comparing the inviter and invitees
 * with the current user id. Nicknames come from the user info cache through getMemberName, which
 * falls back to a head count when any invitee has no cached user or nickname. newView builds the
 * row and stores a ViewHolder in the view tag, and bindView reads that holder back, so the view
 * being bound must come from newView.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.emoticon.AndroidEmoji;
import com.zalbera.imsdk.imkit.model.AddGroupMemberNotificationData;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.notification.AddGroupMemberNotificationMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

import java.util.List;

// 加群成员通知消息扩展
@ProviderTag(messageContent = AddGroupMemberNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class AddGroupMemberNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<AddGroupMemberNotificationMessage> {
    private static final String TAG = AddGroupMemberNotificationMessageItemProvider.class.getSimpleName();
    /**
     * Shared by all instances; parse and binding errors are written here instead of being thrown
     * to the list.
     */
    private static Logger logger = Logger.getLogger(AddGroupMemberNotificationMessageItemProvider.class);


    public AddGroupMemberNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    /**
     * Source of every string resource used when formatting; the constructor sets it and the shown
     * code never replaces it.
     */
    private Context mContext;

    /**
     * 显示视图
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent view, so the view is returned unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // 让 TextView 处理 ClickSpan 及 URLSpan 的点击跳转事件
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // bindView casts this tag back to ViewHolder before its try block, so a view whose tag is
        // not a ViewHolder throws there instead of being logged.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, AddGroupMemberNotificationMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            AddGroupMemberNotificationData info;
            try {
                // A parse failure is logged and the method returns, so the view keeps whatever
                // text it already showed.
                info = jsonToBean(content.getData());
            } catch (Exception e) {
                logger.e("bindView", e);
                return;
            }
            String operatorId = content.invitor;
            String currentId = TeewonIM.getInstance().getCurrentUserId();
            // List.remove drops only the first entry equal to the inviter id, so the inviter is
            // not named among the invitees. The list is changed in place, and getSummary sees the
            // shortened list.
            info.getInvitees().remove(operatorId);
            String notification = getSummary(operatorId, currentId, info);
            holder.contentTextView.setText(notification);
        } catch (Exception e) {
            logger.e("bindView", e);
        }
    }

    /**
     * 生成消息摘要，最长 100 个字符
     */
    @Override
    public Spannable getContentSummary(AddGroupMemberNotificationMessage content) {
        String currentUserId = TeewonIM.getInstance().getCurrentUserId();
        AddGroupMemberNotificationData info = null;
        try {
            info = jsonToBean(content.getData());
        } catch (Exception e) {
            logger.e("bindView", e);
            // On a parse failure the summary is an empty string passed through the emoji helper,
            // never null.
            return new SpannableString(AndroidEmoji.ensure(""));
        }
        info.getInvitees().remove(content.invitor);
        String notifyMsg;
        if (currentUserId.equals(content.invitor)) {

            List<String> invites = info.getInvitees();
            // Unlike bindView, the summary switches to a count once more than two invitees remain.
            // For example, with five invitees left, the second argument is rc_item_count_member
            // formatted with 5.
            if (invites.size() > 2) {
                notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, mContext.getString(R.string.rc_item_you), mContext.getString(R.string.rc_item_count_member, invites.size()));
            } else {
                DetailInfo detailInfo = getMemberName(info.getInvitees());
                notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, mContext.getString(R.string.rc_item_you), detailInfo.memberName);
            }
        } else {

            // The displayed name is looked up from the payload's inviter field, while the branch
            // test above compares against the message's invitor field. A missing user or nickname
            // becomes an empty name.
            String invitor = info.getInvitor();
            UserInfo inviterInfo = TeewonUserInfoManager.getInstance().getUserInfo(invitor);
            String invitorName = "";
            if (inviterInfo != null) {
                invitorName = inviterInfo.getNickName();
            }
            if (invitorName == null) {
                invitorName = "";
            }
            // remove returns true when the current user was invited, and it also takes them out of
            // the list, so only the other invitees are named or counted afterwards.
            if (info.getInvitees().remove(currentUserId)) {
                if (info.getInvitees().isEmpty()) {
                    notifyMsg = mContext.getString(R.string.rc_item_invitation_you, invitorName);
                } else {
                    DetailInfo detailInfo = getMemberName(info.getInvitees());
                    if (info.getInvitees().size() > 2) {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_other, invitorName, mContext.getString(R.string.rc_item_count_member, info.getInvitees().size()));
                    } else {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_other, invitorName, detailInfo.memberName);
                    }
                }
            } else {
                // With nobody left to list, the same invited-you string as above is used.
                if (info.getInvitees().isEmpty()) {
                    notifyMsg = mContext.getString(R.string.rc_item_invitation_you, invitorName);
                } else {
                    DetailInfo detailInfo = getMemberName(info.getInvitees());
                    if (info.getInvitees().size() > 2) {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, invitorName, mContext.getString(R.string.rc_item_count_member, info.getInvitees().size()));
                    } else {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, invitorName, detailInfo.memberName);
                    }
                }
            }
        }
        // Cut to the first 100 characters before emoji handling. For example, a 130-character
        // message keeps characters 0 to 99.
        if (notifyMsg.length() > 100) {
            notifyMsg = notifyMsg.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(notifyMsg));
    }

    /**
     * trigger when user click the whole item
     */
    @Override
    public void onItemClick(View view, int position, AddGroupMemberNotificationMessage content, UIMessage message) {

    }


    /**
     * Holds the row's single TextView so binding skips another findViewById.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }

    /**
     * 依据ID 获取被邀请人昵称
     *
     * @param ids
     * @return
     */
    private DetailInfo getMemberName(List<String> ids) {
        // Joins invitee nicknames from the user info cache, putting rc_item_divided_string after
        // each one. As soon as an id has no cached user or no nickname, memberName becomes the
        // list size followed by 人 and ok turns false. Later ids are still looked up but skipped.
        // For example, three ids with the second unknown give memberName 3人 and ok false. When
        // every nickname is found, the last character of the joined text is dropped. An empty list
        // leaves ok true and memberName null.
        DetailInfo detailInfo = new DetailInfo();
        StringBuilder names = new StringBuilder();
        for (String id : ids) {
            UserInfo friend = TeewonUserInfoManager.getInstance().getUserInfo(id);
            if (!detailInfo.ok) continue;
            if (friend == null) {
                detailInfo.memberName = ids.size() + "人";
                detailInfo.ok = false;
            } else {
                if (friend.getNickName() == null) {
                    detailInfo.memberName = ids.size() + "人";
                    detailInfo.ok = false;
                }
                names.append(friend.getNickName());
                names.append(mContext.getString(R.string.rc_item_divided_string));
            }
        }
        if (detailInfo.ok && !TextUtils.isEmpty(names)) {
            detailInfo.memberName = names.substring(0, names.length() - 1);
        }
        return detailInfo;
    }


    /**
     * Result of getMemberName. ok tells callers whether memberName is a list of nicknames, which
     * getSummary wraps in double quotes, or the head-count fallback, which it shows as is.
     */
    public static class DetailInfo {
        public boolean ok;
        public String memberName;

        public DetailInfo() {
            ok = true;
        }
    }


    /**
     * 生成邀请通知的显示文本
     */
    private String getSummary(final String userId, String currentUserId, AddGroupMemberNotificationData info) {
        // userId is the inviter. The branch depends first on whether the inviter is the current
        // user, then on whether the inviter's nickname is cached, then on whether the current user
        // is among the invitees. A count appears here only through getMemberName's fallback.
        String notifyMsg;
        if (userId.equals(currentUserId)) {
            DetailInfo detailInfo = getMemberName(info.getInvitees());
            if (detailInfo.ok) {
                notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, mContext.getString(R.string.rc_item_you), "\"" + detailInfo.memberName + "\"");
            } else {
                notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, mContext.getString(R.string.rc_item_you), detailInfo.memberName);
            }
        } else {

            UserInfo inviterInfo = TeewonUserInfoManager.getInstance().getUserInfo(userId);
            if (inviterInfo != null && inviterInfo.getNickName() != null) {
                // Removing the current user first keeps them out of the names listed after the
                // invited-you phrase.
                if (info.getInvitees().remove(currentUserId)) {
                    if (info.getInvitees().isEmpty()) {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_you, inviterInfo.getNickName());
                    } else {
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        if (detailInfo.ok) {
                            notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_member_name, inviterInfo.getNickName(), "\"" + detailInfo.memberName + "\"");
                        } else {
                            notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_other, inviterInfo.getNickName(), detailInfo.memberName);
                        }
                    }
                } else {
                    DetailInfo detailInfo = getMemberName(info.getInvitees());
                    if (detailInfo.ok) {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_member_name, inviterInfo.getNickName(), "\"" + detailInfo.memberName + "\"");
                    } else {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_who_and_who, inviterInfo.getNickName(), detailInfo.memberName);
                    }
                }
            } else {
                // With no inviter nickname, the inviter slot of each string is filled with an
                // empty string.
                if (info.getInvitees().remove(currentUserId)) {
                    if (info.getInvitees().isEmpty()) {
                        notifyMsg = mContext.getString(R.string.rc_item_invitation_you, "");
                    } else {
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        if (detailInfo.ok) {
                            notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_member_name, "", "\"" + detailInfo.memberName + "\"");
                        } else {
                            notifyMsg = mContext.getString(R.string.rc_item_invitation_you_and_other, "", detailInfo.memberName);
                        }
                    }
                } else {
                    // Inviter unknown and current user not invited: a separate string resource
                    // that takes only the invitees' names is used.
                    DetailInfo detailInfo = getMemberName(info.getInvitees());
                    notifyMsg = mContext.getString(R.string.rc_item_invitation_manager_and_other, detailInfo.memberName);
                }
            }
        }
        return notifyMsg;
    }

    /**
     * json 转数据对象
     *
     * @param jsonString
     * @return
     */
    private AddGroupMemberNotificationData jsonToBean(String jsonString) throws HttpException {

        // Declared to throw HttpException. Both callers catch Exception, so any parse failure ends
        // in their logging path.
        return JsonUtils.jsonToBean(jsonString, AddGroupMemberNotificationData.class);
    }
}
