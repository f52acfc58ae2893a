/*
 * Message content that marks where loaded history overlaps unread messages, registered under the
 * DIVIDER_HISTORY content type by its MessageTag annotation. Instances are built only through
 * obtain, which stores a display string in content, because both constructors are private.
 */
package com.zalbera.imsdk.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;

/**
 * 历史消息更多
 * <p>历史消息跟未读消息重叠，产生的分割</p>
 */
@MessageTag(type = MessageContentType.DIVIDER_HISTORY)
public class HistoryDividerMessage extends MessageContent {
    private Logger logger = Logger.getLogger(HistoryDividerMessage.class);
    private String content;
    /**
     * Factory Android uses to rebuild a divider from a Parcel through the private Parcel
     * constructor, and to allocate typed arrays.
     */
    public static final Parcelable.Creator<HistoryDividerMessage> CREATOR = new Parcelable.Creator<HistoryDividerMessage>() {
        @Override
        public HistoryDividerMessage createFromParcel(Parcel in) {
            return new HistoryDividerMessage(in);
        }

        @Override
        public HistoryDividerMessage[] newArray(int size) {
            return new HistoryDividerMessage[size];
        }
    };

    /**
     * The only way to create a divider from outside this class; it sets the text that getContent
     * later returns.
     */
    public static HistoryDividerMessage obtain(String msg) {
        HistoryDividerMessage content = new HistoryDividerMessage();
        content.setContent(msg);
        return content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Private, so callers must go through obtain.
     */
    private HistoryDividerMessage() {

    }

    private HistoryDividerMessage(Parcel source) {


    }

    @Override
    public MessagePayload encode() {
        return null;
    }

    @Override
    public void decode(MessagePayload data) {

    }

    @Override
    public String digest(Message data) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }
}
