/*
 * Produces the text for a group-rename notification, both in the chat row and as the conversation
 * summary, and builds both the same way. When the operator id equals the current user id, the
 * actor is the localized "you" string. Otherwise the actor is the operator's cached nickname, or
 * an empty string when the user or nickname is missing. The new group name is wrapped in double
 * quotes in every case. newView stores a ViewHolder in the view tag, and bindView reads it back.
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
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.notification.ChangeGroupNameNotificationMessage;
import com.zalbera.imsdk.imlib.model.UserInfo;

// 改群名称通知消息扩展
@ProviderTag(messageContent = ChangeGroupNameNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false, showWarning = false)
public class ChangeGroupNameNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<ChangeGroupNameNotificationMessage> {
    private static final String TAG = QuitGroupNotificationMessageItemProvider.class.getSimpleName();
    private static Logger logger = Logger.getLogger(QuitGroupNotificationMessageItemProvider.class);

    public ChangeGroupNameNotificationMessageItemProvider(Context context) {
        mContext = context;
    }

    /**
     * Used only for string lookups; newView inflates with the Context passed to it instead.
     */
    private Context mContext;

    /**
     * 显示视图
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with no parent, so the view comes back unattached.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, null);
        ViewHolder holder = new ViewHolder();
        holder.contentTextView = (TextView) view.findViewById(R.id.rc_msg);
        // 让 TextView 处理 ClickSpan 及 URLSpan 的点击跳转事件
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, ChangeGroupNameNotificationMessage content, UIMessage message) {
        // The cast runs before the try block, so a view whose tag is not a ViewHolder throws
        // instead of being logged.
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            String operatorId = content.getOperator();
            String infoString = "";
            // getCurrentUserId is the receiver of equals, so a null current id throws. Here that
            // is caught and logged, and the previous text stays.
            if (TeewonIM.getInstance().getCurrentUserId().equals(content.getOperator())) {
                infoString = mContext.getString(R.string.rc_item_change_group_name, mContext.getString(R.string.rc_item_you), "\"" + content.getName() + "\"");
            } else {
                UserInfo operatorInfo = TeewonUserInfoManager.getInstance().getUserInfo(operatorId);
                String name = null;
                if (operatorInfo != null) {
                    name = operatorInfo.getNickName();
                }
                // A missing user or nickname gives an empty actor, so the formatted text leaves
                // the name out instead of printing null.
                if (name == null) {
                    name = "";
                }
                infoString = mContext.getString(R.string.rc_item_change_group_name, name, "\"" + content.getName() + "\"");
            }
            holder.contentTextView.setText(infoString);
        } catch (Exception e) {
            logger.e("bindView", e);
        }
    }

    /**
     * 生成消息摘要，最长 100 个字符
     */
    @Override
    public Spannable getContentSummary(ChangeGroupNameNotificationMessage content) {
        String operatorId = content.getOperator();
        String infoString = "";
        // Same wording as bindView, but no try block surrounds these lookups, so exceptions reach
        // the caller.
        if (TeewonIM.getInstance().getCurrentUserId().equals(content.getOperator())) {
            infoString = mContext.getString(R.string.rc_item_change_group_name, mContext.getString(R.string.rc_item_you), "\"" + content.getName() + "\"");
        } else {
            UserInfo friend = TeewonUserInfoManager.getInstance().getUserInfo(operatorId);
            String name = null;
            if (friend != null) {
                name = friend.getNickName();
            }
            if (name == null) {
                name = "";
            }
            infoString = mContext.getString(R.string.rc_item_change_group_name, name, "\"" + content.getName() + "\"");
        }
        // Truncated to 100 characters. For example, a 140-character string keeps its first 100.
        if (infoString.length() > 100) {
            infoString = infoString.substring(0, 100);
        }
        return new SpannableString(AndroidEmoji.ensure(infoString));
    }

    /**
     * trigger when user click the whole item
     */
    @Override
    public void onItemClick(View view, int position, ChangeGroupNameNotificationMessage content, UIMessage message) {
    }


    /**
     * Holds the row's TextView so bindView can reach it through the view tag.
     */
    private static class ViewHolder {
        TextView contentTextView;
    }
}
