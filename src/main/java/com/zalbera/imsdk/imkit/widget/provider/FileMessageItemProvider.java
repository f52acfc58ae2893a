/*
 * Renders a file message as one text row and opens the file when tapped. The row and the summary
 * both start with the file label. A tap opens the local copy at once if it is on disk. Otherwise
 * the message is downloaded first, and the file is opened from the success callback.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.core.callback.IDownloadMediaMessageCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.media.FileMessage;

import java.io.File;

/**
 * 文件消息：显示文件名和大小，点击时本地没有就先下载，然后用系统应用打开。
 */
@ProviderTag(messageContent = FileMessage.class)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Reuses the plain text message layout, because bindView only fills its rc_text view.
        return LayoutInflater.from(context).inflate(R.layout.rc_item_text_message, group, false);
    }

    /**
     * Formatter turns the byte count from getSize into a short size with a unit, shown in
     * parentheses after the name.
     */
    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v.findViewById(R.id.rc_text)).setText(MessageContentType.MEDIA_FILE.getSearchableContent() + " "
                + content.getName() + " (" + Formatter.formatShortFileSize(v.getContext(), content.getSize()) + ")");
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString(MessageContentType.MEDIA_FILE.getSearchableContent() + " " + data.getName());
    }

    @Override
    public void onItemClick(final View view, int position, FileMessage content, UIMessage message) {
        Uri local = content.getLocalUri();
        // A uri can lack a path, and a stored path can name a file that is gone. Only a file
        // present on disk skips the download.
        if (local != null && local.getPath() != null && new File(local.getPath()).exists()) {
            open(view.getContext(), local);
            return;
        }
        // The uri to open is read from the downloaded message's content. Progress and cancel are
        // ignored, so a cancelled download leaves the tap with no visible result.
        TeewonIM.getInstance().downloadMediaMessage(message.getMessage(), new IDownloadMediaMessageCallback() {
            @Override
            public void onSuccess(Message downloaded) {
                open(view.getContext(), ((FileMessage) downloaded.getContent()).getLocalUri());
            }

            @Override
            public void onProgress(Message m, int progress) {
            }

            @Override
            public void onCanceled(Message m) {
            }

            @Override
            public void onError(Message m, ResultCode code) {
                Toast.makeText(view.getContext(), "文件下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The local copy goes to the viewer as a content address of the app's FileProvider: a bare
        // file link makes startActivity throw from Android 7 on.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(uri.getPath())), "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // ActivityNotFoundException is a RuntimeException, so when no installed app accepts
            // the intent the user gets a toast instead of a crash.
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
