/*
 * Holds a message's content: text, a base64 string, a media type, a remote media link, a size and
 * a duration, under protostuff tags 2 to 7, with tag 1 unused. Every field is optional to the code
 * here; each getter returns whatever was last set, or 0 or null.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

/**
 * 保存内容的数据结构
 */
public class ProtoMessageContent {
    /**
     * 消息内容
     */
    @Tag(2)
    private String content;

    /**
     * base64 编码的内容
     */
    @Tag(3)
    private String base64;

    /**
     * media type
     */
    @Tag(4)
    private int mediaType;

    /**
     * remote media url
     */
    @Tag(5)
    private String remoteMediaUrl;

    /**
     * size
     */
    @Tag(6)
    private long size;

    /**
     * Duration
     */
    @Tag(7)
    private int duration;

    public String getBase64() {
        return base64;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getRemoteMediaUrl() {
        return remoteMediaUrl;
    }

    public long getSize() {
        return size;
    }

    /**
     * Stores the text as given; nothing checks that it is valid base64.
     */
    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setRemoteMediaUrl(String remoteMediaUrl) {
        this.remoteMediaUrl = remoteMediaUrl;
    }

    /**
     * size is a long and duration an int; neither setter checks for negative values.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Prints base64 in full, so a large encoded payload yields a long string.
     */
    @Override
    public String toString() {
        return "ProtoMessageContent{" +
            "content='" + content + '\'' +
            ", base64='" + base64 + '\'' +
            ", mediaType=" + mediaType +
            ", remoteMediaUrl='" + remoteMediaUrl + '\'' +
            ", size=" + size +
            ", duration=" + duration +
            '}';
    }
}
