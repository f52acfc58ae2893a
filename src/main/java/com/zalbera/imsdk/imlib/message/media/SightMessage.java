/*
 * Content for a video message, adding a duration, a display name and a thumbnail URI to the shared
 * media fields. encode adds the video searchable text, the Base64 field and the duration to the
 * payload, and decode reads the duration back after the base fields. The Parcel keeps the
 * thumbnail, local and remote URIs, media type, duration, size and mention data in one fixed
 * order; the name and the Base64 field are not part of it.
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
import com.zalbera.imsdk.imlib.message.handler.SightMessageHandler;

@MessageTag(flag = PersistFlag.Persist_And_Count, messageHandler = SightMessageHandler.class, type = MessageContentType.MEDIA_VIDEO)
public class SightMessage extends RichMediaMessage {

    private int duration;
    private String name;
    private Uri mThumbUri;

    public static final Parcelable.Creator<SightMessage> CREATOR = new Parcelable.Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };

    public SightMessage() {
        mediaType = MessageContentMediaType.VIDEO;
    }

    /**
     * Starts with no thumbnail or remote URI; the duration is stored as given, so the caller's
     * unit is carried through unchanged.
     */
    public SightMessage(Uri localUri, int duration) {
        this.setLocalUri(localUri);
        this.mediaType = MessageContentMediaType.VIDEO;
        this.duration = duration;
    }

    /**
     * Reads in the same order writeToParcel writes; duration comes before size here, so the two
     * methods must change together.
     */
    protected SightMessage(Parcel in) {
        this.setThumbUri(in.readParcelable(Uri.class.getClassLoader()));
        this.setLocalUri(in.readParcelable(Uri.class.getClassLoader()));
        this.setRemoteUri(in.readParcelable(Uri.class.getClassLoader()));
        int tmpMediaType = in.readInt();
        // -1 restores a null media type; other values index the enum by ordinal.
        this.mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
        setDuration(in.readInt());
        setSize(in.readLong());
        setMentionedType(MentionedType.setValue(in.readInt()));
        setMentionedTargets(in.createStringArrayList());
    }

    @Override
    public void decode(MessagePayload messagePayload) {
        super.decode(messagePayload);
        // The duration comes from its own payload field, not from the Base64 text.
        setDuration(messagePayload.getDuration());
    }

    @Override
    public String digest(Message message) {
        // The same fixed digest text stands for every video.
        return MessageContentType.MEDIA_VIDEO.getSearchableContent();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        payload.setSearchableContent(MessageContentType.MEDIA_VIDEO.getSearchableContent());
        payload.setBase64(getBase64());
        // The duration set here is what decode reads back on the receiving side.
        payload.setDuration(getDuration());
        return payload;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public Uri getThumbUri() {
        return mThumbUri;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbUri(Uri thumb) {
        this.mThumbUri = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.getThumbUri(), 0);
        dest.writeParcelable(this.getLocalUri(), 0);
        dest.writeParcelable(this.getRemoteUri(), 0);
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        // Written between the media type and the size, to match the constructor's reads.
        dest.writeInt(this.getDuration());
        dest.writeLong(this.getSize());
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
    }
}
