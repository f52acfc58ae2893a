package com.zalbera.imsdk.imkit.model;

import com.zalbera.imsdk.imlib.message.core.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息模板（IContainerItemProvider.MessageProvider）的说明：对应的消息内容类和消息行的显示方式。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /** 这个模板显示的消息内容类。 */
    Class<? extends MessageContent> messageContent();

    /** 是否显示头像（和昵称）。 */
    boolean showPortrait() default true;

    /** 是否居中显示（提示类消息）。 */
    boolean centerInHorizontal() default false;

    /** 会话列表摘要前是否带发送者名字。 */
    boolean showSummaryWithName() default true;

    /** 是否显示发送中的进度圈。 */
    boolean showProgress() default true;

    /** 是否显示发送失败的警告图标。 */
    boolean showWarning() default true;
}
