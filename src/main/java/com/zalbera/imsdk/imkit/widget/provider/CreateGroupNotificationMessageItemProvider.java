/*
 * Renders group-creation notifications. bindView parses the message's JSON payload into creator,
 * group name and invitee list, then writes a line naming the creator, the quoted group name and
 * the members. getContentSummary reads only the message's creator and groupName fields and names
 * no members. Member names come from getMemberName, which reads the user info cache and falls back
 * to a head count. The current user is shown as the localized "you" and is removed from the
 * invitee list before names are gathered. newView stores the ViewHolder that bindView reads from
 * the view tag.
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
import com.zalbera.imsdk.imkit.model.GroupNotificationMessageData;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.notification.CreateGroupNotificationMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

import java.util.List;

// 建群通知消息扩展
@ProviderTag(messageContent = CreateGroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class CreateGroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<CreateGroupNotificationMessage> {
    private static final String TAG = GroupNotificationMessageItemProvider.class.getSimpleName();
    private static Logger logger = Logger.getLogger(CreateGroupNotificationMessageItemProvider.class);

    public CreateGroupNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    /**
     * Used for every string resource lookup; set by the constructor.
     */
    private Context mContext;

    /**
     * 显示视图
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, so the returned view is unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);

        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // 让 TextView 处理 ClickSpan 及 URLSpan 的点击跳转事件
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, CreateGroupNotificationMessage content, UIMessage message) {
        // The cast runs outside the try block, so a tag that is not a ViewHolder throws instead of
        // being logged.
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            // A null message, content or payload leaves the row's text unchanged.
            if (content == null || message == null) return;

            if (content.getData() == null) return;

            GroupNotificationMessageData info;
            try {
                // A parse failure is logged and the row keeps its previous text.
                info = jsonToBean(content.getData());
            } catch (Exception e) {
                logger.e("bindView", e);
                return;
            }
            String operatorId = info.getCreator();
            String currentId = TeewonIM.getInstance().getCurrentUserId();
            // The creator comes from the parsed payload. A null creator throws here, and the outer
            // catch logs it.
            if (operatorId.equals(currentId)) {
                // The creator is the current user and is dropped from the invitees, so only the
                // others are named. The names are quoted only when getMemberName found every
                // nickname.
                info.getInvitees().remove(currentId);
                DetailInfo detailInfo = getMemberName(info.getInvitees());
                if (detailInfo.ok) {
                    holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_member, mContext.getString(R.string.rc_item_you), "\"" + info.getGroupName() + "\"", "\"" + detailInfo.memberName + "\""));
                } else {
                    holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_member, mContext.getString(R.string.rc_item_you), "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                }
            } else {
                UserInfo creatorInfo = TeewonUserInfoManager.getInstance().getUserInfo(operatorId);
                if (creatorInfo != null && creatorInfo.getNickName() != null) {

                    // remove is true when the current user was invited, and it also takes them off
                    // the list. ok picks between the member-name and other strings, and here the
                    // names are not quoted.
                    if (info.getInvitees().remove(currentId)) {
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        if (detailInfo.ok) {
                            holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_you_and_member_name, creatorInfo.getNickName(), "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                        } else {
                            holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_you_and_other, creatorInfo.getNickName(), "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                        }
                    } else {
                        // Current user not among the invitees: all remaining invitees are listed
                        // after the creator's nickname.
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_member, creatorInfo.getNickName(), "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                    }

                } else {
                    // With no cached creator nickname, the creator slot is empty, and the
                    // you_and_other string is used whether or not names were found.
                    if (info.getInvitees().remove(currentId)) {
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_you_and_other, "", "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                    } else {
                        DetailInfo detailInfo = getMemberName(info.getInvitees());
                        holder.contentTextView.setText(mContext.getString(R.string.rc_item_created_group_member, "", "\"" + info.getGroupName() + "\"", detailInfo.memberName));
                    }
                }
            }
        } catch (Exception e) {
            logger.e("bindView", e);
        }
    }

    /**
     * 生成消息摘要，最长 100 个字符
     */
    @Override
    public Spannable getContentSummary(CreateGroupNotificationMessage content) {
        // Builds a shorter line than bindView without parsing the payload. For example, when the
        // current user created a group named Team, the arguments are the localized "you" and Team
        // in double quotes.
        String currentId = TeewonIM.getInstance().getCurrentUserId();
        UserInfo creatorInfo = TeewonUserInfoManager.getInstance().getUserInfo(content.creator);
        String creator = null;
        if (creatorInfo != null) {
            creator = creatorInfo.getNickName();
        }
        String message = null;
        if (currentId.equals(content.creator)) {
            message = mContext.getString(R.string.rc_item_created_group, mContext.getString(R.string.rc_item_you), "\"" + content.groupName + "\"");
        } else {
            // Unknown creator or missing nickname: the creator slot is an empty string.
            if (creator == null) {
                message = mContext.getString(R.string.rc_item_created_group, "", "\"" + content.groupName + "\"");
            } else {
                message = mContext.getString(R.string.rc_item_created_group, creator, "\"" + content.groupName + "\"");
            }
        }
        // Truncated to 100 characters. For example, a 120-character line keeps its first 100.
        if (message.length() > 100) {
            message = message.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(message));
    }

    /**
     * trigger when user click the whole item
     */
    @Override
    public void onItemClick(View view, int position, CreateGroupNotificationMessage content, UIMessage message) {

    }


    /**
     * Holds the row's TextView between newView and bindView.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }

    /**
     * 依据ID 获取昵称
     *
     * @param ids
     * @return
     */
    private DetailInfo getMemberName(List<String> ids) {
        // Joins cached nicknames, adding rc_item_divided_string after each one, then drops the
        // last character of the joined text. The first id without a cached user or nickname
        // switches memberName to the list size plus 人, for example 4人 for four ids, and sets ok
        // false. Later ids are skipped after lookup.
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
     * json 转数据对象
     *
     * @param jsonString
     * @return
     */
    private GroupNotificationMessageData jsonToBean(String jsonString) throws HttpException {

        // Declared to throw HttpException, which bindView catches as Exception and logs.
        return JsonUtils.jsonToBean(jsonString, GroupNotificationMessageData.class);
    }


    /**
     * ok true means memberName holds joined nicknames; false means it holds the head count. The
     * constructor starts ok at true, so an empty id list stays ok with a null memberName.
     */
    public static class DetailInfo {
        public boolean ok;
        public String memberName;

        public DetailInfo() {
            ok = true;
        }
    }
}
