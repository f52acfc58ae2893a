/*
 * Defines the two-step row contract that list adapters use: newView inflates a row once, and
 * bindView fills it for a position and a data item. MessageProvider adapts this to chat messages.
 * The adapter always passes a UIMessage, and the untyped bindView, getSummary, onItemClick and
 * onItemLongClick overloads cast its content to the provider's type K before calling the typed
 * versions that subclasses write. These casts are unchecked, so each provider must receive only
 * messages whose content matches its own type. ConversationProvider adds lookups of a title and a
 * portrait by target id for conversation-list rows.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.zalbera.imsdk.imkit.TeewonMessageItemLongClickActionManager;
import com.zalbera.imsdk.imkit.model.UIConversation;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.utils.OptionsPopupDialog;
import com.zalbera.imsdk.imlib.message.core.MessageContent;

import java.util.List;

/**
 * 列表行模板：newView 建出一行的内容视图，bindView 把数据填进去。
 * MessageProvider 显示会话界面里的一种消息，ConversationProvider 显示会话列表里的一种会话。
 */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /**
     * 一种消息内容的显示模板，消息内容类由类上的 ProviderTag 给出。
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        /**
         * This method is final so every subclass goes through the cast. A content of the wrong
         * class fails with a ClassCastException as soon as the subclass's typed method receives
         * it.
         */
        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View v, int position, K content, UIMessage message);

        /** 会话列表里显示的摘要。 */
        public abstract Spannable getContentSummary(K data);

        /**
         * The default ignores the context. Override this version when building the summary needs
         * resources.
         */
        public Spannable getContentSummary(Context context, K data) {
            return getContentSummary(data);
        }

        /**
         * Entry point for callers that hold only the base content type. It routes through the
         * context overload, so an override of either summary method takes effect.
         */
        @SuppressWarnings("unchecked")
        public Spannable getSummary(Context context, MessageContent content) {
            return getContentSummary(context, (K) content);
        }

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        @SuppressWarnings("unchecked")
        public void onItemClick(View view, int position, UIMessage message) {
            onItemClick(view, position, (K) message.getContent(), message);
        }

        /**
         * 长按消息：弹出这条消息可用的操作（复制、转发、撤回、删除……）。
         */
        public void onItemLongClick(final View view, int position, K content, final UIMessage message) {
            final List<MessageItemLongClickAction> actions = TeewonMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions(message);
            // The manager returns only the actions that apply to this message; an empty list means
            // no dialog is shown at all.
            if (actions.isEmpty()) {
                return;
            }
            // Titles are filled in list order, so the index the dialog reports maps straight to
            // actions.get(which).
            String[] titles = new String[actions.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = actions.get(i).getTitle(view.getContext());
            }
            OptionsPopupDialog dialog = OptionsPopupDialog.newInstance(view.getContext(), titles)
                    .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                        @Override
                        public void onOptionsItemClicked(int which) {
                            // The listener's boolean result is ignored here.
                            actions.get(which).listener.onMessageItemLongClick(view.getContext(), message);
                        }
                    });
            // The manager is given both the open dialog and the pressed message before show()
            // runs, so both are recorded by the time the dialog is visible.
            TeewonMessageItemLongClickActionManager.getInstance().setLongClickDialog(dialog);
            TeewonMessageItemLongClickActionManager.getInstance().setLongClickMessage(message.getMessage());
            dialog.show();
        }

        @SuppressWarnings("unchecked")
        public void onItemLongClick(View view, int position, UIMessage message) {
            onItemLongClick(view, position, (K) message.getContent(), message);
        }
    }

    /**
     * 一种会话的显示模板，会话类型由类上的 ConversationProviderTag 给出。
     */
    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {

        String getTitle(String targetId);

        String getPortraitUri(String targetId);
    }
}
