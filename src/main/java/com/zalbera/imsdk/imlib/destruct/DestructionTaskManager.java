/*
 * Runs a self-destruct countdown for each message and then deletes the expired messages. Public
 * task calls are queued on a single-thread executor, so they take effect in call order, and they
 * edit a map of countdown tasks keyed by message uid. A handler thread ticks every task once per
 * second and reports the time left to that task's listeners. A task that reaches zero is added to
 * a per-conversation batch, which is flushed 500 ms later as one remote delete; if that fails, a
 * local delete by uid is tried instead. Only after a delete succeeds are the task's listeners and
 * the global destruct listener told, and the task removed from the map.
 */
package com.zalbera.imsdk.imlib.destruct;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DestructionTaskManager {
    /**
     * Interval in ms between countdown ticks; each tick takes one from every task's leftTime, so a
     * task's delay counts seconds.
     */
    private static final int TIME_COUNT_DOWN = 1000;
    /**
     * Wait in ms between the first message queued for deletion and the flush, so messages that
     * expire close together share one delete call per conversation.
     */
    private static final int TIME_DELETE_DELAYED = 500;
    /**
     * Joins target and conversation type value into a batch key; String.split treats it as a
     * regex, and since it has no special characters it matches the three quotes literally.
     */
    private static final String SPLIT = "'''";

    /**
     * Bound to the dedicated thread that runs both the countdown runnable and the deletion flush
     * runnable.
     */
    private Handler mHandler;
    /**
     * Serializes the task-editing calls, so, for example, a listener added right after createTask
     * finds the task that call created.
     */
    private ExecutorService mSingleThreadPoolExecutor = Executors.newSingleThreadExecutor();

    /**
     * Live countdown tasks keyed by message uid; this map is also the lock that guards isCounting.
     */
    private final HashMap<Long, CountDownTask> mCountDownTasks = new HashMap<>();
    /**
     * Messages waiting for the next flush, grouped by conversation key; this map is also the lock
     * that guards isWaitingForDelete.
     */
    private final Map<String, List<Message>> mDeleteMessages = new HashMap<>();

    /**
     * True while the tick loop is scheduled, which stops createTask from starting a second loop.
     */
    private boolean isCounting = false;
    /**
     * True from the first queued deletion until the flush runs, so at most one flush is pending at
     * a time.
     */
    private boolean isWaitingForDelete = false;

    private OnMessageDestructListener mDestructListener;

    /**
     * Private, so sInstance is the only instance; the handler thread is started here, before any
     * task exists.
     */
    private DestructionTaskManager(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Reached only from countDown, while the countdown map lock is already held.
     */
    private void deleteRemoteMessage(ConversationInfo.ConversationType type, String target, Message message) {
        synchronized (mDeleteMessages) {
            // 按会话分组，键为 target + SPLIT + 会话类型值
            String key = target + SPLIT + type.getValue();
            // Appends to the conversation's batch or starts a new one; for example, target abc
            // with type value 1 gives the key abc'''1.
            if (mDeleteMessages.containsKey(key)) {
                mDeleteMessages.get(key).add(message);
            } else {
                List<Message> list = new ArrayList<>();
                list.add(message);
                mDeleteMessages.put(key, list);
            }
            // Only the first message of a batch schedules the flush; later messages join that
            // batch until the flush clears the flag.
            if (!isWaitingForDelete) {
                isWaitingForDelete = true;
                mHandler.postDelayed(mDestructingTask, TIME_DELETE_DELAYED);
            }
        }
    }

    /**
     * Built when the class loads, which starts the message-destruct thread.
     */
    private static final DestructionTaskManager sInstance = new DestructionTaskManager("message-destruct");

    public static DestructionTaskManager getInstance() {
        return sInstance;
    }

    /**
     * Queued on the single thread executor, so it runs after any earlier createTask call; does
     * nothing if no task exists for this uid.
     */
    public void addOnOverTimeChangeListener(final String key, final int messageUid, final OnOverTimeChangeListener listener) {
        mSingleThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCountDownTasks) {
                    // The int uid is widened to long so that it matches the map's Long keys; a
                    // boxed Integer would never match.
                    CountDownTask task = mCountDownTasks.get((long) messageUid);
                    if (task != null) {
                        task.addOnOverTimeChangeListener(key, listener);
                    }
                }
            }
        });
    }

    /**
     * Drops every task without telling any listener; on its next tick the loop finds the map empty
     * and stops.
     */
    public void cancelAll() {
        mSingleThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCountDownTasks) {
                    mCountDownTasks.clear();
                }
            }
        });
    }

    /**
     * Removes one task without telling its listeners; the int id is widened to long so that it
     * matches the Long keys.
     */
    public void cancelTask(final int messageId) {
        mSingleThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCountDownTasks) {
                    mCountDownTasks.remove((long) messageId);
                }
            }
        });
    }

    /**
     * Starts a countdown of delay ticks for the message; if one already runs for its uid, only the
     * listener is added under key, and the existing remaining time is kept.
     */
    public void createTask(final Message message, final OnOverTimeChangeListener listener, final long delay, final String key) {
        mSingleThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCountDownTasks) {
                    CountDownTask task = new CountDownTask(message, delay, listener, key);
                    CountDownTask existing = mCountDownTasks.get(message.getMessageUid());
                    if (existing != null) {
                        existing.addOnOverTimeChangeListener(key, listener);
                    } else {
                        mCountDownTasks.put(message.getMessageUid(), task);
                    }
                    // Starts the loop only if it is idle; the first tick is posted with no delay,
                    // so a new task loses its first unit almost at once.
                    if (!isCounting) {
                        isCounting = true;
                        mHandler.post(mCountDownTask);
                    }
                }
            }
        });
    }

    /**
     * Removes every listener registered under key from all tasks, while the countdowns themselves
     * keep running.
     */
    public void removeListeners(final String key) {
        mSingleThreadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mCountDownTasks) {
                    Iterator<CountDownTask> iterator = mCountDownTasks.values().iterator();
                    while (iterator.hasNext()) {
                        CountDownTask task = iterator.next();
                        task.removeListeners(key);
                    }
                }
            }
        });
    }

    /**
     * Set directly rather than through the executor; the delete callbacks read it after each
     * successful deletion.
     */
    public void setOnMessageDestructListener(OnMessageDestructListener destructListener) {
        this.mDestructListener = destructListener;
    }

    /**
     * Holds one message's countdown, which is its remaining ticks plus its listeners grouped by
     * caller key, so one owner can detach all of its listeners at once.
     */
    private class CountDownTask {
        private final Map<String, List<OnOverTimeChangeListener>> mListeners = new HashMap<>();
        private Message message;
        private long leftTime;

        CountDownTask(Message message, long time, OnOverTimeChangeListener listener, String key) {
            this.message = message;
            this.leftTime = time;
            // A mutable list, so that later listeners under the same key can be appended to it.
            mListeners.put(key, new ArrayList<>(Arrays.asList(listener)));
        }

        void addOnOverTimeChangeListener(String key, OnOverTimeChangeListener listener) {
            synchronized (mListeners) {
                List<OnOverTimeChangeListener> listeners = mListeners.get(key);
                if (listeners == null) {
                    mListeners.put(key, new ArrayList<>(Arrays.asList(listener)));
                } else {
                    listeners.add(listener);
                }
            }
        }

        /**
         * Example: with delay 2, leftTime becomes 1 and then 0 over two ticks; both values are
         * reported, and the tick that reaches 0 queues the delete.
         */
        void countDown() {
            this.leftTime -= 1;
            // Past zero the value keeps falling on later ticks, but listeners hear nothing more,
            // and no second delete is queued because only exactly 0 triggers one.
            if (this.leftTime >= 0) {
                synchronized (mListeners) {
                    for (Map.Entry<String, List<OnOverTimeChangeListener>> entry : mListeners.entrySet()) {
                        for (OnOverTimeChangeListener listener : entry.getValue()) {
                            listener.onOverTimeChanged(message.getMessageUid(), leftTime);
                        }
                    }
                }
            }
            if (leftTime == 0) {
                DestructionTaskManager.this.deleteRemoteMessage(message.getConversationInfo().getType(),
                        message.getConversationInfo().getTarget(), message);
            }
        }

        /**
         * Called by the delete callbacks before the task is removed from the map.
         */
        void onMessageDestruct() {
            synchronized (mListeners) {
                for (Map.Entry<String, List<OnOverTimeChangeListener>> entry : mListeners.entrySet()) {
                    for (OnOverTimeChangeListener listener : entry.getValue()) {
                        listener.onMessageDestruct(message.getMessageUid());
                    }
                }
            }
        }

        /**
         * Drops the whole list registered under key; listeners under other keys are kept.
         */
        void removeListeners(String key) {
            mListeners.remove(key);
        }
    }

    /**
     * Ticks every task once, then posts itself again one second later while any task remains; an
     * empty map ends the loop and clears isCounting so that createTask can restart it.
     */
    private Runnable mCountDownTask = new Runnable() {
        @Override
        public void run() {
            synchronized (mCountDownTasks) {
                // Holding the map lock for the whole pass keeps queued edits from changing the map
                // during iteration; countDown may take the delete-batch lock inside it.
                for (CountDownTask task : DestructionTaskManager.this.mCountDownTasks.values()) {
                    task.countDown();
                }
                if (DestructionTaskManager.this.mCountDownTasks.size() == 0) {
                    isCounting = false;
                } else {
                    DestructionTaskManager.this.mHandler.postDelayed(this, TIME_COUNT_DOWN);
                }
            }
        }
    };

    /**
     * Flushes all pending batches as one remote delete per conversation key.
     */
    private Runnable mDestructingTask = new Runnable() {
        @Override
        public void run() {
            synchronized (mDeleteMessages) {
                for (Map.Entry<String, List<Message>> entry : mDeleteMessages.entrySet()) {
                    // Gets back the target and type from the key built in deleteRemoteMessage; for
                    // example, abc'''1 gives abc and type value 1.
                    String[] splitStrings = entry.getKey().split(SPLIT);
                    final String target = splitStrings[0];
                    ConversationInfo.ConversationType type = ConversationInfo.ConversationType.setValue(Integer.valueOf(splitStrings[1]));
                    // Copies the batch into an array that the callbacks capture, because the map's
                    // lists are cleared right after the calls are made.
                    final Message[] deleteMessages = new Message[entry.getValue().size()];
                    entry.getValue().toArray(deleteMessages);
                    TeewonIMClient.getInstance().deleteRemoteMessages(type, target, deleteMessages, new TeewonIMClient.Callback() {
                        @Override
                        public void onSuccess() {
                            // 直接删除成功的情况下，移除集合中的值
                            synchronized (mCountDownTasks) {
                                // For each message, the task is looked up and notified before it
                                // is removed from the map, so its listeners still get
                                // onMessageDestruct.
                                for (Message message : deleteMessages) {
                                    CountDownTask task = mCountDownTasks.get(message.getMessageUid());
                                    if (task != null) {
                                        task.onMessageDestruct();
                                    }
                                    if (mDestructListener != null) {
                                        mDestructListener.onMessageDestruct(message);
                                    }
                                    mCountDownTasks.remove(message.getMessageUid());
                                }
                            }
                        }

                        @Override
                        public void onError(ResultCode code) {
                            // 直接删除失败的情况下，需要使用本地删除的方式
                            Long[] messageIds = new Long[deleteMessages.length];
                            // The local delete works by uid, so the uids are taken from the batch
                            // in the same order.
                            for (int i = 0; i < deleteMessages.length; i++) {
                                messageIds[i] = deleteMessages[i].getMessageUid();
                            }
                            TeewonIMClient.getInstance().deleteMessage(messageIds, new ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean deleted) {
                                    synchronized (mCountDownTasks) {
                                        for (Message message : deleteMessages) {
                                            CountDownTask task = mCountDownTasks.get(message.getMessageUid());
                                            if (task != null) {
                                                task.onMessageDestruct();
                                            }
                                            if (mDestructListener != null) {
                                                mDestructListener.onMessageDestruct(message);
                                            }
                                            mCountDownTasks.remove(message.getMessageUid());
                                        }
                                    }
                                }

                                // If the local delete also fails, no one is notified and the tasks
                                // stay in the map, so the tick loop keeps running for them.
                                @Override
                                public void onError(ResultCode code) {
                                }
                            });
                        }
                    });
                }
                // Clearing after every call has been made empties all batches at once; messages
                // that expire later start a new batch and a new delayed flush.
                mDeleteMessages.clear();
                isWaitingForDelete = false;
            }
        }
    };

    /**
     * Per-message observer: leftTime gives the ticks left after each step, and onMessageDestruct
     * fires once deletion succeeds.
     */
    public interface OnOverTimeChangeListener {
        void onOverTimeChanged(Long messageUid, long leftTime);
        void onMessageDestruct(Long messageUid);
    }

    /**
     * Global observer, called with each message after it is deleted, either remotely or by the
     * local fallback.
     */
    public interface OnMessageDestructListener {
        void onMessageDestruct(Message message);
    }
}
