package com.zalbera.imsdk.imlib.message.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContentMediaType;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.message.handler.LocationMessageHandler;

import org.json.JSONObject;

@MessageTag(flag = PersistFlag.Persist_And_Count, messageHandler = LocationMessageHandler.class, type = MessageContentType.MEDIA_LOCATION)
public class LocationMessage extends RichMediaMessage {

    /**
     * lat, lng, poi and uri travel only inside the JSON held in the payload's Base64 field.
     */
    private double lat, lng;
    private String uri;
    private String poi;

    public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };

    public LocationMessage() {
        mediaType = MessageContentMediaType.LOCATION;
    }

    public LocationMessage(String uri, String poi, double lat, double lng) {
        mediaType = MessageContentMediaType.LOCATION;
        this.uri = uri;
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    /**
     * The coordinates, poi and uri are not parcelled, so they read back as 0 and null until decode
     * runs on a payload.
     */
    protected LocationMessage(Parcel in) {
        this.setLocalUri(in.readParcelable(Uri.class.getClassLoader()));
        this.setRemoteUri(in.readParcelable(Uri.class.getClassLoader()));
        int tmpMediaType = in.readInt();
        this.mediaType = tmpMediaType == -1 ? null : MessageContentMediaType.values()[tmpMediaType];
        this.setSize(in.readLong());
        this.setBase64(in.readString());
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());
    }

    @Override
    public void decode(MessagePayload messagePayload) {
        super.decode(messagePayload);
        String base64 = messagePayload.getBase64();
        String content = null;
        try {
            // A malformed Base64 string leaves content null, and the JSON step below then fails
            // without any effect.
            byte[] b = Base64.decode(base64, Base64.NO_WRAP);
            content = new String(b);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            // Any missing key stops parsing there, so fields read before it keep their new values
            // and later ones keep their old.
            JSONObject jsonObject = new JSONObject(content);
            lat = jsonObject.getDouble("lat");
            lng = jsonObject.getDouble("lng");
            poi = jsonObject.getString("poi");
            uri = jsonObject.getString("uri");
            // Only re-stores the value just assigned to uri.
            setUri(uri);
        } catch (Exception e) {

        }
    }

    @Override
    public String digest(Message message) {
        return MessageContentType.MEDIA_LOCATION.getSearchableContent();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null uri or poi, so they are absent from the JSON and decode then fails
            // when it reaches them.
            object.putOpt("uri", uri)
                    .putOpt("lat", lat)
                    .putOpt("lng", lng)
                    .putOpt("poi", poi);
            // The encoded Base64 replaces whatever Base64 the base class put in the payload.
            payload.setBase64(Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {

        }

        // The place name is what search matches on; it may be null.
        payload.setSearchableContent(poi);
        return payload;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public String getUri() {
        return uri;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's read order; location fields are left out on both
        // sides.
        dest.writeParcelable(this.getLocalUri(), 0);
        dest.writeParcelable(this.getRemoteUri(), 0);
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeLong(this.getSize());
        dest.writeString(this.getBase64());
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
    }
}
