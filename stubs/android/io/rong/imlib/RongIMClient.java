package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM library client (io.rong.imlib.RongIMClient; the kit is not served). It holds the
 * connection of this process: which IM user is connected. There is no server: connect() accepts the token the
 * backend issues, "imtoken-<rongcloudUid>", and connects as that user id; any other token (or an empty id) is
 * refused through onTokenIncorrect(). The callbacks, error codes and listener types the app uses live here.
 */
public class RongIMClient {

    public static final String TOKEN_PREFIX = "imtoken-";

    private static final RongIMClient INSTANCE = new RongIMClient();

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages follow in this delivery
         */
        boolean onReceived(Message message, int left);
    }

    private String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects synchronously: the callback has been called when this returns.
     */
    public void connect(String token, ConnectCallback callback) {
        String userId = null;
        if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()) {
            userId = token.substring(TOKEN_PREFIX.length());
        }
        currentUserId = userId;
        if (callback != null) {
            if (userId == null) {
                callback.onTokenIncorrect();
            } else {
                callback.onSuccess(userId);
            }
        }
    }

    public void logout() {
        currentUserId = null;
    }

    /**
     * The connected IM user id, or null when not connected.
     */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                : ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }
}
