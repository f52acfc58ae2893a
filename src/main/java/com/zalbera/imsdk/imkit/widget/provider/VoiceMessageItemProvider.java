/*
 * Displays voice messages as a duration label and an unread dot. The label's leading glyph shows
 * whether this message's local file is the one now playing, and the dot appears on received
 * messages not yet listened to. A click stops playback if this message is playing, and otherwise
 * calls play. play finds the local file, decoding through the voice MessageHandler when the file
 * is missing, marks unread received messages as listened, and starts AudioPlayManager. On
 * completion it posts a PlayAudioEvent; bindView then plays any row whose UIMessage has
 * continuePlayAudio set.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imkit.manager.AudioPlayManager;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.model.Event;

import java.io.File;

/**
 * 语音消息：显示时长和未听标记，点击播放（再点停止），收到的语音播完后接着播下一条未听的。
 */
@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {

    /**
     * Used for the toast and for starting playback; held for the provider's whole lifetime.
     */
    private final Context mContext;

    public VoiceMessageItemProvider(Context context) {
        mContext = context;
    }

    private static class ViewHolder {
        TextView duration;
        View unread;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_voice_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.duration = view.findViewById(R.id.rc_duration);
        holder.unread = view.findViewById(R.id.rc_voice_unread);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // A row counts as playing only when the player is active and its Uri equals this message's
        // local Uri; a message with no local Uri is never shown as playing.
        boolean playing = AudioPlayManager.getInstance().isPlaying()
                && content.getLocalUri() != null && content.getLocalUri().equals(AudioPlayManager.getInstance().getPlayingUri());
        // For a duration of 5 the label reads "▶ 5″" while idle and "■ 5″" while this message
        // plays.
        holder.duration.setText((playing ? "■ " : "▶ ") + content.getDuration() + "″");
        // Sent messages never show the dot; a received message shows it until its status is marked
        // listened.
        holder.unread.setVisibility(!message.isSend() && !message.getReceivedStatus().isListened() ? View.VISIBLE : View.GONE);
        // The flag is cleared before playing so a later rebind of the same row does not start it
        // again; an already playing message is left alone rather than restarted.
        if (message.continuePlayAudio && !playing) {
            message.continuePlayAudio = false;
            play(v, content, message);
        }
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString(MessageContentType.MEDIA_VOICE.getSearchableContent());
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
        // Repeats the playing check from bindView, so a second tap on the playing message stops it
        // and returns without replaying.
        if (AudioPlayManager.getInstance().isPlaying() && content.getLocalUri() != null
                && content.getLocalUri().equals(AudioPlayManager.getInstance().getPlayingUri())) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        play(view, content, message);
    }

    @SuppressWarnings("unchecked")
    private void play(final View view, VoiceMessage content, final UIMessage message) {
        Uri local = content.getLocalUri();
        // A missing Uri, a Uri without a path, or a path with no file on disk all send the message
        // through decoding first.
        if (local == null || local.getPath() == null || !new File(local.getPath()).exists()) {
            // The handler is looked up by the voice content type name; afterwards local is re-read
            // from content so that any Uri set during decoding is used.
            MessageHandler handler = TeewonIMClient.getInstance().getMessageHandler(MessageContentType.MEDIA_VOICE.getName());
            if (handler != null) {
                handler.decodeMessage(message.getMessage(), content);
            }
            local = content.getLocalUri();
        }
        // If there is still no file, a toast is shown and nothing is marked listened or played.
        if (local == null || local.getPath() == null || !new File(local.getPath()).exists()) {
            Toast.makeText(mContext, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured before the status changes, so the completion event reports whether this
        // playback began on an unread message.
        final boolean wasUnread = !message.isSend() && !message.getReceivedStatus().isListened();
        if (wasUnread) {
            message.getReceivedStatus().setListened();
            // Persists the listened status through the client; the null callback means the result
            // is ignored.
            TeewonIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
        }
        AudioPlayManager.getInstance().startPlay(mContext, local, new AudioPlayManager.OnPlayListener() {
            @Override
            public void onComplete(Uri uri) {
                // The Uri passed to the listener is not used; the event carries the message id and
                // the unread flag captured before playback.
                UIContext.getInstance().getEventBus().post(new Event.PlayAudioEvent(message.getMessageId(), wasUnread));
            }
        });
    }
}
