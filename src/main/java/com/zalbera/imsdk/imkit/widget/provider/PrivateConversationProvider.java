/*
 * Renders a one-to-one chat row in the conversation list. newView inflates the row and caches its
 * child views in a ViewHolder stored as the tag. bindView reuses that holder to fill in the title,
 * summary, relative time, unread badge and avatar. The title and portrait come from the user info
 * cache, and the title falls back to the target id.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.model.ConversationProviderTag;
import com.zalbera.imsdk.imkit.model.UIConversation;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imlib.model.UserInfo;

/**
 * 会话列表里的单聊会话：头像、名字、最后一条消息摘要、时间和未读数。
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    /**
     * The holder spares a findViewById call on every rebind. bindView casts the tag to this
     * holder, so only rows created by this newView can be bound.
     */
    private static class ViewHolder {
        ImageView portrait;
        TextView title;
        TextView time;
        TextView content;
        TextView unread;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, group, false);
        ViewHolder holder = new ViewHolder();
        holder.portrait = view.findViewById(R.id.rc_left);
        holder.title = view.findViewById(R.id.rc_conversation_title);
        holder.time = view.findViewById(R.id.rc_conversation_time);
        holder.content = view.findViewById(R.id.rc_conversation_content);
        holder.unread = view.findViewById(R.id.rc_unread_message);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String title = getTitle(data.getTargetId());
        // This repeats the id fallback that getTitle already applies, for the case where getTitle
        // returns null.
        holder.title.setText(title != null ? title : data.getTargetId());
        holder.content.setText(data.getSummary());
        // A time of zero or less leaves the field blank. Otherwise the time is shown relative to
        // now at minute resolution, for example "3 minutes ago".
        holder.time.setText(data.getTime() > 0
                ? DateUtils.getRelativeTimeSpanString(data.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS) : "");
        int unread = data.getUnreadCount();
        // The badge is hidden at zero or below, and its text is capped: 150 unread shows "99+",
        // while 7 shows "7".
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        String portrait = getPortraitUri(data.getTargetId());
        // Glide loads the portrait asynchronously and shows the default avatar until it arrives. A
        // null or empty URI sets the default directly, which also replaces any image left over
        // from a recycled row.
        if (portrait != null && !portrait.isEmpty()) {
            Glide.with(v.getContext()).load(portrait).placeholder(R.drawable.default_useravatar).into(holder.portrait);
        } else {
            holder.portrait.setImageResource(R.drawable.default_useravatar);
        }
    }

    @Override
    public String getTitle(String userId) {
        UserInfo info = TeewonUserInfoManager.getInstance().getUserInfo(userId);
        // Falls back to the raw user id when there is no cached user or no nickname.
        return info != null && info.getNickName() != null ? info.getNickName() : userId;
    }

    @Override
    public String getPortraitUri(String userId) {
        UserInfo info = TeewonUserInfoManager.getInstance().getUserInfo(userId);
        // Returns null when the user is not cached; bindView then shows the default avatar.
        return info == null ? null : info.getPortrait();
    }
}
