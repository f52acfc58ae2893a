/*
 * Backs the chat screen's list with a list of UIMessage. getView asks UIContext for the template
 * registered for the class of each message's content. It reuses a recycled row only when that
 * row's content view was made by the same template; otherwise it inflates a new row and lets the
 * template create the content view. bindRow then sets time, checkbox, portrait, name, alignment,
 * bubble, send status and read receipt from the message and the template's ProviderTag, and passes
 * the content to the template. Checked state lives on each UIMessage and is capped at
 * mMaxMessageSelectedCount. None of the data methods refresh the list, so callers call
 * notifyDataSetChanged.
 */
package com.zalbera.imsdk.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imkit.mention.TeewonMentionManager;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.widget.provider.IContainerItemProvider;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话界面的消息列表：每行有时间、头像、名字、由消息模板（MessageProvider）画的内容、发送进度 / 失败标记和已读状态。
 * 自己发的消息靠右，别人的靠左，提示类消息居中。多选模式下每行带勾选框。
 */
public class MessageListAdapter extends BaseAdapter {

    /** 两条消息相隔超过这么久才再显示一次时间。 */
    private static final long TIME_GAP = 3 * 60 * 1000L;

    public interface OnItemHandlerListener {
        void onReadReceiptStateClick(Message message);

        boolean onWarningViewClick(int position, Message data, View v);
    }

    public interface OnMessageCheckedChanged {
        void onCheckedEnable(boolean enable);
    }

    public interface OnSelectedCountDidExceed {
        void onSelectedCountDidExceed();
    }

    /**
     * Holds the views of one row and is stored as the row's tag. contentView is the template's
     * view inside content, and it carries its template under rc_content so a recycled row can be
     * matched.
     */
    private static class ViewHolder {
        TextView time;
        CheckBox checkBox;
        ImageView leftPortrait;
        ImageView rightPortrait;
        LinearLayout layout;
        TextView name;
        LinearLayout contentRow;
        ProgressBar progress;
        ImageView warning;
        FrameLayout content;
        TextView readReceipt;
        View contentView;
    }

    private final Context mContext;
    private final List<UIMessage> mItems = new ArrayList<>();
    /**
     * Lists templates in the order they are first seen; a template's index plus one is its view
     * type.
     */
    private final List<IContainerItemProvider.MessageProvider> mProviderTypes = new ArrayList<>();
    /**
     * Stays null until set. While it is null no read-receipt line shows, names do show, and
     * portrait long presses never mention anyone.
     */
    private ConversationInfo.ConversationType mConversationType;
    private OnItemHandlerListener mOnItemHandlerListener;
    private OnMessageCheckedChanged mMessageCheckedChanged;
    private OnSelectedCountDidExceed mSelectedCountDidExceed;
    private boolean mShowCheckbox;
    /**
     * Checks beyond this many are refused in toggleChecked.
     */
    private int mMaxMessageSelectedCount = 100;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void setConversationType(ConversationInfo.ConversationType conversationType) {
        mConversationType = conversationType;
    }

    public void setOnItemHandlerListener(OnItemHandlerListener listener) {
        mOnItemHandlerListener = listener;
    }

    public void setMessageCheckedChanged(OnMessageCheckedChanged listener) {
        mMessageCheckedChanged = listener;
    }

    public void setSelectedCountDidExceed(OnSelectedCountDidExceed listener) {
        mSelectedCountDidExceed = listener;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        mShowCheckbox = showCheckbox;
        // Leaving multi-select clears every check, but the rows only redraw once the caller
        // refreshes the list.
        if (!showCheckbox) {
            for (UIMessage item : mItems) {
                item.setChecked(false);
            }
        }
    }

    public void setMaxMessageSelectedCount(int count) {
        mMaxMessageSelectedCount = count;
    }

    // ------------------------------------------------------------ 数据

    public void add(UIMessage message) {
        mItems.add(message);
    }

    public void add(UIMessage message, int position) {
        // Out-of-range positions are clamped: -3 inserts at the front, and 99 on a list of 10
        // appends.
        mItems.add(Math.max(0, Math.min(position, mItems.size())), message);
    }

