/*
 * Shows any message type this client cannot render as one fixed notice line. It uses the centred
 * notification layout with no portrait and no warning. The same notice is returned as the summary,
 * so list rows and conversation previews match.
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
import com.zalbera.imsdk.imlib.message.UnknownMessage;

/**
 * 当前版本不认识的消息：居中显示一行提示。
 */
@ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true, showWarning = false)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<UnknownMessage> {

    /**
     * One string shared by bindView and getContentSummary, so the two always show the same text.
     */
    private static final String TEXT = "当前版本暂不支持查看此消息";

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the group notification row layout; bindView depends on it containing a TextView
        // with id rc_msg.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_group_information_notification_message, group, false);
    }

    @Override
    public void bindView(View v, int position, UnknownMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_msg)).setText(TEXT);
    }

    @Override
    public Spannable getContentSummary(UnknownMessage data) {
        return new SpannableString(TEXT);
    }

    @Override
    public void onItemClick(View view, int position, UnknownMessage content, UIMessage message) {
    }
}
