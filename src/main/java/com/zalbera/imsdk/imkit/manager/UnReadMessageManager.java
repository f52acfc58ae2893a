package com.zalbera.imsdk.imkit.manager;

import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息数：收到消息、清除未读、删除会话、连接状态变化时重新查询各观察者关心的会话类型的未读总数并通知它们。
 */
public class UnReadMessageManager {

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private static class Entry {
        final ConversationInfo.ConversationType[] types;
        final IUnReadMessageObserver observer;

        Entry(ConversationInfo.ConversationType[] types, IUnReadMessageObserver observer) {
            this.types = types;
            this.observer = observer;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(ConversationInfo.ConversationType[] types, IUnReadMessageObserver observer) {
        synchronized (entries) {
            entries.add(new Entry(types, observer));
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        synchronized (entries) {
            for (Entry entry : new ArrayList<>(entries)) {
                if (entry.observer == observer) {
                    entries.remove(entry);
                }
            }
        }
    }

    /** 有消息的已读状态变了（例如会话界面里把新消息标为已读）。 */
    public void onMessageReceivedStatusChanged() {
        refresh();
    }

    private void refresh() {
        List<Entry> copy;
        synchronized (entries) {
            copy = new ArrayList<>(entries);
        }
        for (final Entry entry : copy) {
            TeewonIMClient.getInstance().getUnreadCount(entry.types, new ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    entry.observer.onCountChanged(count == null ? 0 : count);
                }

                @Override
                public void onError(ResultCode errorCode) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.OnReceiveMessageEvent event) {
        if (event.getLeft() == 0) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ConversationUnreadEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ConversationRemoveEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ConnectEvent event) {
        refresh();
    }
}
