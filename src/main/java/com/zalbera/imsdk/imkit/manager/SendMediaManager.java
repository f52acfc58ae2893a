package com.zalbera.imsdk.imkit.manager;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.media.SightMessage;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 依次发送选中的小视频（时长从文件读出）。
 */
public class SendMediaManager {

    private static final SendMediaManager INSTANCE = new SendMediaManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    public void sendMedia(final ConversationInfo.ConversationType conversationType, final String targetId, List<Uri> medias, boolean isFull) {
        for (final Uri media : medias) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    SightMessage content = new SightMessage(media, durationSeconds(media));
                    TeewonIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null, null);
                }
            });
        }
    }

    private static int durationSeconds(Uri media) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(TeewonContext.getInstance(), media);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
