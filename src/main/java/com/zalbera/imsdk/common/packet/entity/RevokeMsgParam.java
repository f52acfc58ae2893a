/*
 * Groups the values of a revoke request in public fields, with no tags or methods.
 */
package com.zalbera.imsdk.common.packet.entity;

public class RevokeMsgParam {
    public long timestamp;
    public String msgId;
    public String relatedId;
    public int sessionType;
}
