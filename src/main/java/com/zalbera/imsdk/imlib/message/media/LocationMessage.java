/*
 * Content for a shared location: latitude, longitude, a place name (poi) and a URI. encode packs
 * them into a JSON object, Base64-encodes it into the payload and uses the poi as the searchable
 * text; decode reverses this after the base fields are read. Parcel writing and reading keep the
 * base fields first and the location fields last, in one fixed order.
 */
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
     * In the payload, lat, lng, poi and uri travel only inside the JSON held in the Base64 field.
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

    /**
     * Sets the fields without checks; the local and remote URIs stay unset.
     */
    public LocationMessage(String uri, String poi, double lat, double lng) {
        mediaType = MessageContentMediaType.LOCATION;
        this.uri = uri;
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    /**
     * The coordinates, poi and uri are read after the base fields, in the order they are written.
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
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.poi = in.readString();
        this.uri = in.readString();
    }

    @Override
    public void decode(MessagePayload messagePayload) {
        super.decode(messagePayload);
        // This Base64 holds the JSON written by encode; the base decode has already stored the
        // same string.
        String base64 = messagePayload.getBase64();
        String content = null;
        try {
            // A malformed Base64 string leaves content null, and the JSON step below then fails
            // and logs the error.
            byte[] b = Base64.decode(base64, Base64.NO_WRAP);
            // Bytes become text in the platform default charset, the same one that getBytes in
            // encode uses.
            content = new String(b);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            // A missing poi or uri key reads as null; a missing coordinate stops parsing there.
            JSONObject jsonObject = new JSONObject(content);
            // If parsing fails, lat, lng, poi and uri keep whatever values they had before, and
            // the error is only printed.
            lat = jsonObject.getDouble("lat");
            lng = jsonObject.getDouble("lng");
            poi = jsonObject.has("poi") ? jsonObject.getString("poi") : null;
            uri = jsonObject.has("uri") ? jsonObject.getString("uri") : null;
            setUri(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String digest(Message message) {
        // Every location has the same fixed digest text, not its poi.
        return MessageContentType.MEDIA_LOCATION.getSearchableContent();
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = super.encode();
        // For lat 31.2, lng 121.5, poi "Park" and a null uri, the object has only the keys lat,
        // lng and poi, and its text is Base64-encoded without line breaks.
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null uri or poi, so they are absent from the JSON and decode reads them
            // as null.
            object.putOpt("uri", uri)
                    .putOpt("lat", lat)
                    .putOpt("lng", lng)
                    .putOpt("poi", poi);
            // A NaN or infinite coordinate makes JSONObject throw; the empty catch then leaves the
            // Base64 field from the base encode in place.
            payload.setBase64(Base64.encodeToString(object.toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {

        }

        // Set outside the try, so the poi stays searchable even when building the JSON fails; a
        // null poi gives no searchable text.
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
        // Must match the Parcel constructor's read order; location fields are written last.
        dest.writeParcelable(this.getLocalUri(), 0);
        dest.writeParcelable(this.getRemoteUri(), 0);
        // -1 encodes a null media type, which the constructor reads back as null.
        dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
        dest.writeLong(this.getSize());
        dest.writeString(this.getBase64());
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());
        // Doubles are written as raw values, so NaN and negative coordinates survive a parcel
        // round trip unchanged.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.poi);
        dest.writeString(this.uri);
    }
}
