/*
 * Content for an image message, adding a thumbnail URI and a full-size flag to the shared media
 * fields. obtain and the constructors set the image media type; decode relies entirely on the base
 * class, and encode adds the image searchable text and the Base64 field. Parcel writing and
 * reading keep one order: thumbnail, local URI, remote URI, media type, size, Base64, mention type
 * and targets.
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
import com.zalbera.imsdk.imlib.message.handler.ImageMessageHandler;

@MessageTag(flag = PersistFlag.Persist_And_Count, messageHandler = ImageMessageHandler.class, type = MessageContentType.MEDIA_IMAGE)
public class ImageMessage extends RichMediaMessage {

    private Uri mThumbUri;

    /**
     * Package-visible flag set through obtain or setIsFull. It is not part of the Parcel, so a
     * copy made from one starts as false.
     */
    boolean mIsFull;

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    /**
     * Private and called by obtain.
     */
    private ImageMessage(Uri thumUri, Uri localPath, boolean full) {
        this.mThumbUri = thumUri;
        this.setLocalUri(localPath);
        this.mIsFull = full;
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    public ImageMessage() {
        mediaType = MessageContentMediaType.IMAGE;
    }

    public Uri getThumbUri() {
        return mThumbUri;
    }

    public boolean isFull() {
        return mIsFull;
    }


    /**
     * Sets only the local URI and the media type; there is no thumbnail, and the full flag stays
     * false.
     */
    public ImageMessage(Uri localPath) {
        this.setLocalUri(localPath);
        this.mediaType = MessageContentMediaType.IMAGE;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a media type of -1 becomes null.
     */
    protected ImageMessage(Parcel in) {
        this.mThumbUri = in.readParcelable(Uri.class.getClassLoader());
        this.setLocalUri(in.readParcelable(Uri.class.getClassLoader()));
        this.setRemoteUri(in.readParcelable(Uri.class.getClassLoader()));
        int tmpMediaType = in.readInt();
        this.mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
        this.setSize(in.readLong());
        this.setBase64(in.readString());
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());
    }

    public static ImageMessage obtain(Uri thumbUri, Uri originalUri, boolean full) {
        return new ImageMessage(thumbUri, originalUri, full);
    }

    @Override
    public void decode(MessagePayload messagePayload) {
        super.decode(messagePayload);
    }

    @Override
    public String digest(Message message) {
        // The digest is the same fixed text for every image, the searchable content of
        // MEDIA_IMAGE.
        return MessageContentType.MEDIA_IMAGE.getSearchableContent();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // Every image payload is searchable by this one fixed text of the image content type, not
        // by any file name.
        payload.setSearchableContent(MessageContentType.MEDIA_IMAGE.getSearchableContent());
        payload.setBase64(getBase64());
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mThumbUri, 0);
        dest.writeParcelable(this.getLocalUri(), 0);
        dest.writeParcelable(this.getRemoteUri(), 0);
        // -1 stands for a null media type, matching the check in the Parcel constructor.
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeLong(this.getSize());
        dest.writeString(this.getBase64());
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
    }

    public void setIsFull(boolean isFull) {
        this.mIsFull = isFull;
    }

    public void setThumbUri(Uri thumbUri) {
        this.mThumbUri = thumbUri;
    }
}
