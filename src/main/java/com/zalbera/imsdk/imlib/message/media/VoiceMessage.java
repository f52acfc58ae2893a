/*
 * Voice message content built on the rich-media base: it adds a duration, and each public
 * constructor fixes the media type to voice. encode and decode call the base class first for the
 * shared media fields and then add the duration. The searchable text is always the fixed voice
 * label from MessageContentType, never user content, so digest and encode give the same text. The
 * parcel form carries local and remote URIs, media type, mentions and duration, which are read
 * back in write order.
 */
package com.zalbera.imsdk.imlib.message.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContentMediaType;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.message.handler.VoiceMessageHandler;

@MessageTag(flag = PersistFlag.Persist_And_Count, messageHandler = VoiceMessageHandler.class, type = MessageContentType.MEDIA_VOICE)
public class VoiceMessage extends RichMediaMessage {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public VoiceMessage(){
        // The no-argument constructor also sets the voice media type, so an instance created empty
        // and then decoded still reports voice.
        mediaType = MessageContentMediaType.VOICE;
    }

    /**
     * The local URI is stored through the base class setter, and the duration is kept as given,
     * with no range check.
     */
    public VoiceMessage(Uri local,int duration){
        setLocalUri(local);
        mediaType =MessageContentMediaType.VOICE;
        this.duration=duration;
    }

    /**
     * The base class restores the shared media fields first; the duration comes from the payload,
     * whether or not it has content.
     */
    public void decode(MessagePayload payload) {
        super.decode(payload);
        duration = payload.getDuration();
    }

    public String digest(Message message) {
        return MessageContentType.MEDIA_VOICE.getSearchableContent();
    }

    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // This runs after super.encode, so it replaces whatever searchable content the base class
        // put in the payload.
        payload.setSearchableContent(MessageContentType.MEDIA_VOICE.getSearchableContent());
        payload.setDuration(duration);
        return payload;
    }

    //region  parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is duration, local URI, remote URI, media type ordinal, mention type,
        // targets and duration again. The Parcel constructor consumes the same sequence.
        dest.writeInt(this.duration);
        dest.writeParcelable(this.getLocalUri(), 0);
        dest.writeParcelable(this.getRemoteUri(), 0);
        // A null media type is stored as -1 and any other as its enum ordinal, which ties the
        // parcel to the current order of the MessageContentMediaType constants.
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(this.getMentionedTargets());
        dest.writeInt(this.getDuration());
    }

    protected VoiceMessage(Parcel in) {
        this.duration = in.readInt();
        this.setLocalUri(in.readParcelable(Uri.class.getClassLoader()));
        this.setRemoteUri(in.readParcelable(Uri.class.getClassLoader()));
        int tmpMediaType = in.readInt();
        // For example, -1 gives null and 0 gives the first declared MessageContentMediaType
        // constant.
        this.mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());
        // This second read overwrites the duration read first, so the last int in the parcel is
        // the value kept.
        this.setDuration(in.readInt());

    }

    /**
     * Android rebuilds a VoiceMessage through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    //endregion
}
