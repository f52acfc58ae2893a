/*
 * Mutable holder for encoded message fields that converts in both directions with
 * ProtoMessageContent. The constructor copies every proto field and maps the int codes to enums.
 * toProtoContent() does the reverse, writing 0 for a null media or mentioned type. The remote URL
 * and local path are kept non-null: both the constructor and the setters replace null with "".
 */
package com.zalbera.imsdk.imlib.message.core;

import com.zalbera.model.ProtoMessageContent;

import java.util.List;

/**
 * 消息内容编码后的载体：MessageContent.encode() 产出，decode() 读取；在 IM 服务里以
 * ProtoMessageContent 的形式保存。远程地址和本地路径不为 null（RichMediaMessage.decode 要用 Uri.parse）。
 */
public class MessagePayload {
    /**
     * Defaults to UNKNOWN, so a payload with no type set still maps through getValue() in
     * toProtoContent.
     */
    private MessageContentType contentType = MessageContentType.UNKNOWN;
    private String searchableContent;
    private String content;
    private String base64;
    /**
     * This has no default and may be null. toProtoContent then writes media type 0.
     */
    private MessageContentMediaType mediaType;
    /**
     * The initial "" plus the null check in the setter mean getRemoteMediaUrl() never returns
     * null.
     */
    private String remoteMediaUrl = "";
    /**
     * Same non-null rule as remoteMediaUrl: the field starts as "" and null is replaced with "".
     */
    private String localMediaPath = "";
    /**
     * Stored as a long, which handlers fill with an encoded byte count, for example data.length.
     */
    private long size;
    private int duration;
    /**
     * Defaults to NONE. If it is set to null later, toProtoContent writes 0.
     */
    private MentionedType mentionedType = MentionedType.NONE;
    private List<String> mentionedTargets;

    public MessagePayload() {
    }

    public MessagePayload(ProtoMessageContent protoContent) {
        contentType = MessageContentType.setValue(protoContent.getType());
        searchableContent = protoContent.getSearchableContent();
        content = protoContent.getContent();
        base64 = protoContent.getBase64();
        mediaType = MessageContentMediaType.mediaType(protoContent.getMediaType());
        // These calls go through the setters rather than assigning the fields, so a null URL or
        // path from the proto becomes "".
        setRemoteMediaUrl(protoContent.getRemoteMediaUrl());
        setLocalMediaPath(protoContent.getLocalMediaPath());
        size = protoContent.getSize();
        duration = protoContent.getDuration();
        mentionedType = MentionedType.setValue(protoContent.getMentionedType());
        // The proto's mentioned-targets list is stored as returned, with no null check.
        mentionedTargets = protoContent.getMentionedTargets();
    }

    public ProtoMessageContent toProtoContent() {
        ProtoMessageContent proto = new ProtoMessageContent();
        proto.setType(contentType.getValue());
        proto.setSearchableContent(searchableContent);
        proto.setContent(content);
        proto.setBase64(base64);
        // A null media type is written as 0 instead of dereferencing null.
        proto.setMediaType(mediaType == null ? 0 : mediaType.getValue());
        proto.setRemoteMediaUrl(remoteMediaUrl);
        proto.setLocalMediaPath(localMediaPath);
        proto.setSize(size);
        proto.setDuration(duration);
        // A null mentioned type is written as 0 in the same way.
        proto.setMentionedType(mentionedType == null ? 0 : mentionedType.getValue());
        proto.setMentionedTargets(mentionedTargets);
        return proto;
    }

    public MessageContentType getContentType() {
        return contentType;
    }

    public void setContentType(MessageContentType contentType) {
        this.contentType = contentType;
    }

    public String getSearchableContent() {
        return searchableContent;
    }

    public void setSearchableContent(String searchableContent) {
        this.searchableContent = searchableContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public MessageContentMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MessageContentMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getRemoteMediaUrl() {
        return remoteMediaUrl;
    }

    public void setRemoteMediaUrl(String remoteMediaUrl) {
        // Null is stored as "" so readers can parse the value without a null check.
        this.remoteMediaUrl = remoteMediaUrl == null ? "" : remoteMediaUrl;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        // Null is stored as "" here too.
        this.localMediaPath = localMediaPath == null ? "" : localMediaPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public MentionedType getMentionedType() {
        return mentionedType;
    }

    public void setMentionedType(MentionedType mentionedType) {
        this.mentionedType = mentionedType;
    }

    public List<String> getMentionedTargets() {
        return mentionedTargets;
    }

    public void setMentionedTargets(List<String> mentionedTargets) {
        this.mentionedTargets = mentionedTargets;
    }
}
