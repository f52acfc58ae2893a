/*
 * Codes for the coordinate system of a shared location.
 */
package com.zalbera.imsdk.imlib.message.location;

public enum RealTimeLocationType {
    UNKNOWN(0),
    WGS84(1),
    GCJ02(2),
    BD09(3);

    int value;

    RealTimeLocationType(int v) {
        this.value = v;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Matches by ordinal, which equals each constant's value here, so valueOf(2) gives GCJ02 and
     * any unmatched number gives UNKNOWN.
     */
    public static RealTimeLocationType valueOf(int v) {
        for (RealTimeLocationType mStatus : RealTimeLocationType.values()) {
            if (v == mStatus.ordinal()) {
                return mStatus;
            }
        }
        return UNKNOWN;
    }
}
