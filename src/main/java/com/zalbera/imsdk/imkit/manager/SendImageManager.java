package com.zalbera.imsdk.imkit.manager;

import android.net.Uri;

import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 依次发送选中的图片（在后台线程上压缩编码，见 ImageMessageHandler）。
 */
public class SendImageManager {

    private static final SendImageManager INSTANCE = new SendImageManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(final ConversationInfo.ConversationType conversationType, final String targetId, List<Uri> images, final boolean isFull) {
        for (final Uri image : images) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    ImageMessage content = ImageMessage.obtain(image, image, isFull);
                    TeewonIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null, null);
                }
            });
        }
    }
}
