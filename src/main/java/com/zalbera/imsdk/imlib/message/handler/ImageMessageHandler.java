/*
 * Media handler for image messages. Before sending, encodeMessage reads the image at the local
 * uri, downsamples it by a power of two until its longer side is at most 960 pixels, recompresses
 * it as JPEG at quality 85, and stores the result as base64 together with its byte count. On
 * receive, decodeMessage writes the decoded base64 to a uid-named jpg under the media directory
 * and points localUri at that file.
 */
package com.zalbera.imsdk.imlib.message.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;
import com.zalbera.imsdk.imlib.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片消息：发送前把本地图片缩到长边 960 像素以内、压成 JPEG，以 base64 随消息发出；
 * 收到后把 base64 存成本地文件并设为 localUri。
 */
public class ImageMessageHandler extends MessageHandler<ImageMessage> {
    private static final String IMAGE_PATH = "/image/";
    private static final int MAX_SIDE = 960;

    private Logger logger = Logger.getLogger(ImageMessageHandler.class);

    public ImageMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message) {
        ImageMessage imageMessage = (ImageMessage) message.getContent();
        // An image that already has base64 is treated as encoded and left alone. So is one with no
        // local uri.
        if (!TextUtils.isEmpty(imageMessage.getBase64()) || imageMessage.getLocalUri() == null) {
            return;
        }
        byte[] data = FileUtils.getByteFromUri(imageMessage.getLocalUri());
        if (data == null) {
            logger.e("encodeMessage: cannot read " + imageMessage.getLocalUri());
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image's dimensions into options and does not allocate
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // This uses integer division and doubles the sample. For 4000x3000: 4000/1, 4000/2=2000
        // and 4000/4=1000 are all above 960, and 4000/8=500 is not, so the sample is 8. If the
        // dimensions could not be read they stay -1, and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds, so this decode returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // If the full decode returns null, the original file bytes are sent unchanged as base64.
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            data = out.toByteArray();
        }
        imageMessage.setBase64(Base64.encodeToString(data, Base64.NO_WRAP));
        // The size is the byte count of what was encoded, the JPEG when one was made, not the file
        // on disk.
        imageMessage.setSize(data.length);
    }

    @Override
    public void decodeMessage(Message message, ImageMessage imageMessage) {
        if (TextUtils.isEmpty(imageMessage.getBase64())) {
            return;
        }
        // The folder is the media save location's text plus "/image/".
        File dir = new File(TeewonContext.getInstance().obtainMediaFileSavedUri().toString() + IMAGE_PATH);
        // The file is named by the message uid, so decoding the same message again reuses the
        // file.
        File file = new File(dir, message.getMessageUid() + ".jpg");
        try {
            // An existing file is not rewritten; localUri is still pointed at it.
            if (!file.exists()) {
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                out.write(Base64.decode(imageMessage.getBase64(), Base64.NO_WRAP));
                out.close();
            }
            imageMessage.setLocalUri(Uri.fromFile(file));
        } catch (IOException | IllegalArgumentException e) {
            logger.e("decodeMessage", e);
        }
    }
}
