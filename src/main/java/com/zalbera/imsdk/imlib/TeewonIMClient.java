/*
 * Forwards the app's messaging calls to a bound TeewonIMService over the ITeewonIMService binder
 * interface and returns the results through callbacks. init must run first: it creates the main
 * and worker handlers, registers the built-in message types, tracks foreground state through
 * activity lifecycle callbacks and starts the bind. When the bind completes, onServiceConnected
 * replays server addresses, registered types, log state and token, then connects. Asynchronous
 * calls run on the worker HandlerThread, while synchronous ones go through checkRemoteService,
 * which starts a bind and yields a fallback value when the service is unbound. Incoming messages,
 * recalls and status changes arrive on binder threads and are posted to the main handler for the
 * registered UI listeners.
 */
package com.zalbera.imsdk.imlib;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zalbera.imsdk.imlib.config.SharedPreferencesConfig;
import com.zalbera.imsdk.imlib.core.IGeneralCallback;
import com.zalbera.imsdk.imlib.core.IGetReadMessageCallback;
import com.zalbera.imsdk.imlib.core.IGetRemoteMessageCallback;
import com.zalbera.imsdk.imlib.core.IMServiceStatusListener;
import com.zalbera.imsdk.imlib.core.IOnConnectionStatusChangeListener;
import com.zalbera.imsdk.imlib.core.IOnReceiveMessageListener;
import com.zalbera.imsdk.imlib.core.ISendMessageCallback;
import com.zalbera.imsdk.imlib.core.ITeewonIMService;
import com.zalbera.imsdk.imlib.core.TeewonIMService;
import com.zalbera.imsdk.imlib.core.callback.ConnectCallback;
import com.zalbera.imsdk.imlib.core.callback.IDownloadMediaMessageCallback;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ConnectionStatus;
import com.zalbera.imsdk.imlib.core.enums.PushType;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.core.ui.IUIOnClearMessageListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnConnectionStatusChangeListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnConversationInfoUpdateListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnMessageUpdateListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnRecallMessageListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnReceiveMessageListener;
import com.zalbera.imsdk.imlib.core.ui.IUIOnSendMessageListener;
import com.zalbera.imsdk.imlib.core.ui.IUIRemoveMessageListener;
import com.zalbera.imsdk.imlib.destruct.DestructionTaskManager;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.command.DestructionCmdMessage;
import com.zalbera.imsdk.imlib.message.command.ReadReceiptMessage;
import com.zalbera.imsdk.imlib.message.command.RecallCommandMessage;
import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessageHandler;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.ReceivedStatus;
import com.zalbera.imsdk.imlib.message.core.SentStatus;
import com.zalbera.imsdk.imlib.message.location.RealTimeLocationConstant;
import com.zalbera.imsdk.imlib.message.location.RealTimeLocationType;
import com.zalbera.imsdk.imlib.message.media.FileMessage;
import com.zalbera.imsdk.imlib.message.media.ImageMessage;
import com.zalbera.imsdk.imlib.message.media.LocationMessage;
import com.zalbera.imsdk.imlib.message.media.SightMessage;
import com.zalbera.imsdk.imlib.message.media.TextMessage;
import com.zalbera.imsdk.imlib.message.media.VoiceMessage;
import com.zalbera.imsdk.imlib.message.notification.RecallNotificationMessage;
import com.zalbera.imsdk.imlib.model.Conversation;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.NullGroupInfo;
import com.zalbera.imsdk.imlib.model.NullGroupMember;
import com.zalbera.imsdk.imlib.model.NullUserInfo;
import com.zalbera.imsdk.imlib.model.ReadMessage;
import com.zalbera.imsdk.imlib.model.UnreadCount;
import com.zalbera.imsdk.imlib.model.UserInfo;
import com.zalbera.imsdk.imlib.server.entity.msgreaddetail.MsgReadDetailRequest;
import com.zalbera.imsdk.imlib.server.services.BusinessServiceFactory;
import com.zalbera.imsdk.imlib.utils.SystemUtils;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeewonIMClient {
    /**
     * Set in initSDK to the Context given to init. It is used to bind the service and as the
     * constructor argument for message handlers, so both need init to have run first.
     */
    private static Context gContext;
    /**
     * Binder proxy to the service, set in onServiceConnected and cleared in onServiceDisconnected.
     * Many methods treat null as unbound: the posted ones report IPC_DISCONNECT, and the
     * synchronous ones ask checkRemoteService.
     */
    private static ITeewonIMService mTeewonIMService;
    private static Logger logger = Logger.getLogger(TeewonIMClient.class);
    private static final String TAG = "TeewonIMClient";
    private PushType pushType;
    private Handler mainHandler;
    /**
     * Sent to the service on each bind, together with pushType's value, but only when it is
     * non-empty.
     */
    private String deviceToken;
    /**
     * Maps the class name of a MessageTag type to the handler instance built for it. It is created
     * in initSDK, filled by registerMessageType and read by getMessageHandler.
     */
    private HashMap<String, MessageHandler> messageHandlerMap;
    /**
     * Handler on the single "workHandler" thread. Posted service calls run there one at a time, in
     * posting order, away from the caller's thread.
     */
    private Handler mWorkHandler;
    /**
     * Written on a binder thread by onConnectionStatusChange and read from any thread by
     * getCurrentConnectionStatus. volatile makes the latest write visible to those readers. It
     * starts as DISCONNECTED until the service reports a status.
     */
    private volatile ConnectionStatus mConnectionStatus = ConnectionStatus.DISCONNECTED;
    /**
     * Last resumed activity, or null after the tracked activity stopped. Whether it is null
     * decides when setForeground(1) and setForeground(0) are sent to the service.
     */
    private Activity topForegroundActivity;
    private boolean isBackground = true;
    /**
     * Token from the last connect call. onServiceConnected uses it with TeewonContext's current
     * user id to connect again after a bind. logout (when unbound) and clearToken set it to null.
     */
    private String mToken;
    /**
     * Wanted log state. It is recorded even while unbound, so that onServiceConnected can apply it
     * on the next bind.
     */
    private boolean startLog;

    /**
     * Class names of the registered MessageContent types, without duplicates. registerMessageType
     * guards it by synchronizing on the list itself.
     */
    private final List<String> mRegCache = new ArrayList<>();
    /**
     * Callback of the latest connect call. It is not cleared after use, so later status codes 1,
     * -3, -4 or 5, for example from an automatic reconnect, call it again.
     */
    private ConnectCallback mConnectCallback;
    /**
     * UI listener lists, filled through the add methods. Every iteration shown happens inside a
     * Runnable posted to mainHandler, so the listeners run on the main looper.
     */
    private List<IUIOnReceiveMessageListener> onReceiveMessageListeners = new ArrayList<>();
    private List<IUIOnConnectionStatusChangeListener> onConnectionStatusChangeListeners = new ArrayList<>();
    private List<IUIOnSendMessageListener> sendMessageListeners = new ArrayList<>();
    private List<IUIOnConversationInfoUpdateListener> conversationInfoUpdateListeners = new ArrayList<>();
    private List<IUIOnRecallMessageListener> recallMessageListeners = new ArrayList<>();
    private List<IUIRemoveMessageListener> removeMessageListeners = new ArrayList<>();
    private List<IUIOnMessageUpdateListener> messageUpdateListeners = new ArrayList<>();
    private List<IUIOnClearMessageListener> clearMessageListeners = new ArrayList<>();
    private List<IMServiceStatusListener> imServiceStatusListeners = new ArrayList<>();

    /**
     * Bind callbacks for TeewonIMService. checkRemoteService passes this same instance to each
     * bindService call.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs on the main thread once the bind completes. It restores the client state the fresh
        // service needs, in this order: server and upload addresses, message types, log state,
        // device token, foreground flag, the two binder listeners, and last an automatic connect.
        // All of these steps share one try, so an exception skips the rest, but the service status
        // listeners below are still notified.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mTeewonIMService = ITeewonIMService.Stub.asInterface(service);
            try {
                if (!TextUtils.isEmpty(TeewonContext.getInstance().getHttpUri())) {
                    URI httpURI = new URI(TeewonContext.getInstance().getHttpUri());
                    int httpPort = httpURI.getPort() > 0 ? httpURI.getPort() : 8078;
                    System.out.println("zgz2:" + TeewonContext.getInstance().getImServer());
                    System.out.println("zgz2:" + TeewonContext.getInstance().getImPort());
                    System.out.println("zgz2:" + httpPort);
                    mTeewonIMService.setServerAddress(TeewonContext.getInstance().getImServer(), TeewonContext.getInstance().getImPort(), httpPort);
                    // The upload endpoint is split into host, raw path and port from
                    // UPLOAD_IMAGE_URL_PREFIX and is sent together with the branch code.
                    URI imsdkUrl = new URI(TeewonContext.UPLOAD_IMAGE_URL_PREFIX);
                    mTeewonIMService.setFileUploadServerInfo(imsdkUrl.getHost(), imsdkUrl.getRawPath(),imsdkUrl.getPort(), TeewonContext.fsBranchCode);
                }
                // The remote process starts with no custom content types, so every type in mRegCache
                // is registered again on each (re)bind.
                for (String contentType : mRegCache) {
                    mTeewonIMService.registerMessageContent(contentType);
                }

                // Replays the wanted log state. checkRemoteService succeeds inside startLog and
                // stopLog here, because mTeewonIMService was set just above.
                if (startLog) {
                    startLog();
                } else {
                    stopLog();
                }
                // The push token is registered only if one was recorded before the bind.
                if (!TextUtils.isEmpty(deviceToken)) {
                    mTeewonIMService.setDeviceToken(deviceToken, pushType.value());
                }
                // Each bind marks the client as foreground. The lifecycle callbacks installed in
                // initSDK update the flag afterwards.
                mTeewonIMService.setForeground(1);
                // These stub methods are called on binder threads. They hand off to
                // onRecallMessage and onReceiveMessage, which post the UI work to mainHandler.
                mTeewonIMService.setOnReceiveMessageListener(new IOnReceiveMessageListener.Stub() {
                    @Override
                    public void onRecall(long messageUid) throws RemoteException {
                        onRecallMessage(messageUid);
                    }

                    @Override
                    public void onReceive(List<Message> messages, boolean hasMore) throws RemoteException {
                        onReceiveMessage(messages, hasMore);
                    }
                });
                mTeewonIMService.setOnConnectionStatusChangeListener(new IOnConnectionStatusChangeListener.Stub() {
                    @Override
                    public void onConnectionStatusChange(int status) throws RemoteException {
                        // Status codes from the service are ConnectionStatus values, mapped onto
                        // the connect callback: -4 and 5 as network errors, -3 as a bad token, 1 as
                        // success. Other codes reach only the status listeners below.
                        if (mConnectCallback != null) {
                            switch (status) {
                                case 5: // ConnectionStatus.SERVER_INVALID
                                    mConnectCallback.onError(ResultCode.RC_NETWORK_IS_DOWN_OR_UNREACHABLE);
                                    break;
                                case -3: // ConnectionStatus.TOKEN_INCORRECT
                                    mConnectCallback.onTokenIncorrect();
                                    break;
                                case -4: // ConnectionStatus.NETWORK_UNAVAILABLE
                                    mConnectCallback.onError(ResultCode.RC_NETWORK_IS_DOWN_OR_UNREACHABLE);
                                    break;
                                case 1: // ConnectionStatus.CONNECTED
                                    mConnectCallback.onSuccess(TeewonContext.getInstance().getCurrentUserId());
                                    break;
                            }
                        }
                        // Every status code, whether mapped above or not, also updates
                        // mConnectionStatus and reaches the UI status listeners.
                        TeewonIMClient.this.onConnectionStatusChange(status);
                    }
                });
                // Automatic connect happens only when both a current user id and a token are
                // known. That is the case, for example, when connect was called before the bind
                // finished, or when the service was bound again later. The call is posted to the
                // worker thread, so the binder call does not run on the main thread.
                if (!TextUtils.isEmpty(TeewonContext.getInstance().getCurrentUserId()) && !TextUtils.isEmpty(mToken)) {
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mTeewonIMService.connect(TeewonContext.getInstance().getCurrentUserId(), mToken);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Service status listeners are notified after the setup attempt, even when it threw.
            mainHandler.post(() -> {
                for (IMServiceStatusListener listener : imServiceStatusListeners) {
                    listener.onServiceConnected();
                }
            });
        }

        // Clears the proxy so the null checks see an unbound service, then calls
        // checkRemoteService to start a new bind. If that bind succeeds, onServiceConnected
        // replays the client state again.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "onServiceDisconnected");
            mTeewonIMService = null;
            checkRemoteService();
            mainHandler.post(() -> {
                for (IMServiceStatusListener listener : imServiceStatusListeners) {
                    listener.onServiceConnected();
                }
            });
        }
    };

    /**
     * Returns true when the remote service is connected, otherwise starts binding it
     */
    private boolean checkRemoteService() {
        if (SingletonHolder.sInstance != null) {
            // A false result tells the caller to skip its work; the operation is not queued. While
            // unbound, each call asks bindService again with the same connection, and the state
            // replay happens in onServiceConnected once a bind completes.
            if (mTeewonIMService != null) {
                return true;
            }
            // BIND_AUTO_CREATE creates the service if it is not running. A true result from
            // bindService only means the bind was started; the proxy arrives later in
            // onServiceConnected, so false is still returned below.
            Intent intent = new Intent(gContext, TeewonIMService.class);
            if (!gContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                Log.e(TAG, "Bind service failure");
            } else {
                Log.e(TAG, "Chat service not binded");
            }
        } else {
            Log.e(TAG, "Chat manager not initialized");
        }
        return false;
    }


    /**
     * Holder idiom: the JVM creates sInstance when SingletonHolder is first used, and class
     * initialization is thread-safe. getInstance therefore returns one shared instance without
     * locking.
     */
    private static class SingletonHolder {
        static TeewonIMClient sInstance = new TeewonIMClient();
    }

    public static TeewonIMClient getInstance() {
        return SingletonHolder.sInstance;
    }


    /**
     * Must be called before the instance methods are used, because the handlers, the handler map
     * and gContext are created there. Calling it again replaces them and starts another worker
     * thread.
     */
    public static void init(Context context, String appKey) {
        SingletonHolder.sInstance.initSDK(context, appKey);
    }

    /**
     * new Handler() takes the calling thread's Looper, so init has to run on a thread that has
     * one, normally the main thread. Every UI callback and every Callback result is posted through
     * this handler.
     */
    private void initSDK(Context context, String appKey) {
        gContext = context;
        TeewonContext.init(context, appKey);
        String currentProcessName = SystemUtils.getCurrentProcessName(context);
        String packageName = context.getPackageName();
        mainHandler = new Handler();

        // A single background thread runs all posted service calls one after another, in posting
        // order.
        HandlerThread workHandlerThread = new HandlerThread("workHandler");
        workHandlerThread.start();
        mWorkHandler = new Handler(workHandlerThread.getLooper());

        // The built-in types are registered here, so their names are in mRegCache before the first
        // bind replays them. registerMessageType handles its own reflection errors; this catch
        // drops anything else that escapes.
        messageHandlerMap = new HashMap<>();
        try {
            registerMessageType(TextMessage.class);
            registerMessageType(VoiceMessage.class);
            registerMessageType(ImageMessage.class);
            registerMessageType(LocationMessage.class);
            registerMessageType(SightMessage.class);
            registerMessageType(FileMessage.class);
            registerMessageType(ReadReceiptMessage.class);
            registerMessageType(RecallNotificationMessage.class);
            registerMessageType(RecallCommandMessage.class);
            registerMessageType(DestructionCmdMessage.class);
        } catch (Exception e) {
        }

        // Lifecycle tracking is installed only in the app's main process, where the process name
        // equals the package name. It also requires the context to be the Application, because
        // registerActivityLifecycleCallbacks is an Application method.
        if (packageName != null && packageName.equals(currentProcessName) && (context instanceof Application)) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The app counts as foreground as soon as an activity resumes while none is
                    // tracked. Example: A resumes (top was null, so setForeground(1) is sent and
                    // top becomes A), then B resumes (top becomes B). A stopping is ignored, and
                    // only B stopping sends setForeground(0).
                    if (topForegroundActivity == null) {
                        Log.i(TAG, "in Background");
                        try {
                            if (mTeewonIMService != null) {
                                mTeewonIMService.setForeground(1);
                            }
                        } catch (RemoteException e) {
                            Log.e(TAG, e.getStackTrace().toString());
                        }
                    }
                    topForegroundActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Only the tracked top activity stopping means the app left the foreground. An
                    // older activity stopping behind a newer one changes nothing.
                    if (topForegroundActivity == activity) {
                        Log.i(TAG, "in Background");
                        try {
                            if (mTeewonIMService != null) {
                                mTeewonIMService.setForeground(0);
                            }
                        } catch (RemoteException e) {
                            Log.e(TAG, e.getStackTrace().toString());
                        }
                        topForegroundActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    Log.i(TAG, "saveInstance");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
        // Starts the first bind. onServiceConnected finishes the setup asynchronously, so calls
        // made right after init may still find the service unbound.
        checkRemoteService();
    }

    /**
     * Records the class name for the service. If the class carries a MessageTag, it also builds
     * the class's MessageHandler through a public (Context) constructor and keys it by
     * tag.type().getName(). Registering the same class twice keeps one cache entry and replaces
     * the handler with a new instance.
     */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        if (messageContentClass == null) {
            throw new IllegalArgumentException("MessageContent is null\uff01");
        }
        // The service receives the name only through the replay loop in onServiceConnected; this
        // method does not send it to an already bound service.
        synchronized (SingletonHolder.sInstance.mRegCache) {
            if (!SingletonHolder.sInstance.mRegCache.contains(messageContentClass.getName())) {
                SingletonHolder.sInstance.mRegCache.add(messageContentClass.getName());
            }
        }
        try {
            MessageTag tag = messageContentClass.getAnnotation(MessageTag.class);
            if (tag != null) {
                String type = tag.type().getName();
                // getConstructor finds only a public constructor whose single parameter is
                // Context. A handler class without one throws here and gets no map entry, while
                // its name stays in the cache.
                Constructor<? extends MessageHandler> constructor = tag.messageHandler().getConstructor(Context.class);
                MessageHandler messageHandler = constructor.newInstance(gContext);
                SingletonHolder.sInstance.messageHandlerMap.put(type, messageHandler);
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }


    /**
     * The token is held in memory only. connect saves it to SharedPreferences after the service
     * connect call returns.
     */
    private void setToken(String token) {
        this.mToken = token;
    }

    /**
     * Clears both the in-memory token used for automatic connect and the stored one.
     */
    private void clearToken() {
        this.mToken = null;
        SharedPreferencesConfig.getInstance().clearToken();
    }

    /**
     * The wish is recorded first, so the next bind applies it even when the service is unbound
     * now.
     */
    private void startLog() {
        startLog = true;
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.startLog();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void stopLog() {
        startLog = false;
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.stopLog();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on a binder thread. The enum is updated at once, so getCurrentConnectionStatus can
     * already return the new state before the posted UI listeners run.
     */
    private void onConnectionStatusChange(final int status) {
        mConnectionStatus = ConnectionStatus.setValue(status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUIOnConnectionStatusChangeListener listener : onConnectionStatusChangeListeners) {
                    listener.onConnectionStatusChange(status);
                }
            }
        });
    }

    /**
     * Receives batches from the service on a binder thread. The same list instance and the hasMore
     * flag are handed unchanged to every listener on the main thread.
     */
    private void onReceiveMessage(List<Message> messages, boolean hasMore) {
        for (Message msg : messages) {
            if (msg.getContent() instanceof ReadReceiptMessage) {
                System.out.println(msg.getReadReceiptInfo());
            }
        }
        mainHandler.post(() -> {
            for (IUIOnReceiveMessageListener listener : onReceiveMessageListeners) {
                listener.onReceiveMessage(messages, hasMore);
            }
        });
    }

    /**
     * Resolves the recalled uid through getMessageByUid on the binder thread. The recall is
     * dropped when the message is not found or the service is unbound. Otherwise the message
     * becomes the conversation's last message before the listeners receive it on the main thread.
     */
    private void onRecallMessage(long messageUId) {
        Message msg = getMessageByUid(messageUId);
        if (msg == null) {
            return;
        }
        Conversation conversation = getConversation(msg.getConversationInfo());
        conversation.setLastMessage(msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IUIOnRecallMessageListener listener : recallMessageListeners) {
                    listener.onRecallMessage(msg);
                }
            }
        });
    }


    /**
     * Hides self-destructing messages whose timer ran out and asks for their deletion. A message
     * expires when it is destructible, has been read (readTime > 0), and the whole seconds since
     * reading reach getDestructTime. Example: read 30,500 ms ago with destruct time 30 gives 30 >=
     * 30, so it is removed; read 29,900 ms ago gives 29, so it stays. Unread messages always stay,
     * and a null list returns null.
     */
    private List<Message> filterDestructionMessage(ConversationInfo.ConversationType conversationType, String targetId, List<Message> list) {
        if (null == list) {
            return null;
        }
        List<Message> realList = new ArrayList<>();
        List<Message> destructionMessages = new ArrayList<>();
        for (Message m : list) {
            if (m.getContent() != null && m.getContent().isDestruct() && m.getReadTime() > 0) {
                if (((System.currentTimeMillis() - m.getReadTime()) / 1000) >= m.getContent().getDestructTime()) {
                    destructionMessages.add(m);
                    continue;
                }
            }
            realList.add(m);
        }
        // The expired messages go to deleteRemoteMessages with a callback that ignores the
        // outcome, so the returned list does not depend on the deletion result.
        if (destructionMessages.size() > 0) {
            Message[] messages = new Message[destructionMessages.size()];
            destructionMessages.toArray(messages);
            deleteRemoteMessages(conversationType, targetId, messages, new OperationCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(ResultCode resultCode) {

                }
            });
        }
        return realList;
    }

    /**
     * Stores user and token in TeewonContext before validating them. On a bound service it then
     * refreshes the server and upload addresses, so a changed configuration applies to this
     * connect. If the service is unbound, nothing is sent here; onServiceConnected connects with
     * the stored user id and mToken once the bind completes.
     */
    public void connect(final String userId, final String token, ConnectCallback callback) {
        TeewonContext.getInstance().setUserAndToken(userId, token);
        try {
            if (mTeewonIMService != null) {
                URI httpURI = new URI(TeewonContext.getInstance().getHttpUri());
                // Same port rule as in onServiceConnected: a port of -1 from getPort falls back to
                // 8078.
                int httpPort = httpURI.getPort() > 0 ? httpURI.getPort() : 8078;
                System.out.println("zgz1:" + TeewonContext.getInstance().getImServer());
                System.out.println("zgz1:" + TeewonContext.getInstance().getImPort());
                System.out.println("zgz1:" + httpPort);
                URI imsdkUrl = new URI(TeewonContext.UPLOAD_IMAGE_URL_PREFIX);
                mTeewonIMService.setFileUploadServerInfo(imsdkUrl.getHost(), imsdkUrl.getRawPath(),imsdkUrl.getPort(), TeewonContext.fsBranchCode);
                mTeewonIMService.setServerAddress(TeewonContext.getInstance().getImServer(), TeewonContext.getInstance().getImPort(), httpPort);
            }
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
        // The callback is set before validation, so even a rejected call replaces the previous
        // callback.
        mConnectCallback = callback;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("userId and token must be empty!");
        }
        setToken(token);
        if (mTeewonIMService != null) {
            // The connect call runs on the worker thread. The credentials are saved only if it
            // returns without a RemoteException. The outcome arrives later through the status
            // listener and mConnectCallback.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mTeewonIMService.connect(userId, token);
                        SharedPreferencesConfig.getInstance().putUserIdAndToken(userId, token);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public static class RealTimeLocationListener {
    }

    public void addOnConnectionStatusChangeListeners(IUIOnConnectionStatusChangeListener listener) {
        onConnectionStatusChangeListeners.add(listener);
    }

    public void addOnReceiveMessageListener(IUIOnReceiveMessageListener listener) {
        onReceiveMessageListeners.add(listener);
    }

    public void addOnRecallMessageListener(IUIOnRecallMessageListener iUIOnRecallMessageListener) {
        recallMessageListeners.add(iUIOnRecallMessageListener);
    }

    public void addRealTimeLocationListener(ConversationInfo.ConversationType conversationType, String targetId, RealTimeLocationListener locationListener) {

    }

    public void cancelSendMediaMessage(Message message, OperationCallback callback) {

    }

    /**
     * Runs on the worker thread and clears only channel 0. An exception from the service call is
     * reported as IPC_DISCONNECT.
     */
    public void clearMessagesUnreadStatus(final ConversationInfo.ConversationType conversationType, final String targetId, final ResultCallback<Boolean> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    try {
                        mTeewonIMService.clearUnreadStatus(conversationType.getValue(), targetId, 0);
                        callback.onCallback(true);
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Create a message self-destructing task
     */
    public void createMessageDestructionTask(Message message, DestructionTaskManager.OnOverTimeChangeListener onOverTimeChangeListener, String messageFlag) {
        // The remaining seconds are the destruct time minus the whole seconds since reading,
        // measured on a clock shifted by getServerDeltaTime. Example: destruct time 30 and a
        // corrected now 12,800 ms after readTime give 30 - 12 = 18 seconds. For messages already
        // past their limit the value is zero or negative, and it is passed to createTask as is.
        long readTime = message.getReadTime();
        MessageContent content = message.getContent();
        // getServerDeltaTime is a synchronous binder call that returns 0 when unbound, which
        // leaves the local clock uncorrected.
        long systemTime = System.currentTimeMillis() - getServerDeltaTime();
        long time = content.getDestructTime() - ((systemTime - readTime) / 1000);
        DestructionTaskManager.getInstance().createTask(message, onOverTimeChangeListener, time, messageFlag);
    }

    /**
     * Delete a message
     */
    public boolean deleteMessage(long messageUid, ResultCallback<Boolean> callback) {
        // The return value tells whether the service was reached, not whether the message was
        // deleted; that answer goes to callback.onCallback. When unbound, it returns false without
        // calling the callback.
        if (!checkRemoteService()) {
            return false;
        }
        try {
            boolean deleted = mTeewonIMService.deleteMessage(messageUid);
            if (callback != null) {
                callback.onCallback(deleted);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(ResultCode.IPC_DISCONNECT);
            }
        }
        return false;
    }

    /**
     * Check the parameters for deleting remote messages, reporting PARAMETER_ERROR when they are invalid
     *
     * @param conversationType 单聊、群聊、系统消息
     * @param targetId
     * @param messages         消息列表
     */
    public void deleteRemoteMessages(ConversationInfo.ConversationType conversationType, String targetId, Message[] messages, final Callback callback) {
        // Errors are reported by calling callback.onError directly on the calling thread, not
        // through onFail, so they do not pass through mainHandler. Accepted input is a non-null
        // target, a non-null type other than GROUP, and 1 to 100 messages.
        if (targetId == null || conversationType == null || conversationType.equals(ConversationInfo.ConversationType.GROUP)) {
            Log.e(TAG, "the parameter of targetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }

        if (messages == null || messages.length == 0 || messages.length > 100) {
            Log.e(TAG, "the messages size is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
    }

    /**
     * Goes straight to the HTTP download service from BusinessServiceFactory and does not use the
     * bound IM service.
     */
    public void downloadMediaMessage(Message message, IDownloadMediaMessageCallback callback) {
        BusinessServiceFactory.getInstance().getHttpDownloadService().downloadMedia(message, callback);
    }


    public void getConversationNotificationStatus(ConversationInfo.ConversationType conversationType, String targetId, ResultCallback<Conversation.ConversationNotificationStatus> callback) {

    }

    /**
     * Synchronous binder call on the caller's thread. When unbound, it only starts a bind and the
     * group info is not stored. The insert and update methods below follow the same pattern.
     */
    public void insertGroupInfo(GroupInfo groupInfo) {
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.insertGroupInfo(groupInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current local time as the sent time for the full overload.
     */
    public void insertMessage(ConversationInfo.ConversationType conversationType, String targetId, String senderId, MessageContent content, ResultCallback<Message> resultCallback) {
        insertMessage(conversationType, targetId, senderId, content, System.currentTimeMillis(), resultCallback);
    }

    public void insertOrReplaceUserInfo(final UserInfo userInfo) {
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.insertOrReplaceUserInfo(userInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void insertOrReplacGroupMember(final GroupMember member) {
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.insertOrReplaceGroupMember(member);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateGroupInfo(final String groupId, final int infoType, final String info) {
        if (!checkRemoteService()) {
            return;
        }
        try {
            mTeewonIMService.updateGroupInfo(groupId, infoType, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameter errors call onError synchronously on the caller's thread, so the callback must be
     * non-null in that case; the later checks accept a null callback. The worker asks the service
     * for up to count messages anchored at messageUId, restricted to messageContentType's value,
     * and then drops expired self-destructing ones.
     */
    public void getHistoryMessages(final ConversationInfo.ConversationType conversationType, final String targetId, MessageContentType messageContentType, final Long messageUId, final int count,
                                   final ResultCallback<List<Message>> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("the parameter of targetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    ConversationInfo info = new ConversationInfo(conversationType, targetId);
                    try {
                        List<Message> list = mTeewonIMService.getMessages(info, messageUId, true, count, "", messageContentType.getValue());
                        if (callback != null) {
                            // Filtering runs on the worker thread, and the deletion request it
                            // makes for expired messages is issued from there as well.
                            callback.onCallback(filterDestructionMessage(conversationType, targetId, list));
                        }
                    } catch (Exception e) {
                        logger.e("getHistoryMessages", e);
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as the content-type overload, but anchored at oldestMessageSeq and passing -1
     * where that overload passes a content type value.
     */
    public void getHistoryMessages(final ConversationInfo.ConversationType conversationType, final String targetId, Long oldestMessageSeq, final int count,
                                   final ResultCallback<List<Message>> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("the parameter of targetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    ConversationInfo info = new ConversationInfo(conversationType, targetId);
                    try {
                        List<Message> list = mTeewonIMService.getMessages(info, oldestMessageSeq, true, count, "", -1);
                        if (callback != null) {
                            callback.onCallback(filterDestructionMessage(conversationType, targetId, list));
                        }
                    } catch (Exception e) {
                        logger.e("getHistoryMessages", e);
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow again, anchored at a message time through getMessagesByTime.
     */
    public void getHistoryMessagesByTime(final ConversationInfo.ConversationType conversationType, final String targetId, Long msgTime, final int count,
                                         final ResultCallback<List<Message>> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("the parameter of targetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    ConversationInfo info = new ConversationInfo(conversationType, targetId);
                    try {
                        List<Message> list = mTeewonIMService.getMessagesByTime(info, msgTime, true, count, "", -1);
                        if (callback != null) {
                            callback.onCallback(filterDestructionMessage(conversationType, targetId, list));
                        }
                    } catch (Exception e) {
                        logger.e("getHistoryMessages", e);
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronous lookup on channel 0. It returns null both when unbound (after starting a bind)
     * and on a RemoteException.
     */
    @Nullable
    public Conversation getConversation(ConversationInfo conversationInfo) {
        if (!checkRemoteService()) {
            Log.e(TAG, "Remote service not available");
            return null;
        }
        try {
            return mTeewonIMService.getConversation(conversationInfo.getType().getValue(), conversationInfo.getTarget(), 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {

    }

    /**
     * Asynchronous form of the lookup above. The conversation, or IPC_DISCONNECT, is delivered
     * from the worker thread through the callback.
     */
    public void getConversation(final ConversationInfo.ConversationType conversationType,
                                final String targetId,
                                final ResultCallback<Conversation> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("getConversation. the parameter of targetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    try {
                        Conversation conversation = mTeewonIMService.getConversation(conversationType.getValue(), targetId, 0);
                        if (callback != null) {
                            callback.onCallback(conversation);
                        }
                    } catch (Exception e) {
                        logger.e("getConversation", e);
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * The conversation types are converted to their int values. Calling with no types gives an
     * empty array, while an explicit null array passes null to the service. Only channel 0 is
     * queried.
     */
    public void getConversationList(final ResultCallback<List<Conversation>> callback,
                                    final ConversationInfo.ConversationType... conversationTypes) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                int[] types = null;
                if (conversationTypes != null) {
                    types = new int[conversationTypes.length];
                    int index = 0;
                    for (ConversationInfo.ConversationType tp : conversationTypes) {
                        types[index++] = tp.getValue();
                    }
                }
                try {
                    int[] channels = new int[1];
                    channels[0] = 0;
                    // mTeewonIMService is not checked here. When unbound, the resulting
                    // NullPointerException is reported like a binder failure.
                    List<Conversation> list = mTeewonIMService.getConversationList(types, channels);
                    callback.onCallback(list);
                } catch (RemoteException | NullPointerException e) {
                    callback.onFail(ResultCode.IPC_DISCONNECT);
                }
            }
        });
    }

    /**
     * Reflects the last status code from the service, converted with ConnectionStatus.setValue.
     */
    public ConnectionStatus getCurrentConnectionStatus() {
        return mConnectionStatus;
    }

    /**
     * There are three outcomes: a NullGroupInfo placeholder when unbound, null on a
     * RemoteException, and otherwise the service's answer.
     */
    @Nullable
    public GroupInfo getGroupInfo(String groupId) {
        if (!checkRemoteService()) {
            return new NullGroupInfo(groupId);
        }
        try {
            return mTeewonIMService.getGroupInfo(groupId,false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mirrors getGroupInfo: a NullGroupMember placeholder when unbound, null on a RemoteException,
     * and otherwise the service's member.
     */
    public GroupMember getGroupMember(String groupId, String userId) {
        if (!checkRemoteService()) {
            return new NullGroupMember(groupId,userId);
        }
        try {
            return mTeewonIMService.getGroupMember(groupId,userId,false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Message> getHistoryMessages(ConversationInfo.ConversationType conversationType, String targetId, Long oldestMessageSeq, int count) {

        return null;
    }

    public void getHistoryMessages(final ConversationInfo.ConversationType conversationType, final String targetId, long index, final int count, final int order,

                                   final ResultCallback<List<Message>> callback) {

    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Message getMessage(long mesasgeUid, ResultCallback<Message> callback) {
        if (!checkRemoteService()) {
            return null;
        }
        try {
            return mTeewonIMService.getMessage(mesasgeUid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks a message up by the id that sendMessage receives in onPrepared. getMessageByUid below
     * takes the uid that onSuccess receives instead.
     */
    public Message getMessage(long messageId) {
        if (!checkRemoteService()) {
            return null;
        }
        try {
            return mTeewonIMService.getMessage(messageId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous uid lookup, also used by onRecallMessage and by sendMessage's onSuccess. It
     * returns null when unbound or on a RemoteException.
     */
    public Message getMessageByUid(long mesasgeUid) {
        if (!checkRemoteService()) {
            return null;
        }
        try {
            return mTeewonIMService.getMessageByUid(mesasgeUid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is the class name of the MessageTag type, as stored by registerMessageType; an
     * unregistered type gives null.
     */
    public MessageHandler getMessageHandler(String type) {
        return messageHandlerMap.get(type);
    }

    /**
     * Runs on the worker thread. Success and failure both come back asynchronously through the
     * IGetReadMessageCallback stub.
     */
    public void getMessageReadDetail(MsgReadDetailRequest req, ResultCallback<List<ReadMessage>> callback) {
        mWorkHandler.post(() -> {
            // The proxy is read once into a local, so the null check and the call use the same
            // reference even if onServiceDisconnected clears the field in between.
            ITeewonIMService service = mTeewonIMService;
            if (service == null) {
                if (callback != null) {
                    callback.onFail(ResultCode.IPC_DISCONNECT);
                }
            } else {
                try {
                    // The stub methods run on a binder thread and forward straight to the
                    // callback, with the service's failure code passed through unchanged.
                    service.getReadMessages(req.getRelationId(), req.getMsgId(), new IGetReadMessageCallback.Stub() {
                        @Override
                        public void onSuccess(List<ReadMessage> list) throws RemoteException {
                            if (callback != null) {
                                callback.onCallback(list);
                            }
                        }

                        @Override
                        public void onFailure(int code) throws RemoteException {
                            if (callback != null) {
                                callback.onFail(code);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                }
            }
        });
    }

    public long getMaxSeqByConversation(ConversationInfo.ConversationType conversationType, String targetId) {
        return 0;
    }

    /**
     * Unlike the local history calls, success calls callback.onSuccess directly from the binder
     * thread, and every path uses the callback without a null check.
     */
    public void getRemoteHistoryMessages(final ConversationInfo.ConversationType conversationType, final Long oldestSeq, final String targetId, final int channelIndex, final long oldestMessageSeqNo, final int count,
                                         final ResultCallback<List<Message>> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService != null) {
                    try {
                        ConversationInfo info = new ConversationInfo(conversationType, targetId);
                        // Paging is by oldestSeq. channelIndex and oldestMessageSeqNo are not
                        // passed on.
                        mTeewonIMService.getRemoteMessages(info, oldestSeq, count, new IGetRemoteMessageCallback.Stub() {
                            @Override
                            public void onSuccess(List<Message> list) throws RemoteException {
                                callback.onSuccess(list);
                            }

                            @Override
                            public void onFailure(int code) throws RemoteException {
                                callback.onFail(code);
                            }
                        });
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    callback.onFail(ResultCode.IPC_DISCONNECT);
                }
            }
        });
    }

    public RealTimeLocationConstant.RealTimeLocationStatus getRealTimeLocationCurrentState(ConversationInfo.ConversationType conversationType, String targetId) {

        return null;
    }

    public List<String> getRealTimeLocationParticipants(ConversationInfo.ConversationType conversationType, String targetId) {

        return null;
    }

    /**
     * Offset between the local and the server clock as the service reports it, or 0 when unbound
     * or on failure. createMessageDestructionTask subtracts it from System.currentTimeMillis().
     */
    public long getServerDeltaTime() {
        if (!checkRemoteService()) {
            return 0;
        }
        try {
            return mTeewonIMService.getServerDeltaTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void getTheFirstUnreadMessage(final ConversationInfo.ConversationType conversationType, final String targetId, final ResultCallback<Message> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("TargetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    try {
                        if (callback != null) {
                            callback.onCallback(null);
                        }
                    } catch (Exception e) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                }
            }
        });
    }

    public Activity getTopForegroundActivity() {
        return topForegroundActivity;
    }

    /**
     * Counts one conversation on channel 0. With a null callback the service is not called at all.
     * The proxy is not null-checked, so when unbound the resulting exception is reported as
     * IPC_DISCONNECT.
     */
    public void getUnreadCount(final ConversationInfo.ConversationType conversationType, final String targetId, final ResultCallback<Integer> callback) {
        if (targetId == null || conversationType == null) {
            logger.e("TargetId or ConversationType is error!");
            callback.onError(ResultCode.PARAMETER_ERROR);
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        UnreadCount unreadCount = mTeewonIMService.getUnreadCount(conversationType.getValue(), targetId, 0);
                        callback.onCallback(unreadCount.getUnread());
                    }
                } catch (Exception e) {
                    callback.onFail(ResultCode.IPC_DISCONNECT);
                }
            }
        });
    }

    /**
     * A null callback or a null type array is rejected up front. The types become an int array,
     * and one UnreadCount for channel 0 comes back from getUnreadCountEx.
     */
    public void getUnreadCount(final ConversationInfo.ConversationType[] conversationType, final ResultCallback<Integer> callback) {
        if (callback == null || conversationType == null) {
            logger.e("TargetId or ConversationType is error!");
            if (callback != null) {
                callback.onError(ResultCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                int[] types = new int[conversationType.length];
                for (int i = 0; i < conversationType.length; i++)
                    types[i] = conversationType[i].getValue();
                try {
                    int[] channels = new int[1];
                    channels[0] = 0;
                    UnreadCount unreadCount = mTeewonIMService.getUnreadCountEx(types, channels);
                    callback.onCallback(unreadCount.getUnread());
                } catch (Exception e) {
                    callback.onFail(ResultCode.IPC_DISCONNECT);
                }
            }
        });
    }

    public void getUnreadCount(final ResultCallback<Integer> callback, final ConversationInfo.ConversationType... conversationType) {

    }

    public void getUnreadMentionedMessages(ConversationInfo.ConversationType conversationType, String targetId, ResultCallback<List<Message>> callback) {

    }

    /**
     * The user id comes from TeewonContext, where connect stores it before any validation.
     */
    public String getUserId() {
        return TeewonContext.getInstance().getCurrentUserId();
    }

    /**
     * Never returns null for a non-empty id: being unbound, a RemoteException and a missing record
     * each give a NullUserInfo placeholder. An empty or null id returns null.
     */
    public UserInfo getUserInfo(String userId, String inGroupId, boolean refresh) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (!checkRemoteService()) {
            return new NullUserInfo(userId);
        }
        try {
            UserInfo userInfo = mTeewonIMService.getUserInfo(userId, inGroupId, refresh);
            if (userInfo == null) {
                // 获取不到，返回虚拟用户
                userInfo = new NullUserInfo(userId);
            }
            return userInfo;
        } catch (RemoteException e) {
            e.printStackTrace();
            return new NullUserInfo(userId);
        }
    }

    /**
     * When bound, asks the service to disconnect with a synchronous call on the caller's thread.
     */
    public void logout() {
        if (!checkRemoteService()) {
            // The bind just started would otherwise reconnect with the kept token.
            mToken = null;
            return;
        }
        try {
            mTeewonIMService.disconnect(true);
        } catch (RemoteException e) {
            logger.e(e.getMessage());
        }
    }

    public void insertMessage(final ConversationInfo.ConversationType conversationType, final String targetId, final String senderUserId, final MessageContent content, final long sentTime, final ResultCallback<Message> resultCallback) {

    }

    /**
     * Same return contract as deleteMessage: true means the service answered, and the deletion
     * result goes to the callback.
     */
    public boolean realDeleteMessage(long miniMsgServerId, ResultCallback<Boolean> callback) {
        if (!checkRemoteService()) {
            return false;
        }
        try {
            boolean deleted = mTeewonIMService.realDeleteMessage(miniMsgServerId);
            if (callback != null) {
                callback.onCallback(deleted);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(ResultCode.IPC_DISCONNECT);
            }
        }
        return false;
    }

    public void insertOrUpdateMessage(final Message message) {

    }

    /**
     * 撤回消息
     *
     * @param msg      要撤回的消息
     * @param callback 消息撤回的回调
     */
    public void recallMessage(Message msg, String pushContent, ResultCallback<Message> callback) {
        // The recall is sent from the caller's thread with the uid, target, type value and server
        // time. On success the caller's Message object is changed in place: its content becomes a
        // RecallCommandMessage from the current user, marked fromSelf. That same object is then
        // passed to callback.onSuccess on a binder thread.
        try {
            mTeewonIMService.recall(msg.getMessageUid(), msg.getConversationInfo().getTarget(),
                    msg.getConversationInfo().getType().getValue(), msg.getServerTime(), new IGeneralCallback.Stub() {
                        @Override
                        public void onSuccess() throws RemoteException {
                            msg.setContent(new RecallCommandMessage(TeewonContext.getInstance().getCurrentUserId(), msg.getMessageUid()));
                            ((RecallCommandMessage) msg.getContent()).setFromSelf(true);
                            callback.onSuccess(msg);
                        }

                        @Override
                        public void onFailure(int code) throws RemoteException {
                            callback.onFail(code);
                        }
                    });
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onFail(ResultCode.IPC_DISCONNECT);
        }
    }

    public boolean deleteMessage(Long[] messageId, ResultCallback<Boolean> callback) {
        if (!checkRemoteService()) {
            return false;
        }
        try {
            // Every id in the array is deleted; the result is true only if all deletes succeed.
            boolean allDeleted = true;
            // &= does not short-circuit. With ids {5, 6, 7} where 6 fails, 7 is still deleted and
            // the callback receives false.
            for (Long id : messageId) {
                allDeleted &= mTeewonIMService.deleteMessage(id);
            }
            if (callback != null) {
                callback.onCallback(allDeleted);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(ResultCode.IPC_DISCONNECT);
            }
        }
        return false;
    }

    public boolean realDeleteMessage(Long[] messageId, ResultCallback<Boolean> callback) {
        if (!checkRemoteService()) {
            return false;
        }
        try {
            // As in deleteMessage(Long[]), every id is passed to the service.
            boolean allDeleted = true;
            for (Long id : messageId) {
                allDeleted &= mTeewonIMService.realDeleteMessage(id);
            }
            if (callback != null) {
                callback.onCallback(allDeleted);
            }
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(ResultCode.IPC_DISCONNECT);
            }
        }
        return false;
    }

    /**
     * Runs synchronously on channel 0 without a bound check. Any exception, including one from a
     * null proxy, becomes onError(UNKNOWN), called directly on the caller's thread.
     */
    public void removeConversation(ConversationInfo.ConversationType conversationType, String targetId, ResultCallback<Boolean> callback) {
        try {
            mTeewonIMService.removeConversation(conversationType.getValue(), targetId, 0, true);
            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ResultCode.UNKNOWN);
            }
        }
    }

    public RealTimeLocationType joinRealTimeLocation(ConversationInfo.ConversationType conversationType, String targetId) {

        return null;
    }

    public void quitRealTimeLocation(ConversationInfo.ConversationType conversationType, String targetId) {

    }

    public void removeRealTimeLocationObserver(ConversationInfo.ConversationType conversationType, String targetId) {

    }

    /**
     * Stores the draft for channel 0, using the same synchronous, unchecked error pattern as
     * removeConversation.
     */
    public void saveTextMessageDraft(final ConversationInfo.ConversationType conversationType, final String targetId, final String draft, final ResultCallback<Boolean> callback) {
        try {
            mTeewonIMService.setConversationDraft(conversationType.getValue(), targetId, 0, draft);
            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ResultCode.UNKNOWN);
            }
        }
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendMediaMessageCallback callback) {

    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, SendMediaMessageCallback callback) {

    }

    /**
     * Sending has two callback stages on channel 0. onPrepared gives a message id, which is
     * resolved with getMessage and passed to onAttached on the main thread. onSuccess gives the
     * server uid, which is resolved with getMessageByUid and passed to onCallback. Both lookups
     * are further synchronous binder calls made on the binder thread.
     */
    public void sendMessage(final Message message, final String pushContent, final String pushData, final SendMessageCallback callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeewonIMService == null) {
                    if (callback != null) {
                        callback.onFail(ResultCode.IPC_DISCONNECT);
                    }
                } else {
                    try {
                        int channel = 0;
                        mTeewonIMService.send(message, new ISendMessageCallback.Stub() {
                            @Override
                            public void onPrepared(long messageId, long savedTime) throws RemoteException {
                                Message msg = mTeewonIMService.getMessage(messageId);
                                callback.onAttachedCallback(msg);
                            }

                            @Override
                            public void onSuccess(long messageUid, long time) throws RemoteException {
                                Message msg = mTeewonIMService.getMessageByUid(messageUid);
                                callback.onCallback(msg);
                            }

                            @Override
                            public void onFailure(int errorCode) throws RemoteException {
                                // Every service error code is reported as UNKNOWN, so the original
                                // code does not reach the caller.
                                callback.onFail(ResultCode.UNKNOWN);
                            }

                            @Override
                            public void onMediaUploaded(String remoteUrl) throws RemoteException {

                            }

                            @Override
                            public void onProgress(long uploaded, long total) throws RemoteException {

                            }
                        }, channel);
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFail(ResultCode.IPC_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送已阅读消息
     *
     * @param conversationType 会话类型
     * @param targetId         会话 id
     * @param messageList      已阅读消息列表
     */
    public void sendReadReceiptResponse(ConversationInfo.ConversationType conversationType, String targetId, List<Message> messageList) {
        // Receipts go out only for the conversation types that TeewonContext enables, and a null
        // or empty list sends nothing. The worker thread reads the same list object later, when
        // the posted task runs.
        if (TeewonContext.getInstance().isReadReceiptConversationType(conversationType) && messageList != null) {
            if (messageList.size() == 0) {
                return;
            }
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTeewonIMService != null) {
                        try {
                            // 回执协议
                            mTeewonIMService.sendReadMessage(conversationType.getValue(), targetId, messageList);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void sendReadReceiptMessage(ConversationInfo.ConversationType type, String targetId, long timestamp, final ISendMessageCallback callback) {

    }

    public void sendReadReceiptResponse(ConversationInfo.ConversationType type, String targetId, List<Message> messageList, OperationCallback callback) {

    }

    public void sendTypingStatus(ConversationInfo.ConversationType conversationType, String targetId, String contentType) {
    }

    /**
     * Uses true for isSyncRemote.
     */
    public void setConversationToTop(ConversationInfo.ConversationType conversationType, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        setConversationToTop(conversationType, targetId, isTop, true, callback);
    }

    /**
     * Synchronous call on channel 0, with errors reported through onError(UNKNOWN) on the caller's
     * thread.
     */
    public void setConversationToTop(ConversationInfo.ConversationType conversationType, String targetId, boolean isTop, boolean isSyncRemote, ResultCallback<Boolean> callback) {
        try {
            mTeewonIMService.setConversationTop(conversationType.getValue(), targetId, 0, isTop);
            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ResultCode.UNKNOWN);
            }
        }

    }

    public void setMessageReadTime(Long messageId, long readTime, OperationCallback callback) {

    }

    /**
     * Sends the status's flag through setMessageReadStatusById, with the same synchronous,
     * unchecked pattern as removeConversation.
     */
    public void setMessageReceivedStatus(Long messageId, ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        try {
            mTeewonIMService.setMessageReadStatusById(messageId, receivedStatus.getFlag());
            if (callback != null) {
                callback.onSuccess(true);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ResultCode.UNKNOWN);
            }
        }
    }

    public void setMessageSentStatus(Long messageId, SentStatus sentStatus, ResultCallback<Boolean> callback) {

    }

    public void startRealTimeLocation(ConversationInfo.ConversationType conversationType, String targetId) {

    }

    public void updateRealTimeLocationStatus(ConversationInfo.ConversationType conversationType, String targetId, double v, double v1, RealTimeLocationType realTimeLocationType) {

    }

    public void syncConversationReadStatus(ConversationInfo.ConversationType conversationType, String targetId, long time, OperationCallback callback) {

    }

    /**
     * Base for operation callbacks. onCallback and onFail hop to mainHandler, so subclasses
     * receive onSuccess and onError on the main thread; this needs init to have created
     * mainHandler.
     */
    public abstract static class Callback {

        public void onCallback() {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess();
                }
            });
        }

        /**
         * The int code is turned into a ResultCode with ResultCode.valueOf before posting.
         */
        public void onFail(int code) {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(ResultCode.valueOf(code));
                }
            });
        }

        public void onFail(ResultCode resultCode) {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(resultCode);
                }
            });
        }

        public abstract void onSuccess();

        public abstract void onError(ResultCode resultCode);
    }

    public abstract static class OperationCallback extends Callback {
    }

    /**
     * Adds the onAttached stage of sendMessage. onFail is final and delegates to ResultCallback,
     * and onError(ResultCode) funnels into onError(Integer, ResultCode), so subclasses implement a
     * single error method.
     */
    public abstract static class SendMessageCallback extends ResultCallback<Message> {
        /**
         * Package-private, so only code in this package, such as sendMessage's onPrepared, can
         * trigger it; onAttached itself then runs on the main thread.
         */
        void onAttachedCallback(final Message message) {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAttached(message);
                }
            });
        }

        public abstract void onAttached(Message message);

        @Override
        public final void onFail(final int code) {
            super.onFail(code);
        }

        /**
         * @param code 错误具体类型
         */
        @Override
        public final void onFail(ResultCode code) {
            super.onFail(code);
        }

        /**
         * @param code 错误具体类型 {@link ResultCode}
         */
        @Override
        public final void onError(ResultCode code) {
            // No message id is known here, so null is passed as the messageId argument.
            onError(null, code);
        }

        /**
         * @param messageId 消息 id
         * @param code      错误具体类型
         */
        public final void onFail(Integer messageId, final int code) {
            // Failures that carry a message id are posted with a 100 ms delay instead of at once.
            TeewonIMClient.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onError(messageId, ResultCode.valueOf(code));
                }
            }, 100);
        }

        /**
         * @param messageId 消息 id
         * @param code      错误具体类型 {@link ResultCode}
         */
        public final void onFail(Integer messageId, final ResultCode code) {
            TeewonIMClient.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onError(messageId, code);
                }
            }, 100);
        }

        public abstract void onError(Integer messageId, ResultCode code);
    }

    /**
     * Adds upload progress and message-based errors, both posted to the main thread.
     * onError(Integer, ResultCode) is a no-op here, so failures routed through onFail(ResultCode)
     * or onFail(Integer, ...) end at it. Errors for the subclass arrive through onFail(Message,
     * ResultCode).
     */
    public abstract static class SendMediaMessageCallback extends SendMessageCallback {
        void onProgressCallback(final Message message, int progress) {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgress(message, progress);
                }
            });
        }

        public abstract void onProgress(final Message message, int progress);

        /**
         * Package-private, for SDK code that holds the failed Message; it posts onError(Message,
         * ResultCode) to the main thread.
         */
        void onFail(final Message message, final ResultCode code) {
            TeewonIMClient.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(message, code);
                }
            });
        }

        public abstract void onError(final Message message, final ResultCode code);

        @Override
        public void onError(Integer messageId, ResultCode code) {
        }

        /**
         * Declared abstract again, so media callback subclasses must handle success with the final
         * Message.
         */
        @Override
        public abstract void onSuccess(Message message);

        public void onSuccess(Integer messageId) {
        }

    }
}
