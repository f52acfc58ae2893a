/*
 * Holds constants for real-time location sharing, at present the status enum.
 */
package com.zalbera.imsdk.imlib.message.location;

/**
 * 实时位置共享的常量。
 */
public class RealTimeLocationConstant {

    /**
     * 实时位置共享的状态。
     */
    public enum RealTimeLocationStatus {
        /**
         * Status values run from 0 to 3: idle, incoming, outgoing and connected. getValue()
         * exposes the int.
         */
        RC_REAL_TIME_LOCATION_STATUS_IDLE(0),
        RC_REAL_TIME_LOCATION_STATUS_INCOMING(1),
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING(2),
        RC_REAL_TIME_LOCATION_STATUS_CONNECTED(3);

        private final int value;

        RealTimeLocationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
