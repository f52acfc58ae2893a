/*
 * Media handler for short video messages. When there is no remote uri, encodeMessage stores the
 * whole local file as base64 with its byte count. decodeMessage writes received base64 to a
 * uid-named mp4 under the media directory, points localUri at it and drops the base64 text.
 */
package com.zalbera.imsdk.imlib.message.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.SightMessage;
import com.zalbera.imsdk.imlib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 小视频消息：没有远程地址时，发送前把本地视频以 base64 随消息发出；收到后存成本地 mp4 文件。
 */
public class SightMessageHandler extends MessageHandler<SightMessage> {
    private static final String SIGHT_PATH = "/video/";

    private Logger logger = Logger.getLogger(SightMessageHandler.class);

    public SightMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message) {
        SightMessage sightMessage = (SightMessage) message.getContent();
        // A non-empty remote uri means the video is already reachable remotely, so no bytes are
        // embedded.
        boolean hasRemote = sightMessage.getRemoteUri() != null && !TextUtils.isEmpty(sightMessage.getRemoteUri().toString());
        // The encode is skipped when base64 is already present or when there is no local file to
        // read.
        if (hasRemote || !TextUtils.isEmpty(sightMessage.getBase64()) || sightMessage.getLocalUri() == null) {
            return;
        }
        byte[] data = FileUtils.getByteFromUri(sightMessage.getLocalUri());
        // An unreadable file leaves the message unchanged and nothing is logged.
        if (data != null) {
            sightMessage.setBase64(Base64.encodeToString(data, Base64.NO_WRAP));
            sightMessage.setSize(data.length);
        }
    }

    @Override
    public void decodeMessage(Message message, SightMessage sightMessage) {
        if (TextUtils.isEmpty(sightMessage.getBase64())) {
            return;
        }
        File dir = new File(TeewonContext.getInstance().obtainMediaFileSavedUri().toString() + SIGHT_PATH);
        // Naming by message uid means a repeat decode finds the existing file and skips the write.
        File file = new File(dir, message.getMessageUid() + ".mp4");
        try {
            if (!file.exists()) {
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(Base64.decode(sightMessage.getBase64(), Base64.NO_WRAP));
                out.close();
            }
            sightMessage.setLocalUri(Uri.fromFile(file));
            // The base64 text is cleared only after the file exists and localUri is set. After a
            // failure the catch keeps it, so a later decode can try again.
            sightMessage.setBase64(null);
        } catch (IOException | IllegalArgumentException e) {
            logger.e("decodeMessage", e);
        }
    }
}
