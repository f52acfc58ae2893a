/*
 * Base for media message contents: it holds local and remote URIs, a Base64 string, a byte size
 * and a public media type, and maps them to and from a MessagePayload. The file, image, location
 * and video contents call super.decode and super.encode first, then add or replace their own
 * fields.
 */
package com.zalbera.imsdk.imlib.message.media;

import android.net.Uri;

import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentMediaType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;

public abstract class RichMediaMessage extends MessageContent {
    private Uri localPath;
    private Uri remoteUri;
    private String base64;
    private long size; // 大小，单位B

    /**
     * Public and set directly by subclass constructors and Parcel readers; it may be null.
     */
    public MessageContentMediaType mediaType;

    @Override
    public void decode(MessagePayload payload) {
        // Uri.parse throws on a null string, so a missing remote URL or local path is left
        // unset.
        if (payload.getRemoteMediaUrl() != null) {
            setRemoteUri(Uri.parse(payload.getRemoteMediaUrl()));
        }

        this.mediaType = payload.getMediaType();
        this.base64 = payload.getBase64();
        if (payload.getLocalMediaPath() != null) {
            setLocalUri(Uri.parse(payload.getLocalMediaPath()));
        }
        setContent(payload.getContent());
        setSize(payload.getSize());
    }

    @Override
    public MessagePayload encode() {
        MessagePayload messagePayload = new MessagePayload();
        if (remoteUri != null) {
            messagePayload.setRemoteMediaUrl(remoteUri.getPath());
        }
        if (localPath != null) {
            messagePayload.setLocalMediaPath(localPath.getPath());
        }

        // The media type goes out as the enum itself and may be null.
        messagePayload.setMediaType(mediaType);
        messagePayload.setBase64(base64);
        messagePayload.setContent(getContent());
        messagePayload.setMentionedType(getMentionedType());
        messagePayload.setMentionedTargets(getMentionedTargets());
        messagePayload.setSize(getSize());
        return messagePayload;
    }

    public String getBase64() {
        return this.base64;
    }

    public Uri getLocalUri() {
        return this.localPath;
    }

    public Uri getRemoteUri() {
        return this.remoteUri;
    }

    public long getSize() {
        return size;
    }


    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setLocalUri(Uri localUri) {
        this.localPath = localUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
