/*
 * Empty request type with no fields; its class alone carries its meaning.
 */
package com.zalbera.imsdk.common.packet.entity;

public class GlobalConfigRequest {
}
