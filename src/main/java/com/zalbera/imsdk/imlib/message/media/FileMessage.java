/*
 * Content for a file attachment, holding the file name and size on top of the shared media fields.
 * obtain builds one from a file URI, from a content URI queried through the content resolver, or
 * from any other URI taken as a plain path. The name also travels in the Base64 field, which
 * decode reads back as the name, while encode puts the name into the payload content and marks it
 * searchable as a file. A Parcel round trip writes and reads the fields in one fixed order.
 */
package com.zalbera.imsdk.imlib.message.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContentMediaType;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.message.handler.FileMessageHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@MessageTag(flag = PersistFlag.Persist_And_Count, messageHandler = FileMessageHandler.class, type = MessageContentType.MEDIA_FILE)
public class FileMessage extends RichMediaMessage {

    /**
     * Rebuilds a message through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
    private static final String TAG = "FileMessage";
    private String mName;
    private String mType;
    public int progress;

    public FileMessage() {
        mediaType = MessageContentMediaType.FILE;
    }

    /**
     * Private; the Base64 field gets the file name rather than the file data.
     */
    private FileMessage(File file, Uri localPath) {
        mediaType = MessageContentMediaType.FILE;
        this.mName = file.getName();
        setSize(file.length());
        setBase64(file.getName());
        setSize(file.length());
        setLocalUri(localPath);
    }

    public static FileMessage obtain(Uri localPath) {
        if (localPath == null) {
            return null;
        }

        if (localPath.toString().startsWith("file")) {
            File file = new File(localPath.toString().substring(7));
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            return new FileMessage(file, localPath);
        } else if (ContentResolver.SCHEME_CONTENT.equals(localPath.getScheme())) {
            // A content address (e.g. from a file picker) gives its name and size through the
            // content resolver; null is returned when the provider does not know it.
            Cursor cursor = TeewonContext.getInstance().getContentResolver().query(localPath,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                FileMessage message = new FileMessage();
                message.setName(cursor.getString(0));
                // The display name fills both the name and the Base64 field, as in the file
                // constructor.
                message.setBase64(cursor.getString(0));
                message.setSize(cursor.getLong(1));
                message.setLocalUri(localPath);
                return message;
            } finally {
                cursor.close();
            }
        } else {
            // Other URIs, such as a bare path, are used as a file path without checking that the
            // file exists; a missing file has length 0.
            File file = new File(localPath.toString());
            return new FileMessage(file, localPath);
        }
    }

    @Override
    public void decode(MessagePayload messagePayload) {
        super.decode(messagePayload);
        // The name comes from the payload's Base64 field, matching where obtain stored it.
        setName(messagePayload.getBase64());
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // Replaces the content set by the base encode with the file name.
        payload.setContent(mName);
        payload.setSize(getSize());
        payload.setSearchableContent(MessageContentType.MEDIA_FILE.getSearchableContent());
        return payload;
    }

    @Override
    public String digest(Message message) {
        return null;
    }

    public String getMType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public List<String> getSearchableWord() {
        List<String> words = new ArrayList<String>();
        if (mName != null) words.add(mName);
        return words;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * An empty or null type falls back to "bin".
     */
    public void setType(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.mType = type;
        } else {
            this.mType = "bin";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeParcelable(getLocalUri(), 0);
        dest.writeParcelable(getRemoteUri(), 0);
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeLong(getSize());
        dest.writeString(getBase64());
        dest.writeInt(getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
    }

    public FileMessage(Parcel in) {
        setName(in.readString());
        setLocalUri(in.readParcelable(Uri.class.getClassLoader()));
        setRemoteUri(in.readParcelable(Uri.class.getClassLoader()));
        int tmpMediaType = in.readInt();
        // -1 restores a null media type; any other value indexes the enum by ordinal, so it must
        // stay within the enum's range.
        mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
        setSize(in.readLong());
        setBase64(in.readString());
        setMentionedType(MentionedType.setValue(in.readInt()));
        setMentionedTargets(in.createStringArrayList());
    }

}
