// Stand-in for RongCloud IMKit's RongIM. No IM server here: connect takes any token and reports
// success, joining or quitting a chat room succeeds, and a sent message is reported sent (as the
// kit does, the sender's own message does not come back through the receive listener; with no
// server no other member's message arrives). Callbacks run on the main thread.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private UserInfo currentUserInfo;
    private String currentUserId;
    private boolean messageAttachedUserInfo;
    private MessageInterceptor messageInterceptor;
    private int messageId;

    public interface MessageInterceptor {
        boolean intercept(Message message);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String key) {
        // The kit's init sets up the client with the app key; this stub ignores the context and
        // key and only registers one DefaultExtensionModule, skipping it if one is already there.
        List<IExtensionModule> modules = RongExtensionManager.getInstance().getExtensionModules();
        for (IExtensionModule module : modules) {
            if (module instanceof DefaultExtensionModule) {
                return;
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The user id is the one of the current user info when set, else the token itself. */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Only a null or empty token is refused here; the kit checks the token with its
                // server and reports the user id bound to it.
                if (token == null || token.length() == 0) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.currentUserId = INSTANCE.currentUserInfo != null ? INSTANCE.currentUserInfo.getUserId() : token;
                INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(INSTANCE.currentUserId);
            }
        });
        return INSTANCE;
    }

    public void logout() {
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** Kept for the kit's own conversation screen, which this stand-in does not have. */
    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    /** Opens the conversation screen the way the kit does: a VIEW intent on rong://<package>/conversation/<type>. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void joinChatRoom(String roomId, int defaultMessageCount, final RongIMClient.OperationCallback callback) {
        succeed(callback);
    }

    public void quitChatRoom(String roomId, final RongIMClient.OperationCallback callback) {
        succeed(callback);
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        final int id = ++messageId;
        if (messageAttachedUserInfo && message.getContent() != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(currentUserInfo);
        }
        // Unlike the kit, nothing is stored or delivered and the message's sent time is left
        // unset; the callbacks always report success, with ids counted from 1 in this process.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(id);
                if (resultCallback != null) resultCallback.onSuccess(message);
            }
        });
    }

    private static void succeed(final RongIMClient.OperationCallback callback) {
        if (callback == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
