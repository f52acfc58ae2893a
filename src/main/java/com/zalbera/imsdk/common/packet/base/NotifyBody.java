package com.zalbera.imsdk.common.packet.base;

/*
 * 通知包
 */
public class NotifyBody extends BaseBody {
}
