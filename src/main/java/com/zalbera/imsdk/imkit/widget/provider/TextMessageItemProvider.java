/*
 * Renders text messages in the chat list. newView inflates the row once and turns on automatic
 * linking of web addresses and phone numbers. bindView fills in the message text after passing it
 * through AndroidEmoji.ensure, and getContentSummary uses the same conversion for the conversation
 * preview. bindView reads the TextView back from the row's tag, so it only works on rows built by
 * newView.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.emoticon.AndroidEmoji;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.message.media.TextMessage;

/**
 * 文字消息：文字（网址、电话可点）和表情。
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
        TextView textView = view.findViewById(R.id.rc_text);
        // Setting the mask before any text is set makes each later setText in bindView turn
        // matching URLs and phone numbers into clickable links.
        textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        // The tag holds the TextView itself rather than a holder object, which is why bindView
        // casts getTag() straight to TextView.
        view.setTag(textView);
        return view;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v.getTag()).setText(AndroidEmoji.ensure(content.getContent()));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(AndroidEmoji.ensure(data.getContent()));
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
