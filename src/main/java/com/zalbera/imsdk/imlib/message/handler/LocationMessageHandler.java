/*
 * Handles LocationMessage content: encoding casts the message content to LocationMessage and has
 * it encode itself, while decoding changes nothing.
 */
package com.zalbera.imsdk.imlib.message.handler;

import android.content.Context;

import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.media.LocationMessage;

public class LocationMessageHandler extends MessageHandler<LocationMessage> {
    private static final String TAG = "LocationMessageHandler";
    private static final int MAX_FILE_LENGTH = 20480;
    private static final String IMAGE_LOCAL_PATH="/image/local/";
    private static final String IMAGE_THUMBNAIL_PATH="/image/thumbnail/";
    private static final String PREFIX = "file://";

    private static Logger logger = Logger.getLogger(LocationMessageHandler.class);

    public LocationMessageHandler(Context context) {
        super(context);
    }

    @Override
    public void encodeMessage(Message message) {
        // Content of any other type throws ClassCastException here, before encode runs.
        LocationMessage content = (LocationMessage)message.getContent();
        content.encode();
    }

    /**
     * Decoding leaves both the message and its content exactly as received.
     */
    @Override
    public void decodeMessage(Message message, LocationMessage content) {
    }
}
