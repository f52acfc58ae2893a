package com.zalbera.imsdk.imkit.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.zalbera.imsdk.imkit.DeleteClickActions;
import com.zalbera.imsdk.imkit.IExtensionClickListener;
import com.zalbera.imsdk.imkit.IUserInfoProvider;
import com.zalbera.imsdk.imkit.R;
import com.zalbera.imsdk.imkit.TeewonExtension;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imkit.TeewonMessageItemLongClickActionManager;
import com.zalbera.imsdk.imkit.UIContext;
import com.zalbera.imsdk.imkit.actions.IClickActions;
import com.zalbera.imsdk.imkit.actions.OnMoreActionStateListener;
import com.zalbera.imsdk.imkit.manager.AudioPlayManager;
import com.zalbera.imsdk.imkit.manager.AudioRecordManager;
import com.zalbera.imsdk.imkit.manager.SendImageManager;
import com.zalbera.imsdk.imkit.manager.SendMediaManager;
import com.zalbera.imsdk.imkit.manager.UnReadMessageManager;
import com.zalbera.imsdk.imkit.mention.DraftHelper;
import com.zalbera.imsdk.imkit.mention.TeewonMentionManager;
import com.zalbera.imsdk.imkit.model.UIMessage;
import com.zalbera.imsdk.imkit.plugin.IPluginModule;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;
import com.zalbera.imsdk.imkit.utils.PermissionCheckUtil;
import com.zalbera.imsdk.imkit.utils.SystemUtils;
import com.zalbera.imsdk.imkit.widget.AutoRefreshListView;
import com.zalbera.imsdk.imkit.widget.adapter.MessageListAdapter;
import com.zalbera.imsdk.imkit.widget.provider.MessageItemLongClickAction;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.ISendMessageCallback;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.destruct.DestructionTaskManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.HistoryDividerMessage;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.UnknownMessage;
import com.zalbera.imsdk.imlib.message.command.CommandMessage;
import com.zalbera.imsdk.imlib.message.command.DestructionCmdMessage;
import com.zalbera.imsdk.imlib.message.command.ReadReceiptMessage;
import com.zalbera.imsdk.imlib.message.command.RecallCommandMessage;
import com.zalbera.imsdk.imlib.message.core.MentionedInfo;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;
import com.zalbera.imsdk.imlib.message.media.RichMediaMessage;
import com.zalbera.imsdk.imlib.message.media.TextMessage;
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.message.notification.CreateGroupNotificationMessage;
import com.zalbera.imsdk.imlib.message.notification.NotificationMessage;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.Event;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.HandleMesasgeExtension;
import com.zalbera.imsdk.imlib.model.ReadReceiptInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.utils.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationFragment extends UriFragment implements AbsListView.OnScrollListener, IExtensionClickListener,
        IUserInfoProvider {

    private static final String LIST_STATE = "listState";
    private static final String UN_READ_COUNT = "unReadCount";
    private static final int DEFAULT_HISTORY_MESSAGE_COUNT = 10;
    private static final int DEFAULT_REMOTE_MESSAGE_COUNT = 10;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    private static final int REQUEST_CS_LEAVEL_MESSAGE = 102;
    private static final int MSG_GET_NEXT_MONTH_REMOTE_HISTORY_MESSAGE = 3890;
    private final int CS_HUMAN_MODE_CUSTOMER_EXPIRE = 0;
    private final int CS_HUMAN_MODE_SEAT_EXPIRE = 1;
    private static final int REQUEST_CODE_LOCATION_SHARE = 101;
    private static final int SHOW_UNREAD_MESSAGE_COUNT = 10;
    private static final int TIP_DEFAULT_MESSAGE_COUNT = 1;
    private static final int HISTORY_MESSAGE_MONTH_NUM = 3;
    public static final int SCROLL_MODE_NORMAL = 1;
    public static final int SCROLL_MODE_TOP = 2;
    public static final int SCROLL_MODE_BOTTOM = 3;
    private static final String TAG = ConversationFragment.class.getSimpleName();
    private static final int GET_HISTORY_SUCCESS_MSG = 0;
    private static final String NEW_MESSAGE_COUNT = "newMessageCount";
    private Bundle mSavedInstanceState;
    /**
     * 30 days in milliseconds. The 1000L literal makes the product a long; in int arithmetic
     * 30*24*3600*1000 = 2,592,000,000 would overflow past 2,147,483,647.
     */
    private static final long exceedLimitTime = 30 * 24 * 3600 * 1000L;
    private AutoRefreshListView mList;
    private View mMsgListView;
    private MessageListAdapter mListAdapter;
    private Logger logger = Logger.getLogger(ConversationFragment.class);
    private ConversationInfo.ConversationType mConversationType;
    private String mTargetId;
    private TeewonExtension mTeewonExtension;
    private TextView mNewMessageTextView;
    private Message firstUnreadMessage;
    private boolean finishing = false;
    private boolean mHasMoreLocalMessagesUp = true;
    private boolean mHasMoreLocalMessagesDown = true;
    private int conversationUnreadCount;
    private boolean mCSNeedToQuit = false;
    private long csEnterTime;
    private int mNewMessageCount;
    private long indexMessageTime = 0;
    private LinearLayout mNotificationLinearLayoutContainer;
    private List<String> mLocationShareParticipants;
    private UIHandler mUIHandler;
    private Parcelable mListViewState;
    private int mKeypadHeight;
    private ImageButton mNewMessageBtn;
    private LinearLayout mUnreadMsgLayout;
    private float mLastTouchY;
    private float mOffsetLimit;
    private boolean mUpDirection;
    private int mUnReadCount;
    private TextView mUnreadMsgCountTv;
    private String mDraft;
    /**
     * -1 means "not initialised yet". isContinuity sets it from the first positive seq it sees.
     * History paging then lowers it one step at a time as older messages are chained on.
     */
    private volatile Long maxSeq = -1L;
    private MessageItemLongClickAction clickAction;
    private boolean mEnableMention;
    private long mLastMentionMsgSeq;
    private boolean mReadRec;
    private com.zalbera.imsdk.imkit.model.ConversationInfo mCurrentConversationInfo;
    private boolean mSyncReadStatus;
    private long mSyncReadStatusMsgTime;
    Message maxMessageContainUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (savedInstanceState != null) {
            mNewMessageCount = savedInstanceState.getInt(NEW_MESSAGE_COUNT);
            mListViewState = savedInstanceState.getParcelable(LIST_STATE);
        }

        logger.i("onCreate");

        try {
            //在rc_config.xml中配置
            mEnableMention = getResources().getBoolean(R.bool.rc_enable_mentioned_message);
        } catch (Resources.NotFoundException e) {
            logger.e("rc_enable_mentioned_message not found in rc_config.xml");
        }

        try {
            mReadRec = getResources().getBoolean(R.bool.rc_read_receipt);
            mSyncReadStatus = getResources().getBoolean(R.bool.rc_enable_sync_read_status);
        } catch (Resources.NotFoundException e) {
            logger.e("onCreate rc_read_receipt not found in rc_config.xml", e);
        }

        mUIHandler = new UIHandler(this);
    }

    /**
     * Posts results back onto the main looper. It holds the fragment only weakly, so a pending
     * history result cannot keep a destroyed fragment alive. Every use checks fragment.get() for
     * null.
     */
    private static class UIHandler extends Handler {

        private final WeakReference<ConversationFragment> fragment;

        private UIHandler(ConversationFragment enclosingInstance) {
            super(Looper.getMainLooper());
            this.fragment = new WeakReference<ConversationFragment>(enclosingInstance);
        }

        /**
         * Combines the pending local page with a remote page and returns the remote list, changed
         * in place. With no local messages the remote list is returned untouched. remoteMsgs must
         * be non-empty, because element 0 seeds the minimum.
         */
        private List<Message> mergeMessageList(ConversationFragment fragment, List<Message> localMsgs, List<Message> remoteMsgs) {
            if (localMsgs == null || localMsgs.size() == 0) {
                return remoteMsgs;
            }
            //1、确定聚焦的消息时间点
            Message minMessage = remoteMsgs.get(0);
            for (Message msg : remoteMsgs) {
                if (msg.getServerTime() < minMessage.getServerTime()) {
                    minMessage = msg;
                }
            }
            //2、把本地消息与网络消息对齐
            for (Message local : localMsgs) {
                //只保留比最早的网络消息更新的本地消息
                if (minMessage.getServerTime() < local.getServerTime()) {
                    // A local copy with a positive uid replaces the remote entry that has the same
                    // uid, so a message never appears twice. Local messages without a uid are
                    // always appended.
                    if (local.getMessageUid() > 0) {
                        int pos = 0;
                        boolean notInRemote = true;
                        for (int i = 0, length = remoteMsgs.size(); i < length; i++) {
                            long uid = remoteMsgs.get(i).getMessageUid();
                            if (uid == local.getMessageUid()) {
                                pos = i;
                                notInRemote = false;
                                break;
                            }
                        }
                        if (notInRemote) {
                            remoteMsgs.add(local);
                        } else {
                            remoteMsgs.remove(pos);
                            remoteMsgs.add(local);
                        }
                    } else {
                        remoteMsgs.add(local);
                    }
                }
            }
            //3、按时间从大到小的规则排序
            Collections.sort(remoteMsgs, new Comparator<Message>() {
                @Override
                public int compare(Message lhs, Message rhs) {
                    if (lhs.getSeq() > 0 && rhs.getSeq() > 0) {
                        long t = (lhs.getSeq() - rhs.getSeq());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        long t = (lhs.getServerTime() - rhs.getServerTime());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                }
            });
            //4、更新最大seq
            for (Message msg : remoteMsgs) {
                if (msg.getSeq() > 0) {
                    if (fragment.maxSeq > msg.getSeq()) {
                        fragment.maxSeq = msg.getSeq();
                    }
                }
            }
            return remoteMsgs;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Result posted by getRemoteHistoryMessages. An empty or null remote page falls back
            // to showing the pending local messages instead.
            if (msg.what == GET_HISTORY_SUCCESS_MSG) {
                HandleMesasgeExtension extension = (HandleMesasgeExtension) msg.obj;
                List<Message> messages = extension.getMessages();
                final int reqCount = extension.getReqCount();
                ConversationFragment fragmentThis = fragment.get();
                if (messages != null && messages.size() > 0) {
                    if (fragmentThis != null) {
                        Message firstRemoteMessage = null;
                        // When the list is still empty, the first remote message is re-posted on
                        // the kit event bus after display so that conversation-level listeners see
                        // it.
                        if (fragmentThis.mListAdapter.getCount() == 0) {
                            firstRemoteMessage = messages.get(0);
                        }
                        final List<Message> mergeMsgList = mergeMessageList(fragmentThis, fragmentThis.localMessages, messages);
                        // The local page is consumed by this merge. Clearing it prevents the same
                        // messages from being merged into a later remote page.
                        fragmentThis.localMessages = null;
                        List<UIMessage> uiMessages = new ArrayList<>();
                        for (Message message : mergeMsgList) {
                            UIMessage uiMessage = UIMessage.obtain(message);
                            uiMessages.add(uiMessage);
                        }
                        final List<UIMessage> filteredMessages = fragmentThis.filterMessage(uiMessages);

                        if (filteredMessages != null && filteredMessages.size() > 0) {
                            // Items arrive newest first and each is inserted at index 0, so they
                            // end up oldest first at the top. For example, seqs 9,8,7 become 7,8,9
                            // ahead of the existing rows.
                            for (UIMessage item : filteredMessages) {
                                fragmentThis.mListAdapter.add(item, 0);
                            }
                            fragmentThis.mListAdapter.notifyDataSetChanged();
                            // The +1 accounts for the refresh header row. It keeps the row that
                            // was at the top before loading in view, instead of jumping to the new
                            // oldest row.
                            fragmentThis.mList.setSelection(mergeMsgList.size() + 1);
                            fragmentThis.sendReadReceiptResponseIfNeeded(mergeMsgList);
                            fragmentThis.mList.onRefreshComplete(mergeMsgList.size(), reqCount, false);
                            if (firstRemoteMessage != null) {
                                UIContext.getInstance().getEventBus().post(firstRemoteMessage);
                            }
                        } else {
                            fragmentThis.mList.onRefreshComplete(0, reqCount, false);
                        }

                    }
                } else {
                    if (fragmentThis != null) {
                        // This branch dereferences localMessages without a null check, so it
                        // depends on a prior local load having set that field.
                        Collections.sort(fragmentThis.localMessages, new Comparator<Message>() {
                            @Override
                            public int compare(Message lhs, Message rhs) {
                                if (lhs.getSeq() > 0 && rhs.getSeq() > 0) {
                                    long t = (lhs.getSeq() - rhs.getSeq());
                                    if (t < 0) {
                                        return 1;
                                    } else if (t > 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    long t = (lhs.getServerTime() - rhs.getServerTime());
                                    if (t < 0) {
                                        return 1;
                                    } else if (t > 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            }
                        });
                        List<UIMessage> uiMessages = new ArrayList<>();
                        for (Message message : fragmentThis.localMessages) {
                            UIMessage uiMessage = UIMessage.obtain(message);
                            uiMessages.add(uiMessage);
                        }
                        final List<UIMessage> filteredMessages = fragmentThis.filterMessage(uiMessages);

                        if (filteredMessages != null && filteredMessages.size() > 0) {
                            for (UIMessage item : filteredMessages) {
                                fragmentThis.mListAdapter.add(item, 0);
                            }
                            fragmentThis.mListAdapter.notifyDataSetChanged();
                            fragmentThis.mList.setSelection(fragmentThis.localMessages.size() + 1);
                            fragmentThis.sendReadReceiptResponseIfNeeded(fragmentThis.localMessages);
                            fragmentThis.mList.onRefreshComplete(fragmentThis.localMessages.size(), reqCount, false);
                        } else {
                            fragmentThis.mList.onRefreshComplete(0, reqCount, false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Removes incoming messages that are already in the adapter. When the adapter is empty, the
     * input list itself is returned unchanged. Messages without a uid are never compared against
     * the adapter; only duplicates within the incoming list are dropped.
     */
    private List<UIMessage> filterMessage(List<UIMessage> messages) {
        List<UIMessage> filtered = messages;
        if (mListAdapter.getCount() > 0) {
            filtered = new ArrayList<>();
            Set<Long> shownUids = new HashSet<>();
            for (int i = 0; i < mListAdapter.getCount(); ++i) {
                shownUids.add(mListAdapter.getItem(i).getUId());
            }
            for (UIMessage msg : messages) {
                if (msg.getUId() > 0 && shownUids.contains(msg.getUId())) {
                    continue;
                }
                if (!(filtered).contains(msg)) {
                    filtered.add(msg);
                }
            }
        }
        return filtered;
    }

    /**
     * Size of the remote history window, passed to the server as a month count. It starts at 3,
     * and each "no recent data" answer widens it by 3.
     */
    private volatile int currentMonth = HISTORY_MESSAGE_MONTH_NUM;
    MessageLoadMode currentMessageLoadMode = MessageLoadMode.LOCAL;
    List<Message> localMessages;

    private int getCurrentMonth() {
        return currentMonth;
    }

    private void incCurrentMonth() {
        currentMonth += 3;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mTeewonExtension = view.findViewById(R.id.rc_extension);
        mTeewonExtension.setFragment(this);

        Resources resources = getResources();
        // 70dp in pixels. During voice recording, moving the finger up by more than this switches
        // to "release to cancel".
        mOffsetLimit = resources.getDisplayMetrics().density * 70;
        mMsgListView = findViewById(view, R.id.rc_layout_msg_list);
        mList = (AutoRefreshListView) findViewById(mMsgListView, R.id.rc_list);
        // Keeps parents from stealing vertical drags so the list can drive its own
        // pull-to-refresh.
        mList.requestDisallowInterceptTouchEvent(true);
        mList.setMode(AutoRefreshListView.Mode.BOTH);

        mListAdapter = new MessageListAdapter(getActivity());
        mList.setAdapter(mListAdapter);
        mList.setOnRefreshListener(new AutoRefreshListView.OnRefreshListener() {
            @Override
            public void onRefreshFromEnd() {
                // Loading downward only makes sense after opening at a specific message
                // (indexMessageTime > 0) while later local messages may remain. Otherwise the
                // footer is closed immediately.
                if (mHasMoreLocalMessagesDown && indexMessageTime > 0) {
                    getHistoryMessage(mConversationType, mTargetId, AutoRefreshListView.Mode.END, SCROLL_MODE_NORMAL, -1L);
                } else {
                    mList.onRefreshComplete(0, 0, false);
                }
            }

            @Override
            public void onRefreshFromStart() {
                // Loads local history first. Once local history is exhausted, an upward pull
                // switches to server history.
                if (mHasMoreLocalMessagesUp) {
                    getHistoryMessage(mConversationType, mTargetId, AutoRefreshListView.Mode.START, SCROLL_MODE_NORMAL, -1L);
                } else {
                    getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_HISTORY_MESSAGE_COUNT);
                }
            }
        });

        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // With no real rows (only header and footer), a drag cannot reach the refresh
                    // edge, so any move starts a load directly. The event is consumed.
                    if (mList.getCount() - mList.getHeaderViewsCount() - mList.getFooterViewsCount() == 0) {
                        if (mHasMoreLocalMessagesUp) {
                            getHistoryMessage(mConversationType, mTargetId, AutoRefreshListView.Mode.START, SCROLL_MODE_NORMAL, -1L);
                        } else {
                            // Avoids stacking a second remote request while one is still
                            // refreshing.
                            if (mList.getRefreshState() != AutoRefreshListView.State.REFRESHING) {
                                getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_HISTORY_MESSAGE_COUNT);
                            }
                        }
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mTeewonExtension != null && mTeewonExtension.isExtensionExpanded()) {
                        mTeewonExtension.collapseExtension();
                    }
                }

                return false;
            }
        });

        if (UIContext.getInstance().getNewMessageState()) {
            mNewMessageTextView = (TextView) findViewById(view, R.id.rc_new_message_number);
            mNewMessageBtn = (ImageButton) findViewById(view, R.id.rc_new_message_count);
            mNewMessageBtn.setOnClickListener(v -> {
                mList.setSelection(mListAdapter.getCount());
                mNewMessageBtn.setVisibility(View.GONE);
                mNewMessageTextView.setVisibility(View.GONE);
                mNewMessageCount = 0;
            });
        }

        if (UIContext.getInstance().getUnreadMessageState()) {
            mUnreadMsgLayout = (LinearLayout) findViewById(mMsgListView, R.id.rc_unread_message_layout);
            mUnreadMsgCountTv = (TextView) findViewById(mMsgListView, R.id.rc_unread_message_count);
        }
        mList.addOnScrollListener(this);
        mListAdapter.setOnItemHandlerListener(new MessageListAdapter.OnItemHandlerListener() {

            @Override
            public void onReadReceiptStateClick(Message message) {
                ConversationFragment.this.onReadReceiptStateClick(message);
            }

            @Override
            public boolean onWarningViewClick(final int position, final Message data, View v) {
                // The failed message is deleted from local storage first. Only after that succeeds
                // is it re-sent with seq, uid and id reset, so the resend is stored as a new
                // message rather than overwriting the deleted one.
                Long[] realDeleteMessages = {data.getMessageId()};
                TeewonIMClient.getInstance().realDeleteMessage(realDeleteMessages, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean deleted) {
                        if (deleted) {
                            mListAdapter.remove(position);
                            data.setSeq(0);
                            data.setMessageUid(-1);
                            data.setMessageId(-1L);
                            onResendItemClick(data);
                        }
                    }

                    @Override
                    public void onError(ResultCode errorCode) {

                    }
                });
                return true;
            }
        });

        showNewMessage();

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                int screenHeight = view.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                Log.i("TAG", "keypadHeight = " + heightDifference);
                // The keyboard counts as shown when the hidden part of the window exceeds 15% of
                // the root height. For example, on a 2000px screen a 400px gap is above 300px. The
                // listener removes itself after the first detection.
                boolean visible = heightDifference > screenHeight * 0.15;
                if (visible) {
                    mList.setSelection(mListAdapter.getCount());
                    mKeypadHeight = heightDifference;
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (mNewMessageCount > 0 && mNewMessageBtn != null) {
                        mNewMessageCount = 0;
                        mList.setSelection(mListAdapter.getCount());
                        mNewMessageBtn.setVisibility(View.GONE);
                        mNewMessageTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void initFragment(Uri uri) {
        // A non-zero indexMessageTime means the screen was opened at a specific message. It
        // switches the first load to the downward direction and keeps the list from jumping to the
        // bottom.
        indexMessageTime = getActivity().getIntent().getLongExtra("indexMessageTime", 0);
        logger.d("initFragment : " + uri + ",this=" + this + ", time = " + indexMessageTime);
        if (uri != null) {
            // The last URI path segment must match a ConversationType constant name
            // case-insensitively; any other value throws from valueOf.
            mConversationType = ConversationInfo.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
            mTeewonExtension.setConversation(mConversationType, mTargetId);
            mListAdapter.setConversationType(mConversationType);

            mCurrentConversationInfo = com.zalbera.imsdk.imkit.model.ConversationInfo.obtain(mConversationType, mTargetId);
            UIContext.getInstance().registerConversationInfo(mCurrentConversationInfo);

            mNotificationLinearLayoutContainer = (LinearLayout) mMsgListView.findViewById(R.id.rc_notification_container);

            TeewonIMClient.getInstance().getConversation(mConversationType, mTargetId, new ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    if (conversation == null || !isActivityExist()) {
                        return;
                    }
                    // After recreation the saved unread count wins, because the server count may
                    // already have been cleared by this screen.
                    if (mSavedInstanceState != null) {
                        mUnReadCount = mSavedInstanceState.getInt(UN_READ_COUNT);
                    } else {
                        mUnReadCount = conversation.getUnreadCount().getUnread();
                    }
                    conversationUnreadCount = mUnReadCount;

                    boolean readRec = false;
                    if (getActivity() != null && isAdded()) {
                        readRec = getActivity().getSharedPreferences("TeewonKitConfig", Context.MODE_PRIVATE).getBoolean(getSavedReadReceiptStatusName(), false);
                    }
                    // A private-conversation read receipt is sent when there are unread messages
                    // or an earlier send failed (flag kept in preferences). On failure the flag
                    // and timestamp are stored so the receipt can be retried on resume or
                    // reconnect.
                    if (mUnReadCount > 0 || readRec) {
                        boolean isFlushReadRecStart = mConversationType.equals(ConversationInfo.ConversationType.PRIVATE) &&
                                TeewonContext.getInstance().isReadReceiptConversationType(ConversationInfo.ConversationType.PRIVATE);
                        if (mReadRec && isFlushReadRecStart) {
                            TeewonIMClient.getInstance().sendReadReceiptMessage(mConversationType, mTargetId, conversation.getTimestamp(), new ISendMessageCallback.Stub() {
                                @Override
                                public void onPrepared(long messageId, long timestamp) throws RemoteException {
                                }

                                @Override
                                public void onProgress(long messageId, long progress) throws RemoteException {
                                }

                                @Override
                                public void onFailure(int errorCode) throws RemoteException {
                                    logger.e("sendReadReceiptMessage errorCode = " + errorCode);
                                    saveSendReadReceiptStatusToSp(true, conversation.getTimestamp());
                                }

                                @Override
                                public void onSuccess(long messageId, long timestamp) throws RemoteException {
                                    removeSendReadReceiptStatusToSp();
                                }

                                @Override
                                public void onMediaUploaded(String remoteUrl) throws RemoteException {
                                }
                            });
                        }
                    }

                    if (conversation.getUnreadCount().getUnreadMention() > 0) {
                        getLastMentionedMessageSeq(mConversationType, mTargetId);
                    }
                    // The jump-to-unread banner only appears for more than 10 unread messages.
                    // Counts above 99 are shown as "99+".
                    if (mUnReadCount > SHOW_UNREAD_MESSAGE_COUNT &&
                            mUnreadMsgLayout != null) {
                        if (mUnReadCount > 99) {
                            mUnreadMsgCountTv.setText(String.format("%s%s",
                                    "99+",
                                    getActivity().getResources().getString(R.string.rc_new_messages)));
                        } else {
                            mUnreadMsgCountTv.setText(String.format("%s%s",
                                    mUnReadCount,
                                    getActivity().getResources().getString(R.string.rc_new_messages)));
                        }
                        mUnreadMsgLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUnreadMsgLayout.setClickable(false);
                                mList.removeOnScrollListener(mOnScrollListener);
                                //未读消息隐藏动画
                                final TranslateAnimation hiddenAction = new TranslateAnimation(
                                        0,
                                        500,
                                        0,
                                        0);
                                hiddenAction.setDuration(500);
                                mUnreadMsgLayout.startAnimation(hiddenAction);
                                hiddenAction.setFillAfter(true);
                                hiddenAction.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (firstUnreadMessage == null) {
                                            logger.e("firstUnreadMessage is null");
                                            return;
                                        }
                                        indexMessageTime = firstUnreadMessage.getServerTime();
                                        // If the first unread message is already loaded, the list
                                        // scrolls to just above it. Otherwise the list is cleared
                                        // and reloaded downward from that message's seq.
                                        // isClickUnread makes refreshUnreadUI insert the divider
                                        // afterwards.
                                        int unReadSeqPositon = mListAdapter.findPosition(firstUnreadMessage.getSeq());
                                        if (unReadSeqPositon == 0) {
                                            mList.setSelection(unReadSeqPositon);
                                        } else if (unReadSeqPositon > 0) {
                                            mList.setSelection(unReadSeqPositon - 1);
                                        } else {
                                            isClickUnread = true;
                                            mListAdapter.clear();
                                            getHistoryMessage(mConversationType, mTargetId, AutoRefreshListView.Mode.END, SCROLL_MODE_TOP, firstUnreadMessage.getSeq());
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }
                        });
                    }

                    if (!TextUtils.isEmpty(conversation.getDraft())) {
                        if (mTeewonExtension != null) {
                            final EditText editText = mTeewonExtension.getInputEditText();
                            DraftHelper draftHelper = new DraftHelper(conversation.getDraft());
                            draftHelper.restoreMentionInfo();
                            editText.setText(draftHelper.decode());
                            editText.setSelection(editText.length());
                            editText.requestFocus();
                        }
                    }
                    if (mTeewonExtension != null) {
                        // The extension listener is set on both success and error, so input
                        // callbacks work even if the conversation lookup fails.
                        mTeewonExtension.setExtensionClickListener(ConversationFragment.this);
                    }

                }

                @Override
                public void onError(ResultCode e) {
                    if (mTeewonExtension != null) {
                        mTeewonExtension.setExtensionClickListener(ConversationFragment.this);
                    }
                }
            });
            firstLoadMessage();
            // The guard avoids a second EventBus registration, which would throw, when
            // initFragment runs again for the same instance.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // Runs even when uri is null. In that case mConversationType is still unset, so a null URI
        // is not supported.
        if (mConversationType.equals(ConversationInfo.ConversationType.GROUP)) {
            TeewonMentionManager.getInstance().createInstance(mConversationType, mTargetId, mTeewonExtension.getInputEditText());
        }
    }

    public ConversationInfo.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public MessageListAdapter getMessageAdapter() {
        return mListAdapter;
    }

    public List<Message> getCheckedMessages() {
        if (mListAdapter != null) {
            return mListAdapter.getCheckedMessage();
        }
        return null;
    }

    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> clickActions = new ArrayList<>();
        clickActions.add(new DeleteClickActions());
        return clickActions;
    }

    protected void messageSelectedCountDidExceed() {
        Toast.makeText(getActivity(), R.string.rc_exceeded_max_limit, Toast.LENGTH_SHORT).show();
    }

    public void setMoreActionStateListener(OnMoreActionStateListener listener) {
        moreActionStateListener = listener;
    }

    /**
     * Enters multi-select mode. All rows are unchecked first, so only the long-pressed message
     * starts out selected.
     */
    public void setMoreActionState(final UIMessage uiMessage) {
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            mListAdapter.getItem(i).setChecked(false);
        }

        mListAdapter.setMessageCheckedChanged(new MessageListAdapter.OnMessageCheckedChanged() {
            @Override
            public void onCheckedEnable(boolean enable) {
                if (mTeewonExtension != null) {
                    mTeewonExtension.setMoreActionEnable(enable);
                }
            }
        });

        mListAdapter.setSelectedCountDidExceed(new MessageListAdapter.OnSelectedCountDidExceed() {
            @Override
            public void onSelectedCountDidExceed() {
                messageSelectedCountDidExceed();
            }
        });

        mTeewonExtension.showMoreActionLayout(getMoreClickActions());
        mListAdapter.setShowCheckbox(true);
        uiMessage.setChecked(true);
        mListAdapter.notifyDataSetChanged();
        if (moreActionStateListener != null) {
            moreActionStateListener.onShownMoreActionLayout();
        }
    }

    public void resetMoreActionState() {
        mTeewonExtension.hideMoreActionLayout();
        mListAdapter.setShowCheckbox(false);
        mListAdapter.notifyDataSetChanged();
        if (moreActionStateListener != null) {
            moreActionStateListener.onHiddenMoreActionLayout();
        }
    }

    public boolean showMoreClickItem() {
        return false;
    }

    public void setMaxMessageSelectedCount(int count) {
        if (mListAdapter != null) {
            mListAdapter.setMaxMessageSelectedCount(count);
        }
    }

    /**
     * Opens the read-receipt detail screen for a message. The message is identified by its uid,
     * and the intent carries the app id as a category. Null arguments throw
     * IllegalArgumentException.
     */
    public void startConversation(Message message, Context context) {
        if (context == null || message == null) {
            throw new IllegalArgumentException();
        }
        Uri uri = Uri.parse("teewon://com.zalbera.imsdk.imkit")
                .buildUpon()
                .appendPath("readreceiptdetail")
                .appendQueryParameter("messageId", String.valueOf(message.getMessageUid()))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        TeewonContext.getInstance();
        intent.addCategory(TeewonContext.AppId);
        context.startActivity(intent);
    }

    /**
     * Returns the anchor time for a local page. Any non-negative argument is replaced by the
     * current time. A negative argument gives: -1 when the adapter is empty, the first unread
     * message's time when the top row is the unread divider, otherwise the first positive sent
     * time from the top. If no row has a positive time, the last row's time is returned.
     */
    private long calcConversationLastTime(Long lastMsgTime) {
        long time = System.currentTimeMillis();
        if (lastMsgTime < 0) {
            if (mListAdapter.getCount() == 0) {

                return -1L;
            } else if (mListAdapter.getItem(0).getMessage().getContent() instanceof HistoryDividerMessage) {
                // The divider row has no real timestamp of its own, so the first unread message
                // stands in as the oldest loaded time.
                time = firstUnreadMessage.getServerTime();
            } else {

                for (UIMessage msg : mListAdapter.getItems()) {
                    time = msg.getSentTime();
                    if (time > 0) {
                        break;
                    }
                }
            }
        }
        return time;
    }

    enum MessageLoadMode {

        REMOTE, LOCAL, STOP
    }

    /**
     * UP pages are taken by time, before lastTime. DOWN pages are taken from indexMessageTime, and
     * each successful page moves indexMessageTime to the time of the page's first message.
     */
    private void getHistoryMessagesByTime(final ConversationInfo.ConversationType conversationType, final String targetId, Long lastTime, final LoadMessageDirection direction, final IHistoryDataResultCallback<List<Message>> callback) {
        if (direction == LoadMessageDirection.UP) {
            TeewonIMClient.getInstance().getHistoryMessagesByTime(conversationType, targetId, lastTime, DEFAULT_HISTORY_MESSAGE_COUNT, new ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (callback != null) {
                        callback.onResult(messages);
                    }

                }

                @Override
                public void onError(ResultCode e) {
                    logger.e("getHistoryMessages " + e);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } else {
            int limit = 0;
            // An extra 10-message limit is requested only on a plain first open: empty list, no
            // target message, and not reloading for the unread banner.
            if (mListAdapter.getCount() <= 0 && indexMessageTime == 0 && !isClickUnread) {
                limit = DEFAULT_HISTORY_MESSAGE_COUNT;
            }
            TeewonIMClient.getInstance().getHistoryMessages(conversationType, targetId, indexMessageTime, limit, DEFAULT_HISTORY_MESSAGE_COUNT, new ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (callback != null) {
                        callback.onResult(messages);
                    }
                    if (messages != null && messages.size() > 0 && mHasMoreLocalMessagesDown) {
                        indexMessageTime = messages.get(0).getServerTime();

                    } else {
                        indexMessageTime = 0;
                    }
                }

                @Override
                public void onError(ResultCode e) {
                    logger.e("getHistoryMessages " + e);
                    if (callback != null) {
                        callback.onError(e);
                    }
                    indexMessageTime = 0;
                }
            });
        }

    }

    protected enum LoadMessageDirection {
        DOWN, UP;
    }

    private Set<String> sentRequestKeys = new HashSet<>();

    /**
     * Loads a local page and decides whether to fall back to the server. The fallback happens when
     * there is no message with a uid, when the newest such message is too old on the first load,
     * or when the seq chain has a gap.
     */
    private void getHistoryMessage(final ConversationInfo.ConversationType conversationType, final String targetId, final AutoRefreshListView.Mode mode, final int scrollMode, Long lastMessageSentTime) {
        mList.onRefreshStart(mode);
        final Long finalLastTime = calcConversationLastTime(lastMessageSentTime);
        final LoadMessageDirection direction = mode == AutoRefreshListView.Mode.START ? LoadMessageDirection.UP : LoadMessageDirection.DOWN;
        getHistoryMessagesByTime(conversationType, targetId, finalLastTime, direction, new IHistoryDataResultCallback<List<Message>>() {

            @Override
            public void onError(ResultCode errorCode) {
                mList.onRefreshComplete(DEFAULT_HISTORY_MESSAGE_COUNT, DEFAULT_HISTORY_MESSAGE_COUNT, false);
            }

            @Override
            public void onResult(final List<Message> data) {
                // Only the first page sets the uid reference message. Later pages reuse the one
                // from the first load.
                if (firstLoad) {
                    maxMessageContainUid = getMaxMessageContainUid(data);
                }
                // The page is kept in localMessages so that a following remote load can merge it,
                // or show it if the server returns nothing.
                localMessages = data;
                if (maxMessageContainUid == null) {
                    getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_REMOTE_MESSAGE_COUNT);
                    return;
                }
                long serverTime = maxMessageContainUid.getServerTime();
                // On the first load only, a newest uid-bearing message older than 597,600,000 ms
                // sends the load straight to the server.
                if (System.currentTimeMillis() - serverTime > 597600000L && firstLoad) {
                    firstLoad = false;
                    getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_REMOTE_MESSAGE_COUNT);
                    return;
                }
                firstLoad = false;
                Collections.sort(data, (lhs, rhs) -> {
                    if (lhs.getSeq() > 0 && rhs.getSeq() > 0) {
                        long t = (lhs.getSeq() - rhs.getSeq());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        long t = (lhs.getServerTime() - rhs.getServerTime());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                });

                // Once maxSeq is known, a page whose seqs do not continue the chain, e.g. maxSeq
                // 10 followed by a page starting at 8, is fetched from the server instead.
                if (maxSeq > 0) {
                    //处理消息断链问题, 链要连上
                    if (!isContinuity(data)) {
                        getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_REMOTE_MESSAGE_COUNT);
                        return;
                    }
                } else {
                    //首次拉取，初始化最大序列号
                    isContinuity(data);
                }

                int messageCount = data.size();
                //本地没有消息时，取会话最大序列号并改为远程拉取
                if (finalLastTime == -1 && messageCount == 0) {
                    maxSeq = TeewonIMClient.getInstance().getMaxSeqByConversation(conversationType, targetId);
                    currentMessageLoadMode = MessageLoadMode.REMOTE;
                }
                //取到的消息不多于1条时，不再继续向下拉
                if (direction == LoadMessageDirection.DOWN) {
                    // A downward page of 0 or 1 message ends downward paging, because the single
                    // row is usually the anchor that is already shown.
                    mList.onRefreshComplete(messageCount > 1 ? messageCount : 0, messageCount, false);
                    mHasMoreLocalMessagesDown = messageCount > 1;
                } else {
                    if (messageCount > 0) {
                        mList.onRefreshComplete(messageCount, messageCount, false);
                    } else {
                        //向上走，没有更多消息了,走远程拉取
                        getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_REMOTE_MESSAGE_COUNT);

                    }
                }
                if (data.size() > 0) {
                    int pos = 0;
                    // Upward pages go to the top (index 0); downward pages are appended after the
                    // current rows.
                    if (direction == LoadMessageDirection.DOWN) {
                        pos = mListAdapter.getCount();
                    }
                    showMessageList(data, pos, scrollMode, finalLastTime, direction);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (mTeewonExtension != null) {
                mTeewonExtension.collapseExtension();
            }
        } else if (scrollState == SCROLL_STATE_IDLE) {
            int lastVisibleItem = mList.getLastVisiblePosition();
            // Reaching the last row clears the "new messages" counter and button, just as tapping
            // it would.
            if (mNewMessageBtn != null && lastVisibleItem == mList.getCount() - 1) {
                mNewMessageCount = 0;
                mList.setSelection(mListAdapter.getCount());
                mNewMessageBtn.setVisibility(View.GONE);
                mNewMessageTextView.setVisibility(View.GONE);
            }
        }
    }

    private boolean firstLoad = true;

    public boolean showAboveIsHistoryMessage() {
        return true;
    }

    /**
     * Shows a page of history. data is newest first; each row is inserted at position, so the page
     * ends up in time order there (0 for older pages, the end for newer ones). Rows already in the
     * list are skipped. On the first page the oldest unread message is remembered for the unread
     * banner and the history divider.
     */
    private void showMessageList(List<Message> data, int position, int scrollMode, Long sendTime, LoadMessageDirection direction) {
        if (firstUnreadMessage == null && conversationUnreadCount > 0 && sendTime == -1L) {
            firstUnreadMessage = data.get(Math.min(conversationUnreadCount, data.size()) - 1);
        }
        for (Message message : data) {
            if (mListAdapter.getPositionByMessageId(message.getMessageId()) < 0) {
                mListAdapter.add(UIMessage.obtain(message), position);
            }
        }
        refreshUnreadUI();
        refreshUI(data, true, position, scrollMode, sendTime, direction);
        if (mUnreadMsgLayout != null && mUnReadCount > SHOW_UNREAD_MESSAGE_COUNT && sendTime == -1L) {
            showUnreadMsgLayout();
        }
    }

    private void refreshUnreadUI() {
        boolean insertHistoryDivider = false;
        if (showAboveIsHistoryMessage() && firstUnreadMessage != null) {
            // The divider goes in only when more than 10 messages were unread and more rows are
            // loaded than were unread, so the first unread row sits below older ones. It is placed
            // at the first unread row and takes the preceding row's time, keeping time-based
            // insertion order intact.
            if (conversationUnreadCount > SHOW_UNREAD_MESSAGE_COUNT && conversationUnreadCount < mListAdapter.getCount() && isAdded()) {

                Message dividerMessage = Message.obtain(mTargetId, mConversationType,
                        HistoryDividerMessage.obtain(getResources().getString(R.string.rc_new_message_divider_content)));
                UIMessage uiMessage = UIMessage.obtain(dividerMessage);

                int firstUnreadIndex = mListAdapter.findPosition(firstUnreadMessage.getSeq());

                if (firstUnreadIndex > 0) {
                    uiMessage.setSentTime(mListAdapter.getItem(firstUnreadIndex - 1).getSentTime());
                    insertHistoryDivider = true;
                    mListAdapter.add(uiMessage, firstUnreadIndex);
                }

                // Reset so the divider is inserted at most once per open.
                conversationUnreadCount = 0;
            }

            if (isClickUnread) {
                isClickUnread = false;
                boolean containUnreadMessage = insertHistoryDivider;
                if (!containUnreadMessage && getActivity() != null && isAdded()) {
                    Message dividerMessage = Message.obtain(mTargetId, mConversationType,
                            HistoryDividerMessage.obtain(getActivity().getResources().getString(R.string.rc_new_message_divider_content)));
                    UIMessage uiMessage = UIMessage.obtain(dividerMessage);

                    int firstUnreadIndex = mListAdapter.findPosition(firstUnreadMessage.getSeq());
                    // When the first unread message is the top row, the divider's time comes from
                    // one stored message before its seq. If no time is found, the divider is
                    // skipped rather than inserted with time 0.
                    if (firstUnreadIndex == 0) {
                        List<Message> msgs = TeewonIM.getInstance().getHistoryMessages(mConversationType, mTargetId, firstUnreadMessage.getSeq(), 1);
                        long sentTime = 0;
                        if (msgs != null && msgs.size() == 1) {
                            sentTime = msgs.get(0).getServerTime();
                        }
                        if (sentTime > 0) {
                            uiMessage.setSentTime(sentTime);
                            mListAdapter.add(uiMessage, firstUnreadIndex);
                        }
                    } else if (firstUnreadIndex > 0) {
                        uiMessage.setSentTime(mListAdapter.getItem(firstUnreadIndex - 1).getSentTime());
                        mListAdapter.add(uiMessage, firstUnreadIndex);
                    }
                }

                conversationUnreadCount = 0;
            }
        }
    }

    /**
     * Applies scroll position after a page is shown, in this priority order: pending mention, then
     * top, then bottom or restored state, then downward anchor, then upward offset.
     */
    private void refreshUI(List<Message> data, boolean dataSetChanged, int position, int mode, Long sendTime, final LoadMessageDirection direction) {
        if (dataSetChanged) {
            mListAdapter.notifyDataSetChanged();

            if (mLastMentionMsgSeq > 0) {
                int mentionPosition = mListAdapter.findPosition(mLastMentionMsgSeq);
                mList.setSelection(mentionPosition);
                mLastMentionMsgSeq = 0;
            } else if (mode == SCROLL_MODE_TOP) {
                mList.setSelection(0);
            } else if (mode == SCROLL_MODE_BOTTOM) {
                // On the first bottom-anchored load after recreation, the saved list position is
                // restored instead of jumping to the end.
                if (sendTime == -1L && mSavedInstanceState != null) {
                    mList.onRestoreInstanceState(mListViewState);
                } else {
                    mList.setSelection(mListAdapter.getCount());
                }
            } else if (direction == LoadMessageDirection.DOWN) {
                if (mList.getSelectedItemPosition() <= 0) {
                    for (int i = 0; i < mListAdapter.getCount(); ++i) {
                        // For a downward load from an indexed message, the row whose sent time
                        // equals indexMessageTime is selected.
                        if (mListAdapter.getItem(i).getSentTime() == indexMessageTime) {
                            mList.setSelection(i);
                            break;
                        }
                    }
                } else {
                    mList.setSelection(mListAdapter.getCount() - data.size());
                }
            } else {
                mList.setSelection(data.size() + 1);
            }

            sendReadReceiptResponseIfNeeded(data);

            // The scroll listener that hides the unread banner is attached after a short delay.
            // Attaching it immediately would fire on the programmatic scroll of the first load.
            if (UIContext.getInstance().getUnreadMessageState() && sendTime == -1L && mUnReadCount > SHOW_UNREAD_MESSAGE_COUNT) {
                //第一次进入，且第一条未读消息不是最新的消息
                mList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mList.addOnScrollListener(mOnScrollListener);
                    }
                }, 100);
            }
        }
    }


    /**
     * Receipts are sent only for group or private chats with receipts enabled both in resources
     * and in the context, and only for messages that pass needReadReceipt. Nothing is sent for an
     * empty list.
     */
    private void sendReadReceiptResponseIfNeeded(final List<Message> data) {
        if (mReadRec && (mConversationType.equals(ConversationInfo.ConversationType.GROUP) || mConversationType.equals(ConversationInfo.ConversationType.PRIVATE))
                && TeewonContext.getInstance().isReadReceiptConversationType(mConversationType)) {
            final List<Message> sendList = new ArrayList<>();
            for (Message message : data) {
                if (needReadReceipt(message)) {
                    sendList.add(message);
                }
            }

            if (sendList.size() > 0) {
                TeewonIMClient.getInstance().sendReadReceiptResponse(mConversationType, mTargetId, sendList);
            }
        }
    }

    /**
     * Receipts are skipped for notifications, commands, unknown content, messages older than 30
     * days, messages without receipt info, already-read or self-sent messages, and the READ
     * conversation type.
     */
    private boolean needReadReceipt(Message message) {
        if (message.getContent() instanceof NotificationMessage ||
                message.getContent() instanceof CommandMessage ||
                message.getContent() instanceof UnknownMessage ||
                System.currentTimeMillis() - message.getServerTime() > exceedLimitTime ||
                message.getReadReceiptInfo() == null ||
                message.getReceivedStatus().isRead() ||
                message.isSend() || message.getConversationInfo().getType() == ConversationInfo.ConversationType.READ) {
            return false;
        } else {
            return true;
        }
    }

    private int getPositionInAdapter(int listViewPosition) {
        int headerViewCount = mList.getHeaderViewsCount();
        // Positions at or below 0 (header rows included) map to adapter index 0.
        return listViewPosition <= 0 ? 0 : listViewPosition - headerViewCount;
    }

    private int getPositionInListView(int adapterPosition) {
        return adapterPosition + mList.getHeaderViewsCount();
    }

    /**
     * Returns the on-screen child for an adapter row, or null when that row is scrolled out of
     * view.
     */
    private View getListViewChildAt(int adapterPosition) {
        int headerViewCount = mList.getHeaderViewsCount();
        int firstVisiblePosition = mList.getFirstVisiblePosition();
        return mList.getChildAt(headerViewCount + adapterPosition - firstVisiblePosition);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final Event.PlayAudioEvent event) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                handleAudioPlayEvent(event);
            }
        });
    }

    private void handleAudioPlayEvent(Event.PlayAudioEvent event) {
        logger.i("PlayAudioEvent");
        int listFirstPosition = mList.getFirstVisiblePosition();
        int listLastPosition = mList.getLastVisiblePosition();
        int playAudioPosition = mListAdapter.getPositionByMessageId(event.messageId);

        // For continuous playback, scans forward from the played message, at most as many rows as
        // are visible. The first unheard incoming voice message is flagged and rebound so its view
        // starts playing.
        if (event.continuously && playAudioPosition >= 0) {
            int i = playAudioPosition + 1, j = listFirstPosition;
            for (; j <= listLastPosition; i++, j++) {
                UIMessage uiMessage = mListAdapter.getItem(i);
                if (uiMessage != null && uiMessage.getContent() instanceof VoiceMessage &&
                        !uiMessage.getSenderUserId().equals(TeewonContext.getInstance().getCurrentUserId()) &&
                        !uiMessage.getReceivedStatus().isListened()) {
                    uiMessage.continuePlayAudio = true;
                    View view = getListViewChildAt(i);
                    mListAdapter.getView(i, view, mList);
                    return;
                }
            }
        }
    }

    @Override
    public void onMenuClick(int menuId, int index) {

    }

    @Override
    public void onExtensionCollapsed() {

    }

    @Override
    public void onExtensionExpanded(int height) {
        mList.setSelection(mList.getBottom());
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {

    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup emoticonBoard) {

    }

    @Override
    public void onPluginClicked(IPluginModule module, int position) {

    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> images, boolean origin) {
        // Map values are media kinds: 1 sends images, 3 sends video. Other values are ignored.
        for (Map.Entry<String, Integer> item : images.entrySet()) {
            int type = item.getValue();
            String value = item.getKey();
            switch (type) {
                // 图片
                case 1:
                    SendImageManager.getInstance().sendImages(mConversationType, mTargetId, Collections.singletonList(Uri.parse(value)), origin);
                    if (mConversationType.equals(ConversationInfo.ConversationType.PRIVATE)) {
                        TeewonIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:ImgMsg");
                    }
                    break;
                //视频
                case 3:
                    SendMediaManager.getInstance().sendMedia(mConversationType, mTargetId, Collections.singletonList(Uri.parse(value)), origin);
                    if (mConversationType.equals(ConversationInfo.ConversationType.PRIVATE)) {
                        TeewonIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:SightMsg");
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onFileResult(String file) {

    }

    @Override
    public void onLocationResult(double lat, double lng, final String poi, final Uri thumbnail) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a denial for the voice permission request is handled here. All other results go to
        // the extension.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            mTeewonExtension.showRequestPermissionFailedAlert(getResources().getString(R.string.rc_permission_grant_needed));
        } else {
            mTeewonExtension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText editText = (EditText) v;
            int start = editText.getSelectionStart();
            TeewonMentionManager.getInstance().onDeleteClick(mConversationType, mTargetId, editText, start);
        }
        return false;
    }

    @Override
    public void onKeyBoard(EditText editText, int keyCode) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // A pure deletion is reported as a negative count ending at the old end. For example,
        // deleting 3 characters at index 5 becomes start 8, count -3, which is what the mention
        // manager expects.
        if (count == 0) {
            start = start + before;
            count = -before;
        }

        if (mConversationType.equals(ConversationInfo.ConversationType.GROUP) ||
                mConversationType.equals(ConversationInfo.ConversationType.READ)) {
            TeewonMentionManager.getInstance().onTextEdit(mConversationType, mTargetId, start, count, charSequence.toString());
        }

        if (mConversationType.equals(ConversationInfo.ConversationType.PRIVATE)) {
            // A typing notice is sent only for private chats and only when text actually changed.
            if (count != 0)
                TeewonIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:TxtMsg");
        }

    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Whitespace-only input is never sent. Any pending mention info is attached to the
        // message.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            MessageContent msg;
            msg = new TextMessage(text);

            MentionedInfo info = TeewonMentionManager.getInstance().onSendButtonClick();
            if (info != null) {
                msg.setMentionedInfo(info);
            }
            Message message = Message.obtain(mTargetId, mConversationType, msg);
            TeewonIM.getInstance().sendMessage(message, null, null, null);
        }
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup inputBoard) {

    }

    @Override
    public void onEditTextClick(EditText editText) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns false only when an evaluation is requested, the chat is unresolved, and less than
     * the configured interval (default 60 s) has passed since entry. In that case the keyboard is
     * hidden and the screen closed. In all other cases it returns true, and non-evaluation calls
     * close the screen.
     */
    public boolean onCustomServiceEvaluation(boolean resolved, String resolveType, boolean isVisibility, boolean isEvaluation) {

        if (isActivityExist()) {
            if (isEvaluation) {
                int interval = 60;
                try {
                    interval = getActivity().getResources().getInteger(R.integer.rc_custom_service_evaluation_interval);
                } catch (Resources.NotFoundException e) {
                    logger.e("onCustomServiceEvaluation", e);
                }

                if ((System.currentTimeMillis() - csEnterTime) < interval * 1000 && !resolved) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
                        if (getActivity().getCurrentFocus().getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    FragmentManager fm = getChildFragmentManager();
                    if (fm.getBackStackEntryCount() > 0) {
                        fm.popBackStack();
                    } else {
                        getActivity().finish();
                    }
                    return false;
                }
            } else {
                FragmentManager fm = getChildFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        }

        return true;
    }

    public void onWarningDialog(String msg) {

        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.rc_cs_alert_warning);
        TextView text = (TextView) window.findViewById(R.id.rc_cs_msg);
        text.setText(msg);
        window.findViewById(R.id.rc_btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                FragmentManager fm = getChildFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    public void onCustomServiceWarning(String msg, boolean isLeaveMessage, boolean resolveEnabled) {

        if (!isActivityExist()) {
            logger.w("Activity has finished");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            final AlertDialog dlg = builder.create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.rc_cs_alert_warning);
            TextView text = (TextView) window.findViewById(R.id.rc_cs_msg);
            text.setText(msg);
            window.findViewById(R.id.rc_btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    dlg.dismiss();
                    if (isLeaveMessage) {
                        onCustomServiceEvaluation(false, "", resolveEnabled, isLeaveMessage);
                    } else {
                        FragmentManager fm = getChildFragmentManager();
                        if (fm.getBackStackEntryCount() > 0) {
                            fm.popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        boolean granted = PermissionCheckUtil.checkPermissions(getActivity(), permissions);
        // Without the record permission, only ACTION_DOWN requests it. Later move and up events
        // fall through with no recording in progress.
        if (!granted && event.getAction() == MotionEvent.ACTION_DOWN) {
            PermissionCheckUtil.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stopPlay();
            }
            if (!AudioPlayManager.getInstance().isInNormalMode(getActivity())) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.rc_voip_occupying), Toast.LENGTH_SHORT).show();
                return;
            }
            AudioRecordManager.getInstance().startRecord(v.getRootView(), mConversationType, mTargetId);

            mLastTouchY = event.getY();
            mUpDirection = false;
            ((Button) v).setText(R.string.rc_audio_input_hover);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging up beyond mOffsetLimit marks the recording for cancel. Moving back down by
            // less than that amount resumes it. mUpDirection keeps each switch from repeating on
            // every move event.
            if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                AudioRecordManager.getInstance().willCancelRecord();
                mUpDirection = true;
                ((Button) v).setText(R.string.rc_audio_input);
            } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                AudioRecordManager.getInstance().continueRecord();
                mUpDirection = false;
                ((Button) v).setText(R.string.rc_audio_input_hover);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            AudioRecordManager.getInstance().stopRecord();
            ((Button) v).setText(R.string.rc_audio_input);
        }

        if (mConversationType.equals(ConversationInfo.ConversationType.PRIVATE)) {
            TeewonIMClient.getInstance().sendTypingStatus(mConversationType, mTargetId, "RC:VcMsg");
        }
    }

    @Override
    public void onResume() {
        if (!getActivity().isFinishing() && mTeewonExtension != null) {
            logger.d("onResume when back from other activity.");
            mTeewonExtension.resetEditTextLayoutDrawnStatus();
            // A stored receipt time means an earlier read receipt failed or was deferred, so it is
            // re-sent whenever the screen resumes.
            long readStatusTime = getActivity().getSharedPreferences("TeewonKitConfig", Context.MODE_PRIVATE).getLong(getSavedReadReceiptTimeName(), 0L);
            if (readStatusTime > 0) {
                TeewonIMClient.getInstance().sendReadReceiptMessage(mConversationType, mTargetId, readStatusTime, null);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The assignment is intentional. When the activity is finishing, cleanup runs here, and
        // the flag makes onDestroy skip a second destroy().
        if (finishing = getActivity().isFinishing()) {
            destroy();
        } else {
            stopAudioThingsDependsOnVoipMode();
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showMoreClickItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CS_LEAVEL_MESSAGE) {
            getActivity().finish();
        } else {
            mTeewonExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        TeewonMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(clickAction);
        if (!finishing) {
            destroy();
        }
        DestructionTaskManager.getInstance().removeListeners("ConversationFragment");
        super.onDestroy();
    }

    private boolean isActivityExist() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(UN_READ_COUNT, mUnReadCount);
        outState.putInt(NEW_MESSAGE_COUNT, mNewMessageCount);
        outState.putParcelable(LIST_STATE, mList.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Hides the unread banner once the first unread message scrolls into view, then removes itself
     * so the animation runs only once.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mUnreadMsgLayout.getVisibility() == View.VISIBLE && firstUnreadMessage != null) {
                int unReadIndex = mListAdapter.findPosition(firstUnreadMessage.getSeq());
                if (firstVisibleItem <= unReadIndex) {
                    TranslateAnimation hiddenAction = new TranslateAnimation(
                            0,
                            700,
                            0,
                            0);
                    hiddenAction.setDuration(700);
                    hiddenAction.setFillAfter(true);
                    mUnreadMsgLayout.startAnimation(hiddenAction);
                    mUnreadMsgLayout.setClickable(false);

                    mList.removeCurrentOnScrollListener();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };


    private void increaseNewMessageCountIfNeed(Message message) {
        if (mNewMessageBtn != null) {
            // In the foreground with the last row visible, the message is already on screen, so no
            // badge is counted. Own messages and READ-type messages are never counted.
            if (!SystemUtils.isInBackground(getContext()) && mList.getCount() - mList.getLastVisiblePosition() <= 1) {
                return;
            }
            if (Objects.equals(TeewonContext.getInstance().getCurrentUserId(), message.getSender())) {
                return;
            }
            if (message.getConversationInfo().getType() == ConversationInfo.ConversationType.READ) {
                return;
            }
            mNewMessageCount++;
            showNewMessage();
        }
    }

    private boolean isClickUnread;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Message message) {
        logger.d("Event message : " + message.getSeq() + ", " + message.getContent()
                + ", " + message.getSentStatus());
        if (!mTargetId.equals(message.getConversationInfo().getTarget())
                || !mConversationType.equals(message.getConversationInfo().getType())) {
            return;
        }
        // Messages without a local id are not stored and are not shown.
        if (message.getMessageId() <= 0) {
            return;
        }

        int index = mListAdapter.getPositionByMessageId(message.getMessageId());

        // A known message with a uid is updated in place. A failed send gets the server clock
        // offset removed so its time matches local sorting.
        if (index >= 0 && message.getMessageUid() != 0) {
            if (message.getSentStatus().equals(SentStatus.FAILED)) {
                message.setServerTime(message.getServerTime() - TeewonIMClient.getInstance().getServerDeltaTime());
            }
            UIMessage existingMessage = mListAdapter.getItem(index);
            existingMessage.setMessage(message);
            View v = getListViewChildAt(index);
            mListAdapter.getView(index, v, mList);
        } else {
            UIMessage uiMessage = UIMessage.obtain(message);
            long sendTime = uiMessage.getSentTime();
            // Messages still sending carry server-adjusted time. Subtracting the delta places them
            // correctly among local times before inserting by send time.
            if (uiMessage.isSend() && uiMessage.getSentStatus() == SentStatus.SENDING) {
                sendTime = uiMessage.getSentTime() - TeewonIMClient.getInstance().getServerDeltaTime();
                uiMessage.setSentTime(sendTime);
            }
            int insertPosition = mListAdapter.getPositionBySendTime(sendTime);
            mListAdapter.add(uiMessage, insertPosition);
            mListAdapter.notifyDataSetChanged();
            if (!uiMessage.mMessage.isSend() &&
                    uiMessage.mMessage.getConversationInfo().getType() != ConversationInfo.ConversationType.READ &&
                    !(uiMessage.mMessage.getContent() instanceof NotificationMessage) &&
                    !(uiMessage.mMessage.getContent() instanceof CommandMessage) &&
                    !(uiMessage.mMessage.getContent() instanceof UnknownMessage)) {
                List<Message> loadMsg = new ArrayList<>();
                loadMsg.add(uiMessage.mMessage);
                TeewonIMClient.getInstance().sendReadReceiptResponse(mConversationType, mTargetId, loadMsg);
            }
        }

        MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
        // Scrolls to the end when no new-message badge is pending and either the message is
        // persisted and counted or the list already sits at the bottom. Transcript mode is enabled
        // only briefly around the posted scroll.
        if (mNewMessageCount <= 0 && (messageTag != null && messageTag.flag() == PersistFlag.Persist_And_Count ||
                mList.getLastVisiblePosition() == mList.getCount() - mList.getHeaderViewsCount() - 1)) {
            mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mList.post(new Runnable() {
                @Override
                public void run() {
                    if (ConversationFragment.this.getActivity() == null || mList == null) {
                        return;
                    }
                    mList.setSelection(mListAdapter.getCount());
                }
            });
            mList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.OnMessageSendErrorEvent event) {
        onEventMainThread(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        logger.i("userInfo " + userInfo.getUid());

        int listFirstPosition = mList.getFirstVisiblePosition();
        int listLastPosition = mList.getLastVisiblePosition();

        for (int i = 0; i < mListAdapter.getCount(); ++i) {
            UIMessage uiMessage = mListAdapter.getItem(i);
            if (userInfo.getUid().equals(uiMessage.getSenderUserId()) && !uiMessage.isNickName()) {
                uiMessage.setUserInfo(userInfo);

                int viewPosition = getPositionInListView(i);
                if (viewPosition >= listFirstPosition && viewPosition <= listLastPosition) {
                    View view = getListViewChildAt(i);
                    mListAdapter.getView(i, view, mList);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ReadReceiptEvent event) {
        logger.i("ReadReceiptEvent");
        if (!TeewonContext.getInstance().isReadReceiptConversationType(event.getMessage().getConversationInfo().getType()) ||
                !mTargetId.equals(event.getMessage().getConversationInfo().getTarget()) ||
                !mConversationType.equals(event.getMessage().getConversationInfo().getType()) ||
                event.getMessage().isSend()) {
            return;
        }
        long readTime = ((ReadReceiptMessage) event.getMessage().getContent()).getLastMessageSendTime();
        for (int i = mListAdapter.getCount() - 1; i >= 0; i--) {
            UIMessage uiMessage = mListAdapter.getItem(i);
            // Every own SENT message with a sent time at or before the peer's last read time
            // becomes READ. Only visible rows are rebound.
            if (uiMessage.isSend() && uiMessage.getSentStatus() == SentStatus.SENT && readTime >= uiMessage.getSentTime()) {
                uiMessage.setSentStatus(SentStatus.READ);
                int firstVisiblePosition = mList.getFirstVisiblePosition();
                int lastVisiblePosition = mList.getLastVisiblePosition();
                int viewPosition = getPositionInListView(i);
                if (viewPosition >= firstVisiblePosition && viewPosition <= lastVisiblePosition) {
                    View view = getListViewChildAt(i);
                    mListAdapter.getView(i, view, mList);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessagesClearEvent event) {
        logger.d("MessagesClearEvent");
        if (event.getTargetId().equals(mTargetId) &&
                event.getType().equals(mConversationType)) {
            mListAdapter.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessageDeleteEvent event) {
        logger.d("MessageDeleteEvent");
        if (event.getMessageIds() == null)
            return;
        for (Long id : event.getMessageIds()) {
            int position = mListAdapter.getPositionByMessageId(id);
            if (position >= 0) {
                mListAdapter.remove(position);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.DestructionEvent event) {
        int i = mListAdapter.getCount();
        if (event.message.getContent() instanceof VoiceMessage &&
                AudioPlayManager.getInstance().isPlaying()) {
            if (((VoiceMessage) event.message.getContent()).getLocalUri().equals(
                    AudioPlayManager.getInstance().getPlayingUri())) {
                AudioPlayManager.getInstance().stopPlay();
            }
        }
        for (--i; i >= 0; i--) {
            UIMessage uiMessage = mListAdapter.getItem(i);
            // Compares the adapter's message uid with the event's uid; only the first match from
            // the end is removed.
            if (uiMessage.getMessage().getMessageUid() == event.message.getMessageUid()) {
                mListAdapter.remove(i);
                mListAdapter.notifyDataSetChanged();
                break;
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.RecallMessageEvent event) {
        long id = event.message.getMessageId();
        int index = mListAdapter.getPositionByMessageId(id);

        // A recalled message is replaced at the same position. Without content, the sender id
        // alone is set as its user info.
        if (index >= 0) {
            mListAdapter.remove(index);
            UIMessage destructMessage = UIMessage.obtain(event.message);
            if (event.message.getContent() == null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(event.message.getSender());
                destructMessage.setUserInfo(userInfo);
            }
            mListAdapter.add(destructMessage, index);
        }
        mListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessageSentStatusUpdateEvent event) {
        Message message = event.getMessage();
        if (message != null && message.isSend()) {
            logger.d("MessageSentStatusEvent event : " + event.getMessage().getSeq() + ", " + event.getSentStatus());
            int index = mListAdapter.getPositionByMessageId(message.getMessageId());
            if (index >= 0) {
                mListAdapter.getItem(index).setSentStatus(event.getSentStatus());

                View v = getListViewChildAt(index);
                mListAdapter.getView(index, v, mList);
            }
        } else {
            logger.e("MessageSentStatusUpdateEvent message is null or direction is RECEIVE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupMember event) {
        logger.d("GroupUserInfoEvent " + event.getGroupId() + " " + event.getMemberId() + " " + event.getAlias());
        if (event.getAlias() == null || event.getGroupId() == null)
            return;

        int count = mListAdapter.getCount();
        int firstVisibleItem = mList.getFirstVisiblePosition();
        int lastVisibleItem = mList.getLastVisiblePosition();

        for (int i = 0; i < count; ++i) {
            UIMessage msg = mListAdapter.getItem(i);
            if (msg.getSenderUserId().equals(event.getMemberId())) {
                msg.setNickName(true);
                UserInfo info = msg.getUserInfo();
                if (info != null) {
                    info.setNickName(event.getAlias());
                    msg.setUserInfo(info);
                }
                int position = getPositionInListView(i);
                if (position >= firstVisibleItem && position <= lastVisibleItem) {
                    View view = getListViewChildAt(i);
                    mListAdapter.getView(i, view, mList);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConnectEvent event) {
        logger.i("ConnectEvent : " + event.getConnectStatus());
        if (mListAdapter.getCount() == 0) {
            // With an empty list, a reconnect retries the first load using the same direction
            // rules as firstLoadMessage.
            AutoRefreshListView.Mode mode = indexMessageTime > 0 ? AutoRefreshListView.Mode.END : AutoRefreshListView.Mode.START;
            int scrollMode = indexMessageTime > 0 ? SCROLL_MODE_NORMAL : SCROLL_MODE_BOTTOM;
            getHistoryMessage(mConversationType, mTargetId, mode, scrollMode, -1L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionStatus status) {
        logger.d("ConnectionStatus, " + status.toString());
        if (getActivity() == null || !isAdded()) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("TeewonKitConfig", Context.MODE_PRIVATE);
        boolean readReceiptStatus = sp.getBoolean(getSavedReadReceiptStatusName(), false);
        long sendStatusTime = sp.getLong(getSavedReadReceiptTimeName(), 0);
        // A deferred private read receipt is sent once on reconnect, and the stored flag is
        // cleared.
        if (status.equals(ConnectionStatus.CONNECTED) && readReceiptStatus) {
            TeewonIMClient.getInstance().sendReadReceiptMessage(mConversationType, mTargetId, sendStatusTime, null);
            removeSendReadReceiptStatusToSp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.OnReceiveMessageEvent event) {
        Message message = event.getMessage();
        // Messages with a sent-status value below -1 are dropped, except recall commands.
        if (message.getSentStatus().value() < -1 && !(message.getContent() instanceof RecallCommandMessage)) {
            return;
        }
        MessageContent messageContent = message.getContent();
        logger.i("OnReceiveMessageEvent, " + message.getMessageId() + ", " + messageContent + ", " + message.getReceivedStatus().toString());

        ConversationInfo.ConversationType ct = message.getConversationInfo().getType();
        String tId = message.getConversationInfo().getTarget();

        if (!mConversationType.equals(ct) || !mTargetId.equals(tId)) {
            return;
        }

        //判断是否需要更新
        if (!shouldUpdateMessage(message, event.getLeft())) {
            return;
        }

        boolean isFlushReadRecStart = mConversationType.equals(ConversationInfo.ConversationType.PRIVATE) && TeewonContext.getInstance().isReadReceiptConversationType(ConversationInfo.ConversationType.PRIVATE);
        // Receipts and read sync are handled only when getLeft() is 0 for an incoming private
        // message. In the foreground the receipt is sent now; otherwise its time is stored for
        // later.
        if (event.getLeft() == 0 && isFlushReadRecStart &&
                !message.isSend()) {
            if (mReadRec && message.getMessageUid() != 0) {
                if (TeewonIMClient.getInstance().getTopForegroundActivity() != null && TeewonIMClient.getInstance().getTopForegroundActivity().equals(getActivity())) {
                    List<Message> sendMessage = new ArrayList<>();
                    sendMessage.add(message);
                    TeewonIMClient.getInstance().sendReadReceiptResponse(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), sendMessage, null);
                } else {
                    saveSendReadReceiptStatusToSp(true, message.getServerTime());
                }
            }
            if (!mReadRec && mSyncReadStatus) {
                TeewonIMClient.getInstance().syncConversationReadStatus(message.getConversationInfo().getType(), message.getConversationInfo().getTarget(), message.getServerTime(), null);
            }
        }
        if (mSyncReadStatus) {
            mSyncReadStatusMsgTime = message.getServerTime();
        }

        // Messages received while the app is visible are marked read immediately, and the unread
        // counter is refreshed.
        if (message.getMessageId() != 0 && !SystemUtils.isInBackground(getActivity())) {
            message.getReceivedStatus().setRead();
            TeewonIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), null);
            if (!message.isSend()) {
                UnReadMessageManager.getInstance().onMessageReceivedStatusChanged();
            }
        }

        logger.d("mList.getCount(): " + mList.getCount() + " getLastVisiblePosition:" + mList.getLastVisiblePosition());
        increaseNewMessageCountIfNeed(message);

        onEventMainThread(event.getMessage());

        //阅后即焚
        if (mConversationType == ConversationInfo.ConversationType.PRIVATE && message.getContent().isDestruct() && isVisible()) {
            MessageTag messageTag = message.getContent().getClass().getAnnotation(MessageTag.class);
            if (messageTag != null && messageTag.destructionFlag().CanDestruction()) {
                DestructionCmdMessage readBurn = new DestructionCmdMessage();
                readBurn.getBurnMessageUIds().add(message.getMessageUid());
                TeewonIMClient.getInstance().setMessageReadTime(message.getMessageUid(),
                        message.getServerTime()
                        , null);
                int index = mListAdapter.findPosition(message.getSeq());
                mListAdapter.getItem(index).getMessage().setReadTime(message.getServerTime());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Event.OnReceiveMessageProgressEvent event) {
        if (mList != null) {

            int firstVisiblePosition = mList.getFirstVisiblePosition();
            int lastVisiblePosition = mList.getLastVisiblePosition();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; ++i) {
                int position = getPositionInAdapter(i);
                UIMessage uiMessage = mListAdapter.getItem(position);

                if (uiMessage.getMessageSeq() == event.getMessage().getSeq()) {

                    uiMessage.setProgress(event.getProgress());
                    if (isResumed()) {
                        View v = getListViewChildAt(position);
                        mListAdapter.getView(position, v, mList);
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ReadReceiptRequestEvent event) {

        logger.d("ReadReceiptRequestEvent");

        if (!mConversationType.equals(ConversationInfo.ConversationType.GROUP) ||
                !TeewonContext.getInstance().isReadReceiptConversationType(event.getConversationType()) ||
                !event.getConversationType().equals(mConversationType) ||
                !event.getTargetId().equals(mTargetId)) {
            return;
        }

        for (int i = 0; i < mListAdapter.getCount(); i++) {
            if (mListAdapter.getItem(i).getUId().equals(event.getMessageUId())) {
                final UIMessage uiMessage = mListAdapter.getItem(i);

                if (uiMessage.getReadReceiptInfo() == null) {
                    uiMessage.setReadReceiptInfo(new ReadReceiptInfo());
                }
                // A message is answered only once. It is marked read before sending so a repeated
                // request cannot send a second response.
                if (uiMessage.getReceivedStatus().isRead()) {
                    return;
                } else {
                    uiMessage.getReceivedStatus().setRead();
                }

                List<Message> sendMessageList = new ArrayList<>();
                sendMessageList.add(mListAdapter.getItem(i).getMessage());
                TeewonIMClient.getInstance().sendReadReceiptResponse(event.getConversationType(), event.getTargetId(), sendMessageList, new TeewonIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        uiMessage.getReceivedStatus().setRead();
                    }

                    @Override
                    public void onError(ResultCode errorCode) {
                        logger.e("ConversationFragment", "sendReadReceiptResponse failed, errorCode = " + errorCode);
                    }
                });
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ReceiveDestructionMessageEvent event) {//显示阅后即焚消息打开后的时间
        long id = event.message.getSeq();
        int listFirstPosition = mList.getFirstVisiblePosition();
        int listLastPosition = mList.getLastVisiblePosition();

        int index = mListAdapter.findPosition(id);
        if (index >= 0) {
            int lvIdx = mList.getHeaderViewsCount() + index;
            mListAdapter.getItem(index).getMessage().setReadTime(event.message.getReadTime());
            if (lvIdx >= listFirstPosition && lvIdx <= listLastPosition) {
                View view = getListViewChildAt(index);
                mListAdapter.getView(index, view, mList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ReadReceiptResponseEvent event) {
        logger.d("ReadReceiptResponseEvent");

        if (event.getTargetId().equals(mTargetId) && event.getType() == mConversationType) {
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                if (mListAdapter.getItem(i).getMessage().getMessageUid() == event.getMessageUId()) {

                    UIMessage message = mListAdapter.getItem(i);
                    ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
                    if (readReceiptInfo == null) {
                        readReceiptInfo = new ReadReceiptInfo();
                        message.setReadReceiptInfo(readReceiptInfo);
                    }
                    readReceiptInfo.getRespondUserIdList().putAll(event.getResponseUserIdList());

                    int firstVisiblePosition = mList.getFirstVisiblePosition();
                    int lastVisiblePosition = mList.getLastVisiblePosition();
                    int position = getPositionInListView(i);
                    if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                        View child = getListViewChildAt(i);
                        mListAdapter.getView(i, child, mList);
                    }
                    return;
                }
            }
        }
    }

    public void onReadReceiptStateClick(Message message) {
        //已读回执入口
        if (TeewonContext.getInstance().isReadReceiptConversationType(message.getConversationInfo().getType())
                && message.getConversationInfo().getType() != ConversationInfo.ConversationType.PRIVATE) {
            startConversation(message, getContext());
        }
    }

    public void showNotificationView(View view) {
        if (view != null && mNotificationLinearLayoutContainer.findViewById(view.getId()) == null) {
            mNotificationLinearLayoutContainer.addView(view);
            mNotificationLinearLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideNotificationView(View view) {
        if (view != null) {
            View addView = mNotificationLinearLayoutContainer.findViewById(view.getId());
            if (addView != null) {
                mNotificationLinearLayoutContainer.removeView(addView);
                if (mNotificationLinearLayoutContainer.getChildCount() == 0) {
                    mNotificationLinearLayoutContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public View inflateNotificationView(@LayoutRes int layoutResource) {
        return LayoutInflater.from(getActivity()).inflate(layoutResource, mNotificationLinearLayoutContainer, false);
    }

    public void onShowAnnounceView(String title, String url) {

    }

    /**
     * Returns the message with the largest positive uid, or null when none has a uid.
     */
    private Message getMaxMessageContainUid(List<Message> data) {
        long maxUid = 0;
        Message max = null;
        for (Message message : data) {
            if (message.getMessageUid() > maxUid) {
                maxUid = message.getMessageUid();
                max = message;
            }
        }
        return max;
    }

    private boolean shouldUpdateMessage(Message message, int left) {
        return true;
    }

    /**
     * Preference keys are hashed per user, target and type, so pending receipts of different
     * conversations do not overwrite each other.
     */
    private String getSavedReadReceiptStatusName() {
        return "ReadReceipt" + DeviceUtils.ShortMD5(
                TeewonIM.getInstance().getCurrentUserId(),
                mTargetId,
                mConversationType.getName()) + "Status";
    }

    private String getSavedReadReceiptTimeName() {
        return "ReadReceipt" + DeviceUtils.ShortMD5(
                TeewonIM.getInstance().getCurrentUserId().toString(),
                mTargetId.toString(),
                mConversationType.getName()) + "Time";
    }

    private String getNameFromCache(String userId) {
        UserInfo userInfo = UIContext.getInstance().getUserInfoFromCache(userId);
        if (userInfo == null) {
            return userId.toString();
        }
        return userInfo.getNickName();
    }

    private void stopAudioThingsDependsOnVoipMode() {
        if (!AudioPlayManager.getInstance().isInVOIPMode(getActivity())) {
            AudioPlayManager.getInstance().stopPlay();
        }
        AudioRecordManager.getInstance().destroyRecord();
    }

    private void stopTimer(int msgId) {
        getHandler().removeMessages(msgId);
    }

    private void startTimer(int msgId, int delay) {
        getHandler().removeMessages(msgId);
        getHandler().sendEmptyMessageDelayed(msgId, delay);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // "No recent data" from the server widens the window by 3 and retries.
        if (msg.what == MSG_GET_NEXT_MONTH_REMOTE_HISTORY_MESSAGE) {
            //向前多取一段时间的远程历史消息
            incCurrentMonth();
            getRemoteHistoryMessages(mConversationType, mTargetId, DEFAULT_REMOTE_MESSAGE_COUNT);
            return true;
        }
        return false;
    }

    private void getRemoteHistoryMessages(ConversationInfo.ConversationType conversationType, Long lastMessageId, String targetId, int month, long sentTime, int reqCount, final IHistoryDataResultCallback<List<Message>> callback) {
        TeewonIMClient.getInstance().getRemoteHistoryMessages(conversationType, lastMessageId, targetId, month, sentTime, reqCount, new ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (callback != null) {
                    callback.onResult(messages);
                }
            }

            @Override
            public void onError(ResultCode e) {
                logger.e("getRemoteHistoryMessages " + e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Loads server history older than the oldest uid in the list. A group-creation notice at the
     * top means the history has started, so loading stops there.
     */
    private void getRemoteHistoryMessages(final ConversationInfo.ConversationType conversationType, final String targetId, final int reqCount) {
        mList.onRefreshStart(AutoRefreshListView.Mode.START);
        final UIMessage firstMessage = getConversationMinUid();

        Long lastMessageId = 0L;
        if (firstMessage != null) {
            if (firstMessage.getContent() instanceof CreateGroupNotificationMessage) {
                mList.onRefreshComplete(0, 0, false);
                return;
            }
            lastMessageId = firstMessage.getUId();
        }

        Long finalLastMessageId = lastMessageId;
        // The key identifies one request as target:type:lastUid:window. A repeated key is not sent
        // again; the pending local page is shown instead.
        String key = targetId + ":" + conversationType.getValue() +
                ":" + finalLastMessageId + ":" + getCurrentMonth();
        if (sentRequestKeys.contains(key)) {

            {
                Collections.sort(localMessages, (lhs, rhs) -> {
                    if (lhs.getSeq() > 0 && rhs.getSeq() > 0) {
                        long t = (lhs.getSeq() - rhs.getSeq());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        long t = (lhs.getServerTime() - rhs.getServerTime());
                        if (t < 0) {
                            return 1;
                        } else if (t > 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                });

            }

            List<UIMessage> uiMessages = new ArrayList<>();
            for (Message message : localMessages) {
                UIMessage uiMessage = UIMessage.obtain(message);
                uiMessages.add(uiMessage);
            }
            List<UIMessage> filteredMessages = filterMessage(uiMessages);
            if (filteredMessages != null && filteredMessages.size() > 0) {
                for (UIMessage uiMessage : filteredMessages) {
                    mListAdapter.add(uiMessage, 0);
                }
                mListAdapter.notifyDataSetChanged();
                mList.setSelection(localMessages.size() + 1);
                sendReadReceiptResponseIfNeeded(localMessages);
                mList.onRefreshComplete(localMessages.size(), reqCount, false);
            } else {
                mList.onRefreshComplete(0, reqCount, false);
            }

        } else {
            sentRequestKeys.add(key);
            getRemoteHistoryMessages(conversationType, finalLastMessageId, targetId, getCurrentMonth(), getOldestSeqSentTime(), reqCount, new IHistoryDataResultCallback<List<Message>>() {

                @Override
                public void onResult(List<Message> data) {

                    logger.i("getRemoteHistoryMessages " + (data == null ? 0 : data.size()));

                    HandleMesasgeExtension handleMesasgeExtension = new HandleMesasgeExtension();
                    handleMesasgeExtension.setMessages(data);
                    handleMesasgeExtension.setReqCount(reqCount);
                    android.os.Message message = android.os.Message.obtain(mUIHandler, ConversationFragment.GET_HISTORY_SUCCESS_MSG, handleMesasgeExtension);
                    mUIHandler.sendMessage(message);
                }

                @Override
                public void onError(ResultCode errorCode) {
                    if (errorCode == ResultCode.BIZ_ERROR_HISTORY_MESSAGET_NO_RECENT_DATA) {
                        getHandler().sendEmptyMessage(MSG_GET_NEXT_MONTH_REMOTE_HISTORY_MESSAGE);
                    }
                    mList.onRefreshComplete(0, reqCount, false);
                }
            });
        }

    }

    /**
     * Starts from the first row. The first later row with a smaller positive uid replaces it and
     * ends the scan. Returns null when the list is empty.
     */
    private UIMessage getConversationMinUid() {
        Long minUid = 0L;
        UIMessage firstMessage = null;
        List<UIMessage> adapterData = mListAdapter.getItems();
        for (UIMessage msg : adapterData) {
            final Long uid = msg.getUId();
            if (uid > 0 && minUid > 0 && uid < minUid) {
                minUid = uid;
                firstMessage = msg;
                break;
            }

            if (minUid <= 0) {
                minUid = uid;
                firstMessage = msg;
            }
        }
        return firstMessage;
    }

    /**
     * Uses the sent time of the first row that has a seq, falling back to the top row. Returns 0
     * when the list is empty.
     */
    private Long getOldestSeqSentTime() {
        long seqSentTime = mListAdapter.getCount() == 0 ? 0 : mListAdapter.getItem(0).getSentTime();
        if (mListAdapter.getCount() > 0) {
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                if (mListAdapter.getItem(i).getMessageSeq() > 0) {
                    seqSentTime = mListAdapter.getItem(i).getSentTime();
                    break;
                }
            }
        }
        return seqSentTime;
    }

    /**
     * Walks a newest-first page and requires each positive seq to be exactly one below the
     * previous. Rows without a seq are skipped. For example, with maxSeq -1, seqs 10,9,8 give true
     * and leave maxSeq at 8; seqs 10,8 give false.
     */
    private boolean isContinuity(List<Message> messages) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            Message message = messages.get(i);
            if (message.getSeq() > 0) {
                //首次消息 和 第一条紧邻的消息
                if (maxSeq == -1) {
                    maxSeq = message.getSeq();
                } else if (maxSeq == message.getSeq() + 1) {
                    //后面的消息
                    if (maxSeq <= message.getSeq()) {
                        maxSeq = message.getSeq();
                    } else {
                        maxSeq = maxSeq - 1;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 重发信息点击事件
     *
     * @param data 消息
     */

    public void onResendItemClick(final Message data) {
        if (data.getContent() instanceof ImageMessage) {
            //如果以及上传了就用现成的远端地址，没有上传
            if (((ImageMessage) data.getContent()).getRemoteUri() == null || ((ImageMessage) data.getContent()).getRemoteUri().toString().startsWith("file")) {
                TeewonIM.getInstance().sendImageMessage(data, null, null, null);
            } else {
                TeewonIM.getInstance().sendMessage(data, null, null, null);
            }
        } else if (data.getContent() instanceof RichMediaMessage) {

            if (((RichMediaMessage) data.getContent()).getRemoteUri() != null) {
                TeewonIM.getInstance().sendMessage(data, null, null, null);
            } else {
                TeewonIM.getInstance().sendMediaMessage(data, null, null, null);
            }
        } else {
            TeewonIM.getInstance().sendMessage(data, null, null, null);
        }
    }

    private void destroyExtension() {
        String draft = mTeewonExtension.getInputEditText().getText().toString();
        draft = DraftHelper.encode(draft, TeewonMentionManager.getInstance().getMentionBlockInfo());
        // The draft is saved and announced only when the input differs from mDraft. Clearing both
        // sides stores a null draft.
        if (TextUtils.isEmpty(mTeewonExtension.getInputEditText().getText().toString()) && !TextUtils.isEmpty(mDraft) ||
                !TextUtils.isEmpty(mTeewonExtension.getInputEditText().getText().toString()) && TextUtils.isEmpty(mDraft) ||
                (!TextUtils.isEmpty(mTeewonExtension.getInputEditText().getText().toString()) && !TextUtils.isEmpty(mDraft) &&
                        !mTeewonExtension.getInputEditText().getText().toString().equals(mDraft))) {
            TeewonIMClient.getInstance().saveTextMessageDraft(mConversationType, mTargetId, draft, null);
            Event.DraftEvent event = new Event.DraftEvent(mConversationType, mTargetId, mTeewonExtension.getInputEditText().getText().toString());
            UIContext.getInstance().getEventBus().post(event);
        } else if (TextUtils.isEmpty(mTeewonExtension.getInputEditText().getText().toString())) {
            TeewonIMClient.getInstance().saveTextMessageDraft(mConversationType, mTargetId, null, null);
            Event.DraftEvent event = new Event.DraftEvent(mConversationType, mTargetId, mTeewonExtension.getInputEditText().getText().toString());
            UIContext.getInstance().getEventBus().post(event);
        }
        // The extension is nulled after destruction, and later code checks for null before using
        // it.
        mTeewonExtension.onDestroy();
        mTeewonExtension = null;

        if (mEnableMention && mConversationType.equals(ConversationInfo.ConversationType.GROUP)) {
            TeewonMentionManager.getInstance().destroyInstance(mConversationType, mTargetId);
        }
    }


    private void showNewMessage() {
        if (mNewMessageCount > 0 && mNewMessageBtn != null) {
            mNewMessageBtn.setVisibility(View.VISIBLE);
            if (mNewMessageTextView != null) {
                mNewMessageTextView.setVisibility(View.VISIBLE);
                if (mNewMessageCount > 99) {
                    mNewMessageTextView.setText("99+");
                } else {
                    mNewMessageTextView.setText(mNewMessageCount + "");
                }
            }
        }
    }

    private void showUnreadMsgLayout() {
        //未读消息显示动画
        TranslateAnimation showAction = new TranslateAnimation(
                300,
                0,
                0,
                0);
        AlphaAnimation alphaAction = new AlphaAnimation(0, 1);
        showAction.setDuration(1000);
        alphaAction.setDuration(2000);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(showAction);
        animationSet.addAnimation(alphaAction);
        mUnreadMsgLayout.setVisibility(View.VISIBLE);
        mUnreadMsgLayout.startAnimation(animationSet);
    }

    @Override
    public final void getUserInfo(String userId, IUserInfoProvider.UserInfoCallback userInfoCallback) {
        UserInfo userInfo = TeewonUserInfoManager.getInstance().getUserInfo(userId);
        if(userInfo != null){
            userInfoCallback.onGotUserInfo(userInfo);
        }
    }

    private OnMoreActionStateListener moreActionStateListener;

    /**
     * Runs at most once per fragment (see onPause and onDestroy). It clears unread status, drops
     * pending handler messages, and syncs the last read time when enabled, before unregistering
     * from events and saving the draft.
     */
    private void destroy() {
        TeewonIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);

        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }

        if (mSyncReadStatus && mSyncReadStatusMsgTime > 0 && TeewonContext.getInstance().isReadReceiptConversationType(mConversationType)) {
            TeewonIMClient.getInstance().syncConversationReadStatus(mConversationType, mTargetId, mSyncReadStatusMsgTime, null);
        }

        EventBus.getDefault().unregister(this);
        stopAudioThingsDependsOnVoipMode();
        UIContext.getInstance().unregisterConversationInfo(mCurrentConversationInfo);
        destroyExtension();
    }

    private void firstLoadMessage() {
        AutoRefreshListView.Mode mode = indexMessageTime > 0 ? AutoRefreshListView.Mode.END : AutoRefreshListView.Mode.START;
        int scrollMode = indexMessageTime > 0 ? SCROLL_MODE_NORMAL : SCROLL_MODE_BOTTOM;
        getHistoryMessage(mConversationType, mTargetId, mode, scrollMode, -1L);
    }

    private void getLastMentionedMessageSeq(final ConversationInfo.ConversationType conversationType, final String targetId) {
        TeewonIMClient.getInstance().getUnreadMentionedMessages(conversationType, targetId, new ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> mentionedMessages) {
                if (mentionedMessages != null && mentionedMessages.size() > 0) {
                    mLastMentionMsgSeq = mentionedMessages.get(0).getSeq();
                    int position = mListAdapter.findPosition(mLastMentionMsgSeq);
                    logger.i("getLastMentionedMessageId " + mLastMentionMsgSeq + " " + position);
                    if (mLastMentionMsgSeq > 0 && position >= 0) {
                        mList.setSelection(position);
                        mLastMentionMsgSeq = 0;
                    }
                }
                TeewonIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
            }

            @Override
            public void onError(ResultCode errorCode) {
                TeewonIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
            }
        });
    }

    private void removeSendReadReceiptStatusToSp() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("TeewonKitConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(getSavedReadReceiptStatusName());
        editor.remove(getSavedReadReceiptTimeName());
        editor.apply();
    }

    private void saveSendReadReceiptStatusToSp(boolean status, long timestamp) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        SharedPreferences sp = getActivity().getSharedPreferences("TeewonKitConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getSavedReadReceiptStatusName(), status);
        editor.putLong(getSavedReadReceiptTimeName(), timestamp);
        editor.apply();
    }
}
