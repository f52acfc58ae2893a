/*
 * Multi-select action that deletes the fragment's checked messages one at a time and then leaves
 * multi-select mode.
 */
package com.zalbera.imsdk.imkit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zalbera.imsdk.imkit.actions.IClickActions;
import com.zalbera.imsdk.imkit.fragment.ConversationFragment;
import com.zalbera.imsdk.imlib.message.Message;

import java.util.List;

/**
 * 多选模式下的“删除”：删除选中的消息并退出多选。
 */
public class DeleteClickActions implements IClickActions {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_delete);
    }

    @Override
    public void onClick(Fragment curFragment) {
        // The host fragment must be a ConversationFragment; otherwise this cast throws.
        ConversationFragment fragment = (ConversationFragment) curFragment;
        List<Message> messages = fragment.getCheckedMessages();
        if (messages != null) {
            // TeewonIMClient 一次只删数组里的第一个 id，所以逐条删除
            for (Message message : messages) {
                // Each message goes in its own one-element array with a null callback, so a failed
                // delete is not reported here.
                TeewonIM.getInstance().deleteMessages(new Long[]{message.getMessageId()}, null);
            }
        }
        // This runs even when nothing was checked, so the mode is left on every click.
        fragment.resetMoreActionState();
    }
}
