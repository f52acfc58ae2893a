/*
 * Plain data holder for a message body in stored form: text forms, optional base64 data, media
 * details and mention data.
 */
package com.zalbera.model;

import java.util.List;

/**
 * IM 服务进程里保存的消息内容（MessagePayload 的存储形式）。type 为 imlib MessageContentType 的数值。
 */
public class ProtoMessageContent {
    private int type;
    private String searchableContent;
    private String content;
    /**
     * Inline data as a base64 string; it is null until set.
     */
    private String base64;
    private int mediaType;
    /**
     * A media file can be described both by its remote URL and by its local path, and either may
     * be null.
     */
    private String remoteMediaUrl;
    private String localMediaPath;
    /**
     * size is a long and duration an int; this class fixes no unit for either.
     */
    private long size;
    private int duration;
    /**
     * Raw int mention kind; it defaults to 0.
     */
    private int mentionedType;
    /**
     * Ids of mentioned targets; null until set.
     */
    private List<String> mentionedTargets;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getRemoteMediaUrl() {
        return remoteMediaUrl;
    }

    public void setRemoteMediaUrl(String remoteMediaUrl) {
        this.remoteMediaUrl = remoteMediaUrl;
    }

    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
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

    public int getMentionedType() {
        return mentionedType;
    }

    public void setMentionedType(int mentionedType) {
        this.mentionedType = mentionedType;
    }

    public List<String> getMentionedTargets() {
        return mentionedTargets;
    }

    /**
     * Keeps the caller's List object itself, so later changes to that list show in this object.
     */
    public void setMentionedTargets(List<String> mentionedTargets) {
        this.mentionedTargets = mentionedTargets;
    }
}
