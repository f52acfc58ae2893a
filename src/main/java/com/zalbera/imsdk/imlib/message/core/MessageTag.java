package com.zalbera.imsdk.imlib.message.core;

import com.zalbera.imsdk.imlib.message.handler.DefaultMessageHandler;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息注解，表示一个消息类型
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /**
     * 消息类型。
     *
     * @return 消息类型
     */
    MessageContentType type() default MessageContentType.UNKNOWN;

    /**
     * 消息存储策略。
     *
     * @return 消息存储策略
     */
    PersistFlag flag() default PersistFlag.No_Persist;
    /**
     * 消息容纳器
     * @return 消息容纳器类
     */
    Class<? extends MessageHandler> messageHandler() default DefaultMessageHandler.class;
    /**
     * 消息销毁标志
     * @return 消息销毁标志
     */
    DestructionFlag destructionFlag() default DestructionFlag.CanDestruction;
}
