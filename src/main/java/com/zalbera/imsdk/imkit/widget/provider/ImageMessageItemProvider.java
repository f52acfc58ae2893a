/*
 * Renders an image message as a thumbnail and opens the image in a system viewer on tap. bindView
 * hands the row's ImageView and a per-message key to ImageDownloadManager. onItemClick prefers a
 * local file. If none is on disk, it first asks the registered image MessageHandler to decode the
 * message, and falls back to the remote uri.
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
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.manager.ImageDownloadManager;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;

import java.io.File;

/**
 * 图片消息：显示缩略图，点击用系统看图打开原图。
 */
@ProviderTag(messageContent = ImageMessage.class, showProgress = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_image_message, group, false);
        // Keeps the ImageView as the row's tag, so bindView gets it with a cast rather than a
        // lookup on every bind.
        view.setTag(view.findViewById(R.id.rc_img));
        return view;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        // Messages with a uid are keyed by it, and the rest by their local message id. The
        // prefixes keep the two apart: uid 7 gives uid7, while uid 0 with message id 7 gives id7.
        String key = message.getUId() > 0 ? "uid" + message.getUId() : "id" + message.getMessageId();
        ImageDownloadManager.getInstance().display((ImageView) v.getTag(), key, content);
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString(MessageContentType.MEDIA_IMAGE.getSearchableContent());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Uri local = content.getLocalUri();
        if (local == null || local.getPath() == null || !new File(local.getPath()).exists()) {
            // decodeMessage may fill in the content's local uri, so the uri is read again
            // afterwards. With no handler registered, the old value stays.
            MessageHandler handler = TeewonIMClient.getInstance().getMessageHandler(MessageContentType.MEDIA_IMAGE.getName());
            if (handler != null) {
                handler.decodeMessage(message.getMessage(), content);
            }
            local = content.getLocalUri();
        }
        // The local copy goes to the viewer as a content address of the app's FileProvider: a bare
        // file link makes startActivity throw from Android 7 on.
        Uri target = local != null && local.getPath() != null && new File(local.getPath()).exists()
                ? FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".FileProvider", new File(local.getPath()))
                : content.getRemoteUri();
        // With neither a local file nor a non-empty remote uri, the tap does nothing.
        if (target == null || target.toString().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(target, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no viewer accepts the intent, the exception is swallowed and the tap does nothing.
        try {
            view.getContext().startActivity(intent);
        } catch (RuntimeException ignored) {
        }
    }
}