    public void remove(int position) {
        // Invalid positions are ignored instead of throwing.
        if (position >= 0 && position < mItems.size()) {
            mItems.remove(position);
        }
    }

    public void clear() {
        mItems.clear();
    }

    public List<UIMessage> getItems() {
        // Returns the live list, not a copy, so changes made through it bypass the clamping and
        // bounds checks above.
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /** 越界时返回 null。 */
    @Override
    public UIMessage getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        UIMessage item = getItem(position);
        // Returns -1 for a missing row and the local message id otherwise.
        return item == null ? -1 : item.getMessageId();
    }

    /** 序号为 seq 的消息的位置，没有时为 -1。 */
    public int findPosition(long seq) {
        // Searches from the end, where the newest messages sit, and returns the last match if
        // several messages share the sequence.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getMessageSeq() == seq) {
                return i;
            }
        }
        return -1;
    }

    /** 本地 id 为 messageId 的消息的位置，没有时为 -1。 */
    public int getPositionByMessageId(long messageId) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /** 按时间顺序插入一条时间为 sentTime 的消息的位置。 */
    public int getPositionBySendTime(long sentTime) {
        int position = mItems.size();
        // Walks back past every message sent later, so equal times go after the existing ones;
        // times 10, 20, 30 with sentTime 20 give position 2.
        while (position > 0 && mItems.get(position - 1).getSentTime() > sentTime) {
            position--;
        }
        return position;
    }

    public List<Message> getCheckedMessage() {
        List<Message> checked = new ArrayList<>();
        for (UIMessage item : mItems) {
            if (item.isChecked()) {
                checked.add(item.getMessage());
            }
        }
        return checked;
    }

    // ------------------------------------------------------------ 视图

    private IContainerItemProvider.MessageProvider providerOf(MessageContent content) {
        return UIContext.getInstance().getMessageTemplate(content.getClass());
    }

    @Override
    public int getViewTypeCount() {
        // Uses a fixed 32 types: type 0 is for rows without a template, and templates fill types 1
        // to 31.
        return 32;
    }

    @Override
    public int getItemViewType(int position) {
        IContainerItemProvider.MessageProvider provider = providerOf(mItems.get(position).getContent());
        if (provider == null) {
            return 0;
        }
        int index = mProviderTypes.indexOf(provider);
        if (index < 0) {
            mProviderTypes.add(provider);
            index = mProviderTypes.size() - 1;
        }
        // The first template seen gets type 1, while the 31st and every later one share type 31.
        // The recycler may then hand over a row built by another template, which getView detects
        // and rebuilds.
        return Math.min(index + 1, getViewTypeCount() - 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage message = getItem(position);
        // A recall replaces the content from the chat client's thread: the row binds the content its template was picked for.
        final MessageContent content = message == null ? null : message.getContent();
        final IContainerItemProvider.MessageProvider provider = message == null ? null : providerOf(content);
        // A recycled view without a ViewHolder tag is treated as if there were none.
        ViewHolder holder = convertView != null && convertView.getTag() instanceof ViewHolder ? (ViewHolder) convertView.getTag() : null;
        // A row is rebuilt when none can be reused or when its content view came from a different
        // template; for a message without a template, any recycled row is kept as it is.
        if (holder == null || provider != null
                && (holder.contentView == null || holder.contentView.getTag(R.id.rc_content) != provider)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rc_item_message, parent, false);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.rc_time);
            holder.checkBox = convertView.findViewById(R.id.rc_checkbox);
            holder.leftPortrait = convertView.findViewById(R.id.rc_left);
            holder.rightPortrait = convertView.findViewById(R.id.rc_right);
            holder.layout = convertView.findViewById(R.id.rc_layout);
            holder.name = convertView.findViewById(R.id.rc_title);
            holder.contentRow = convertView.findViewById(R.id.rc_content_row);
            holder.progress = convertView.findViewById(R.id.rc_progress);
            holder.warning = convertView.findViewById(R.id.rc_warning);
            holder.content = convertView.findViewById(R.id.rc_content);
            holder.readReceipt = convertView.findViewById(R.id.rc_read_receipt);
            if (provider != null) {
                holder.contentView = provider.newView(mContext, holder.content);
                // Marks the content view with its template, which is what the reuse check above
                // compares.
                holder.contentView.setTag(R.id.rc_content, provider);
                holder.content.addView(holder.contentView);
            }
            convertView.setTag(holder);
        }
        if (message == null || provider == null) {
            // Out-of-range positions and messages without a template come back unbound.
            return convertView;
        }
        bindRow(holder, position, message, content, provider);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    private void bindRow(final ViewHolder holder, final int position, final UIMessage message, final MessageContent content, final IContainerItemProvider.MessageProvider provider) {
        // Every template class must carry ProviderTag, because its flags are read below with no
        // null check.
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean send = message.isSend();

        // 时间
        UIMessage previous = getItem(position - 1);
        // The time shows for the first row and after a gap over TIME_GAP. With a previous message
        // at 10:00:00, a message at 10:02:00 (120000 ms later) hides it and one at 10:04:00
        // (240000 ms later) shows it.
        boolean showTime = previous == null || message.getSentTime() - previous.getSentTime() > TIME_GAP;
        // A message with no server time (0 or less) never shows a time line.
        holder.time.setVisibility(showTime && message.getSentTime() > 0 ? View.VISIBLE : View.GONE);
        holder.time.setText(formatTime(message.getSentTime()));

        // 勾选
        holder.checkBox.setVisibility(mShowCheckbox && !tag.centerInHorizontal() ? View.VISIBLE : View.GONE);
        // The recycled row's old listener is removed first, or setting the state below would run
        // toggleChecked for the message the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(message.isChecked());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> toggleChecked(message, isChecked, holder));

        // 头像和名字
        boolean portrait = tag.showPortrait() && !tag.centerInHorizontal();
        UserInfo userInfo = message.getUserInfo();
        // The profile found on first bind is stored on the UIMessage so later binds skip the
        // lookup; if none is found, the lookup repeats on the next bind.
        if (userInfo == null && message.getSenderUserId() != null) {
            userInfo = TeewonUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            message.setUserInfo(userInfo);
        }
        holder.leftPortrait.setVisibility(portrait && !send ? View.VISIBLE : View.GONE);
        holder.rightPortrait.setVisibility(portrait && send ? View.VISIBLE : View.GONE);
        ImageView portraitView = send ? holder.rightPortrait : holder.leftPortrait;
        if (portrait) {
            if (userInfo != null && userInfo.getPortrait() != null && !userInfo.getPortrait().isEmpty()) {
                Glide.with(mContext).load(userInfo.getPortrait()).placeholder(R.drawable.default_useravatar).into(portraitView);
            } else {
                portraitView.setImageResource(R.drawable.default_useravatar);
            }
            final UserInfo mentioned = userInfo;
            // In a group, a long press on the left portrait mentions that sender, using the uid
            // when there is no nickname; otherwise it returns false so the press is not consumed.
            holder.leftPortrait.setOnLongClickListener(v -> {
                if (mConversationType == ConversationInfo.ConversationType.GROUP && mentioned != null) {
                    TeewonMentionManager.getInstance().mentionMember(mentioned.getUid(),
                            mentioned.getNickName() != null ? mentioned.getNickName() : mentioned.getUid());
                    return true;
                }
                return false;
            });
        }
        // Names appear only above others' messages that have a portrait, and never in PRIVATE
        // conversations; the sender id stands in for a missing nickname.
        boolean showName = portrait && !send && mConversationType != ConversationInfo.ConversationType.PRIVATE;
        holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            holder.name.setText(userInfo != null && userInfo.getNickName() != null ? userInfo.getNickName() : message.getSenderUserId());
        }

        // 对齐和气泡
        holder.layout.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        holder.contentRow.setGravity(tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        if (tag.centerInHorizontal()) {
            holder.content.setBackground(null);
        } else {
            GradientDrawable bubble = new GradientDrawable();
            // Converts 12 dp to pixels, for example 36 px at density 3.
            bubble.setCornerRadius(12 * mContext.getResources().getDisplayMetrics().density);
            // Own messages get a fixed colour and others get white; a new drawable on each bind
            // keeps rows from sharing one.
            bubble.setColor(send ? Color.parseColor("#9FE658") : Color.WHITE);
            holder.content.setBackground(bubble);
        }

        // 发送状态
        SentStatus status = message.getSentStatus();
        // The progress shows only while SENDING and the warning only when FAILED, both only on own
        // messages and only when the template allows them.
        holder.progress.setVisibility(send && tag.showProgress() && status == SentStatus.SENDING ? View.VISIBLE : View.GONE);
        holder.warning.setVisibility(send && tag.showWarning() && status == SentStatus.FAILED ? View.VISIBLE : View.GONE);
        // The position is the one at bind time, and the listener is replaced on every bind.
        holder.warning.setOnClickListener(v -> {
            if (mOnItemHandlerListener != null) {
                mOnItemHandlerListener.onWarningViewClick(position, message.getMessage(), v);
            }
        });

        // 已读
        bindReadReceipt(holder, message, tag);

        // 内容
        provider.bindView(holder.contentView, position, content, message);
        // In multi-select a tap flips the checkbox, which runs through toggleChecked and its
        // limit; otherwise the template handles the tap.
        holder.contentView.setOnClickListener(v -> {
            if (mShowCheckbox) {
                holder.checkBox.setChecked(!message.isChecked());
            } else {
                provider.onItemClick(v, position, message);
            }
        });
        holder.contentView.setOnLongClickListener(v -> {
            if (!mShowCheckbox) {
                provider.onItemLongClick(v, position, message);
            }
            // The long press is always consumed, so in multi-select it does nothing.
            return true;
        });
    }

    private void bindReadReceipt(ViewHolder holder, final UIMessage message, ProviderTag tag) {
        // A receipt line needs an own, non-centered message with a server id above 0 whose status
        // is SENT or READ.
        boolean sent = message.isSend() && !tag.centerInHorizontal() && message.getUId() > 0
                && (message.getSentStatus() == SentStatus.SENT || message.getSentStatus() == SentStatus.READ);
        if (!sent || mConversationType == null) {
            holder.readReceipt.setVisibility(View.GONE);
            return;
        }
        ReadReceiptInfo info = message.getReadReceiptInfo();
        // Readers are counted from the receipt's responder list, and a missing receipt counts as
        // 0.
        int readers = info == null ? 0 : info.getRespondUserIdList().size();
        holder.readReceipt.setVisibility(View.VISIBLE);
        // Any earlier click handler on this recycled view is cleared.
        holder.readReceipt.setOnClickListener(null);
        if (mConversationType == ConversationInfo.ConversationType.PRIVATE) {
            // A private message reads as read once any reader is listed or its status is READ.
            holder.readReceipt.setText(readers > 0 || message.getSentStatus() == SentStatus.READ ? "已读" : "未读");
        } else {
            // 群消息只显示已读人数：点击后要打开的已读详情界面（teewon://…/readreceiptdetail）在应用里不存在
            holder.readReceipt.setText(readers + "人已读");
        }
    }

    private void toggleChecked(UIMessage message, boolean checked, ViewHolder holder) {
        // The count is taken before this message is marked, so with 100 already checked the 101st
        // is refused.
        if (checked && getCheckedMessage().size() >= mMaxMessageSelectedCount) {
            // Unchecking here runs this method again with checked false, which stores false on the
            // message and reports the current selection.
            holder.checkBox.setChecked(false);
            if (mSelectedCountDidExceed != null) {
                mSelectedCountDidExceed.onSelectedCountDidExceed();
            }
            return;
        }
        message.setChecked(checked);
        if (mMessageCheckedChanged != null) {
            // Tells the screen whether any message is now checked.
            mMessageCheckedChanged.onCheckedEnable(!getCheckedMessage().isEmpty());
        }
    }

    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Today means the same year and day of year, which shows only hours and minutes; the same
        // year adds month and day, and older times add the year too.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        // Uses the default locale for the format and the device's default time zone for the clock
        // time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
