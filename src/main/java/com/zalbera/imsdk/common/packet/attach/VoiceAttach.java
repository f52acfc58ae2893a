/*
 * Plain holder for a voice attachment: inline base64 data, a duration and a local URI, each with a
 * getter and a setter.
 */
package com.zalbera.imsdk.common.packet.attach;

public class VoiceAttach {
    
    private String base64;
    /**
     * The duration is a signed byte, so it can only hold values from -128 to 127.
     */
    private byte duration;

    private String localUri;

    public String getBase64() {
        return base64;
    }

    public byte getDuration() {
        return duration;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }
}
