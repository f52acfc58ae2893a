/*
 * Returns recent contacts as a public list under tag 1, which starts as an empty ArrayList so
 * callers can add entries at once.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsAck {
    @Tag(1)
    public List<RecentContactEntity> entityList = new ArrayList<>();

    /**
     * The printed label is RecentContactsResponse, not this class's name.
     */
    @Override
    public String toString() {
        return "RecentContactsResponse{" +
            "entityList=" + entityList +
            '}';
    }
}
