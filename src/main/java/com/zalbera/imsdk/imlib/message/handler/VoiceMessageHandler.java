/*
 * Moves voice clip audio between local files and the Base64 text a message carries. encodeMessage
 * reads the clip from its local URI, stores it as Base64 on the content and writes a copy named
 * after the message id into the voice folder of the media directory. decodeMessage writes the
 * Base64 audio to a file named after the message uid, then points the content at that file and
 * drops the Base64 text. Both write through saveFile, which creates the folder and replaces any
 * file of that name.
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
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessageHandler extends MessageHandler<VoiceMessage> {

    private Logger logger = Logger.getLogger(VoiceMessageHandler.class);
    /**
     * Appended to the media directory string, so with a directory of /data/m the folder is
     * /data/m/voice/, and the trailing slash lets saveFile join the file name directly.
     */
    private static final String VOICE_PATH = "/voice/";

    public VoiceMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message) {
        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
        Uri mediaFileUri = TeewonContext.getInstance().obtainMediaFileSavedUri();
        byte[] voice = FileUtils.getByteFromUri(voiceMessage.getLocalUri());
        File file = null;
        try {
            voiceMessage.setBase64(Base64.encodeToString(voice, Base64.NO_WRAP));
            String name = message.getMessageId() + ".amr";
            // Errors here are only logged, so a failed copy leaves the content's local URI on the
            // original clip.
            file = saveFile(voice, mediaFileUri.toString() + VOICE_PATH, name);
        } catch (IllegalArgumentException e) {
            logger.e("beforeEncodeMessage Not Base64 Content!");
            logger.e("IllegalArgumentException ", e);
        } catch (IOException e) {
            logger.e("IOException ", e);
        }
        if (file != null && file.exists()) {
            voiceMessage.setLocalUri(Uri.fromFile(file));
        }
    }

    @Override
    public void decodeMessage(Message message, VoiceMessage voiceMessage) {
        Uri mediaFileUri = TeewonContext.getInstance().obtainMediaFileSavedUri();
        // A message is named by its uid; a message with uid 0 uses the server time instead.
        String name = message.getMessageUid() + ".amr";
        if(message.getMessageUid()==0){
            name = message.getServerTime() + ".amr";
        }
        File file = new File(mediaFileUri.toString() + VOICE_PATH + name);
        // An existing file is reused as it is; the Base64 audio is decoded and written only when
        // the file is missing.
        if (!TextUtils.isEmpty(voiceMessage.getBase64()) && !file.exists()) {
            try {
                file = saveFile(Base64.decode(voiceMessage.getBase64(), Base64.NO_WRAP), mediaFileUri.toString() + VOICE_PATH, name);
            } catch (IllegalArgumentException e) {
                logger.e("afterDecodeMessage Not Base64 Content!");
                logger.e("IllegalArgumentException ", e);
            } catch (IOException e) {
                logger.e("IOException ", e);
            }

        }
        // Runs even if saving failed, so the URI may name a file that does not exist; the Base64
        // text is cleared either way.
        voiceMessage.setLocalUri(Uri.fromFile(file));
        voiceMessage.setBase64(null);
    }

    private static File saveFile(final byte[] data, final String folder, final String fileName) throws
            IOException {
        File path = new File(folder);
        if (!path.exists()) {
            path.mkdirs();
        }
        File f = new File(folder + fileName);
        // Opened with append set to false, so an existing file of the same name is replaced.
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(f, false));
        stream.write(data);
        stream.flush();
        stream.close();
        return f;
    }
}
