package com.zalbera.imsdk.common.packet.base;

/*
 * 包承载的基类
 */
public class BaseBody {
}
