/*
 * Plain-text message content that moves between three forms: the wire payload, the in-memory
 * object and an Android Parcel. On the wire the text travels as the payload's searchable content,
 * next to the mention type and mention targets. decode and encode handle the same fields. The
 * Parcel constructor reads back exactly what writeToParcel wrote, in the same order.
 */
package com.zalbera.imsdk.imlib.message.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.MEDIA_TEXT)
public class TextMessage extends MessageContent {


    private String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(){}

    public void decode(MessagePayload payload) {
        // decode must read the same payload fields that encode writes, so a field added to one has
        // to be added to the other.
        content = payload.getSearchableContent();
        this.setMentionedType(payload.getMentionedType());
        this.setMentionedTargets(payload.getMentionedTargets());
    }

    /**
     * The digest is the raw text itself, where the voice message returns a fixed label instead.
     */
    public String digest(Message message) {
        return content;
    }

    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.setSearchableContent(content);
        payload.setMentionedType(getMentionedType());
        payload.setMentionedTargets(getMentionedTargets());
        return payload;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    //region parcel

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is text, then mention type as its int value, then targets. The Parcel
        // constructor reads in this exact order, so changing one side alone shifts every later
        // read.
        dest.writeString(content);
        dest.writeInt(getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
    }

    protected TextMessage(Parcel in) {
        this.content = in.readString();
        // The int written by writeToParcel is turned back into a mention type through
        // MentionedType.setValue.
        setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());
    }

    /**
     * Android rebuilds a TextMessage from a Parcel through this creator, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
        @Override
        public TextMessage createFromParcel(Parcel source) {
            return new TextMessage(source);
        }

        @Override
        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };

    //endregion

}
