/*
 * Loads conversations of the selected types from TeewonIMClient, turns each into a UIConversation
 * with title, portrait and summary from a per-type provider, and shows them in a ListView whose
 * adapter lets the same provider build and bind each row. initFragment picks the types from the
 * URI query: any parameter named after a type selects it whatever its value, and none selects
 * private and group. The fragment subscribes to the default EventBus. Nearly every event only
 * schedules a debounced reload, and the connection event also updates the status banner.
 */
package com.zalbera.imsdk.imkit.fragment;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imkit.mention.DraftHelper;
import com.zalbera.imsdk.imkit.model.ConversationProviderTag;
import com.zalbera.imsdk.imkit.model.ProviderTag;
import com.zalbera.imsdk.imkit.model.UIConversation;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.widget.provider.GroupConversationProvider;
import com.zalbera.imsdk.imkit.widget.provider.IContainerItemProvider;
import com.zalbera.imsdk.imkit.widget.provider.PrivateConversationProvider;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.Event;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：按置顶和时间排列的会话，每行有头像、名字、最后一条消息（或草稿）、时间和未读数；点击进入会话，
 * 长按可置顶或删除。显示哪些会话类型由地址的查询参数决定（如 teewon://包名/conversationlist?private=false&amp;group=false，
 * 参数名为会话类型名）。收到消息、发出消息、未读变化等事件时重新载入；连接断开时顶部显示提示。
 */
public class ConversationListFragment extends UriFragment {

    /**
     * Types passed to the client on every load; rebuilt in initFragment.
     */
    private final List<ConversationInfo.ConversationType> mTypes = new ArrayList<>();
    /**
     * Keyed by the annotation's conversationType string, which providerOf matches against
     * ConversationType.getName().
     */
    private final Map<String, IContainerItemProvider.ConversationProvider<UIConversation>> mProviders = new HashMap<>();
    private final List<UIConversation> mItems = new ArrayList<>();
    private ConversationListAdapter mAdapter;
    private TextView mStatusBar;
    private TextView mEmptyView;
    /**
     * One Runnable instance, so removeCallbacks can cancel a pending reload before a new one is
     * posted.
     */
    private final Runnable mReload = new Runnable() {
        @Override
        public void run() {
            loadConversations();
        }
    };

    public ConversationListFragment() {
        addProvider(new PrivateConversationProvider());
        addProvider(new GroupConversationProvider());
    }

