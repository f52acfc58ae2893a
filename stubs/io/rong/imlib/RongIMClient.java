// Stand-in for Rong IM cloud (RongIMClient): there is no Rong cloud connection in this build. The
// client stays disconnected and every operation that needs the cloud answers onError(NOT_CONNECTED)
// on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;

public class RongIMClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RongIMClient instance;

    public enum ErrorCode {
        /**
         * The only error code in this stub; Rong's ErrorCode has many more.
         */
        NOT_CONNECTED(-1, "Rong IM cloud is not available (not connected)");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            /**
             * Only two states in this stub; Rong's ConnectionStatus also has CONNECTING,
             * NETWORK_UNAVAILABLE and others.
             */
            CONNECTED, DISCONNECTED
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Connect result. The app's callers override onSuccess either with a String or with an Object
     * parameter, so both forms are offered; onSuccess(Object) hands a String on to onSuccess(String).
     */
    @SuppressWarnings("rawtypes")
    public abstract static class ConnectCallback extends ResultCallback {
        public abstract void onTokenIncorrect();

        @Override
        public void onSuccess(Object userId) {
            onSuccess((String) userId);
        }

        public void onSuccess(String userId) {
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }

    protected RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        fail(callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback callback) {
        fail(callback);
    }

    /** Reports NOT_CONNECTED to a result callback on the main thread (a null callback is skipped). */
    public static void fail(final ResultCallback<?> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
        }
    }

    public static void fail(final OperationCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
        }
    }

    public static void fail(final CreateDiscussionCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
        }
    }
}
