package com.zalbera.imsdk.imlib.message.command;

import com.zalbera.imsdk.imlib.message.core.MessageContent;

/**
 * 协议消息（Protocol）的基类
 */
public abstract class CommandMessage extends MessageContent {
}