    private void addProvider(IContainerItemProvider.ConversationProvider<UIConversation> provider) {
        // Each provider class must carry ConversationProviderTag; a later provider with the same
        // type key replaces the earlier one.
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        mProviders.put(tag.conversationType(), provider);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        ListView list = view.findViewById(R.id.rc_list);
        mStatusBar = view.findViewById(R.id.rc_status_bar);
        mEmptyView = view.findViewById(R.id.rc_conversation_list_empty);
        mAdapter = new ConversationListAdapter();
        list.setAdapter(mAdapter);
        // Positions index mItems directly, since the adapter is backed by that list.
        list.setOnItemClickListener((parent, v, position, id) -> {
            UIConversation item = mItems.get(position);
            TeewonIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getTargetId(), item.getTitle());
        });
        list.setOnItemLongClickListener((parent, v, position, id) -> {
            showOptions(mItems.get(position));
            return true;
        });
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        mTypes.clear();
        if (uri != null) {
            for (ConversationInfo.ConversationType type : ConversationInfo.ConversationType.values()) {
                // Only presence is checked, so a parameter set to false still selects its type.
                if (uri.getQueryParameter(type.getName()) != null) {
                    mTypes.add(type);
                }
            }
        }
        if (mTypes.isEmpty()) {
            mTypes.add(ConversationInfo.ConversationType.PRIVATE);
            mTypes.add(ConversationInfo.ConversationType.GROUP);
        }
        // EventBus throws if the same subscriber registers twice, and initFragment may run again
        // on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Shows the current state at once instead of waiting for the first ConnectEvent.
        showStatus(TeewonIMClient.getInstance().getCurrentConnectionStatus());
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the list reloads it, picking up changes made while it was hidden.
        scheduleReload();
    }

    @Override
    public void onDestroyView() {
        // Pairs with registration in initFragment; the pending reload is removed so it cannot run
        // after the view is gone.
        EventBus.getDefault().unregister(this);
        getHandler().removeCallbacks(mReload);
        super.onDestroyView();
    }

    private void scheduleReload() {
        if (getHandler() != null) {
            // Debounce: each event cancels the pending reload and posts a new one 100 ms out, so a
            // burst of ten messages 20 ms apart causes one load, 100 ms after the last.
            getHandler().removeCallbacks(mReload);
            getHandler().postDelayed(mReload, 100);
        }
    }

    private void loadConversations() {
        // Skips the load until both handlers exist; a later event or onResume retries.
        if (getHandler() == null || TeewonIMClient.getInstance().getMainHandler() == null) {
            return;
        }
        TeewonIMClient.getInstance().getConversationList(new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The callback may arrive after the fragment has detached or before its view
                // exists, and is ignored then.
                if (getActivity() == null || mAdapter == null) {
                    return;
                }
                mItems.clear();
                if (conversations != null) {
                    for (Conversation conversation : conversations) {
                        // Conversations with neither a last message nor a draft are left off the
                        // list.
                        if (conversation.getLastMessage() == null && TextUtils.isEmpty(conversation.getDraft())) {
                            continue;
                        }
                        UIConversation item = UIConversation.obtain(conversation);
                        IContainerItemProvider.ConversationProvider<UIConversation> provider = providerOf(item);
                        item.setTitle(provider.getTitle(item.getTargetId()));
                        item.setPortrait(provider.getPortraitUri(item.getTargetId()));
                        // Title and portrait come from the provider by target id, while the
                        // summary is built here from the raw conversation.
                        item.setSummary(summary(conversation));
                        mItems.add(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // On error the list keeps its previous contents.
            @Override
            public void onError(ResultCode errorCode) {
            }
        }, mTypes.toArray(new ConversationInfo.ConversationType[0]));
    }

    private IContainerItemProvider.ConversationProvider<UIConversation> providerOf(UIConversation item) {
        IContainerItemProvider.ConversationProvider<UIConversation> provider = mProviders.get(item.getConversationType().getName());
        // Conversation types with no provider are drawn with the private provider.
        return provider != null ? provider : mProviders.get(ConversationInfo.ConversationType.PRIVATE.getName());
    }

    /** 会话摘要：有草稿时显示草稿，否则显示最后一条消息的摘要（群里收到的消息前面带发送者名字）。 */
    @SuppressWarnings("unchecked")
    private CharSequence summary(Conversation conversation) {
        // A draft wins only if it decodes to non-empty text; one that decodes empty falls through
        // to the last message.
        if (!TextUtils.isEmpty(conversation.getDraft())) {
            String draft = new DraftHelper(conversation.getDraft()).decode();
            if (!TextUtils.isEmpty(draft)) {
                return "[草稿] " + draft;
            }
        }
        Message last = conversation.getLastMessage();
        if (last == null || last.getContent() == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = UIContext.getInstance().getMessageTemplate(last.getContent().getClass());
        // Uses the template's summary when one is registered for the content class or a
        // superclass, and the message's digest otherwise; null becomes empty.
        CharSequence text = provider != null ? provider.getSummary(getActivity(), last.getContent()) : last.digest();
        if (text == null) {
            text = "";
        }
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        // The sender prefix needs all four: a group conversation, a received message, a template
        // whose ProviderTag sets showSummaryWithName, and a known sender. Without a cached
        // nickname the raw sender id is used, giving e.g. "u42: hi".
        if (conversation.getConversationInfo().getType() == ConversationInfo.ConversationType.GROUP && !last.isSend()
                && tag != null && tag.showSummaryWithName() && last.getSender() != null) {
            UserInfo sender = TeewonUserInfoManager.getInstance().getUserInfo(last.getSender());
            String name = sender != null && sender.getNickName() != null ? sender.getNickName() : last.getSender();
            return new SpannableStringBuilder(name).append(": ").append(text);
        }
        return text;
    }

    private void showOptions(final UIConversation item) {
        // The label and the action both use the top state at the moment the dialog opens; choosing
        // option 0 sets the opposite.
        final boolean top = item.getConversation().isTop();
        String[] options = {top ? "取消置顶" : "置顶会话", "删除会话"};
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getTitle())
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        TeewonIM.getInstance().setConversationToTop(item.getConversationType(), item.getTargetId(), !top, null);
                    } else {
                        TeewonIM.getInstance().removeConversation(item.getConversationType(), item.getTargetId(), null);
                    }
                    // Reload is scheduled right after the request is made, since null callbacks
                    // mean nothing reports completion.
                    scheduleReload();
                })
                .show();
    }

    private void showStatus(ConnectionStatus status) {
        if (mStatusBar == null) {
            return;
        }
        String text = null;
        // Unavailable network and invalid server share one message; statuses not listed clear the
        // text and hide the banner.
        if (status == ConnectionStatus.NETWORK_UNAVAILABLE || status == ConnectionStatus.SERVER_INVALID) {
            text = "当前网络不可用，消息可能收不到";
        } else if (status == ConnectionStatus.CONNECTING) {
            text = "正在连接…";
        } else if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            text = "帐号已在其他设备登录";
        }
        mStatusBar.setText(text);
        mStatusBar.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    // ------------------------------------------------------------ 事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        // Message objects posted directly on the bus also trigger a reload.
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessageSentStatusUpdateEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.RecallMessageEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessageDeleteEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationTopEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.DraftEvent event) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConnectEvent event) {
        // The banner is updated before the reload so it changes even if the load is skipped.
        showStatus(event.getConnectStatus());
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        scheduleReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfo groupInfo) {
        scheduleReload();
    }

    private class ConversationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIConversation item = mItems.get(position);
            IContainerItemProvider.ConversationProvider<UIConversation> provider = providerOf(item);
            // A recycled row is reused only if the same provider built it, tracked through a tag
            // stored under the title view's id; otherwise a new view is built, so private and
            // group rows never share a layout.
            if (convertView == null || convertView.getTag(R.id.rc_conversation_title) != provider) {
                convertView = provider.newView(parent.getContext(), parent);
                convertView.setTag(R.id.rc_conversation_title, provider);
            }
            provider.bindView(convertView, position, item);
            return convertView;
        }
    }
}
