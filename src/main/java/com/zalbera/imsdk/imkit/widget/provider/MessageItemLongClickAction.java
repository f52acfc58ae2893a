/*
 * One entry of the long-press message menu, created only through Builder. Each entry holds a title
 * resource, a click listener, an optional visibility filter and a priority. filter() decides
 * whether the entry appears for a given message, and getTitle resolves the text when the menu is
 * built.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;

import com.zalbera.imsdk.imkit.model.UIMessage;

/**
 * 消息长按菜单里的一项：标题、点击后的动作、对哪些消息显示（Filter）和排序优先级。
 */
public class MessageItemLongClickAction {

    /** 数值小的排在前面。 */
    public int priority;
    /**
     * This field is public because the long-click dialog calls it directly with the context and
     * the pressed message.
     */
    public MessageItemLongClickListener listener;
    private int titleResId;
    private Filter filter;

    /**
     * The constructor is private, so Builder is the only way to create an action.
     */
    private MessageItemLongClickAction() {
    }

    public String getTitle(Context context) {
        // The title is resolved on every call from the given context, so it follows that context's
        // current locale.
        return context.getString(titleResId);
    }

    public boolean filter(UIMessage message) {
        // With no filter set, the entry is shown for every message.
        return filter == null || filter.filter(message);
    }

    public interface Filter {
        boolean filter(UIMessage message);
    }

    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }

    public static class Builder {
        /**
         * The Builder writes into a single instance that build() returns. Calling build() twice
         * returns the same object, and setters called after build() change an action that has
         * already been handed out.
         */
        private final MessageItemLongClickAction action = new MessageItemLongClickAction();

        public Builder titleResId(int titleResId) {
            action.titleResId = titleResId;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            action.listener = listener;
            return this;
        }

        /** 设置显示条件；多次调用时以最后一次为准。 */
        public Builder showFilter(Filter filter) {
            action.filter = filter;
            return this;
        }

        public MessageItemLongClickAction build() {
            return action;
        }
    }
}
