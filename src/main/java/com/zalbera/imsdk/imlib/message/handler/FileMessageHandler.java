/*
 * Handles FileMessage content around encoding and decoding. Encoding only casts the message
 * content to FileMessage, so content of any other type fails with ClassCastException. Decoding
 * asks the shared TeewonContext for the media file save location and then clears the content's
 * Base64 data. saveFile is a private static helper that writes a byte array to a file.
 */
package com.zalbera.imsdk.imlib.message.handler;

import android.content.Context;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.FileMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileMessageHandler extends MessageHandler<FileMessage> {
    private static final String FILE_PATH = "/file/";

    private Logger logger = Logger.getLogger(FileMessageHandler.class);

    public FileMessageHandler(Context context) {
        super(context);
    }

    /**
     * Path is plain string concatenation, so folder must end with a separator; parent directories
     * are created first.
     */
    private static File saveFile(byte[] data, String folder, String fileName) throws IOException {
        File file = null;
        File appDir = new File(folder);
        // mkdirs also creates any missing parent folders; when the folder already exists the file
        // is written straight into it.
        if(!appDir.exists()){
            appDir.mkdirs();
        }
        file = new File(folder + fileName);
        // FileOutputStream truncates an existing file of the same name, so a second save with that
        // name replaces its contents.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bos.write(data);
        bos.flush();
        bos.close();
        return file;
    }

    @Override
    public void encodeMessage(Message message) {
        FileMessage fileMessage = (FileMessage)message.getContent();
    }

    @Override
    public void decodeMessage(Message message, FileMessage fileMessage) {
        TeewonContext.getInstance().obtainMediaFileSavedUri();
        // With Base64 set to null after decoding, later readers of this content no longer get the
        // inline data.
        fileMessage.setBase64(null);
    }
}
