/*
 * Renders a short video message as a text row with its duration, and plays it in a system player
 * on tap. The target is chosen in order: an existing local file, then a local file left by the
 * registered video MessageHandler's decodeMessage, then the remote uri.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.SightMessage;

import java.io.File;

/**
 * 小视频消息：显示时长，点击用系统播放器播放（本地文件优先，否则远程地址）。
 */
@ProviderTag(messageContent = SightMessage.class)
public class SightMessageItemProvider extends IContainerItemProvider.MessageProvider<SightMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Shares the text message layout; only rc_text is filled.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    /**
     * The row shows the video label, the duration value as stored, and a double-prime mark.
     */
    @Override
    public void bindView(View v, int position, SightMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_text)).setText(MessageContentType.MEDIA_VIDEO.getSearchableContent() + " " + content.getDuration() + "″");
    }

    @Override
    public Spannable getContentSummary(SightMessage data) {
        return new SpannableString(MessageContentType.MEDIA_VIDEO.getSearchableContent());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(View view, int position, SightMessage content, UIMessage message) {
        Uri target = content.getLocalUri();
        if (target == null || target.getPath() == null || !new File(target.getPath()).exists()) {
            // decodeMessage may set the local uri, so it is read again and checked on disk once
            // more below.
            MessageHandler handler = TeewonIMClient.getInstance().getMessageHandler(MessageContentType.MEDIA_VIDEO.getName());
            if (handler != null) {
                handler.decodeMessage(message.getMessage(), content);
            }
            target = content.getLocalUri();
        }
        if (target == null || target.getPath() == null || !new File(target.getPath()).exists()) {
            Uri remote = content.getRemoteUri();
            // With no usable local file and an empty remote uri, the tap does nothing.
            if (remote == null || remote.toString().isEmpty()) {
                return;
            }
            // A uri without a scheme is relative and gets DOWNLOAD_IMAGE_URL_PREFIX in front. For
            // example, a relative abc.mp4 becomes the prefix followed by abc.mp4, while an
            // absolute uri is used as is.
            target = remote.isAbsolute() ? remote : Uri.parse(TeewonContext.DOWNLOAD_IMAGE_URL_PREFIX + remote);
        } else {
            // The local copy goes to the player as a content address of the app's FileProvider: a
            // bare file link makes startActivity throw from Android 7 on.
            target = FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".FileProvider", new File(target.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(target, "video/*");
        // The same intent is used for the content uri and the remote one. The read grant lets the
        // player open the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // A missing player is swallowed here, so the tap just does nothing.
            view.getContext().startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }
}
