/*
 * Wraps the RongIM chat SDK in static state for one chat room session. init registers the custom
 * message types, a receive listener and an interceptor for DummyMsg, and swaps the default
 * extension module for ChatExtensionModule. checkTokenAndConnected reads a cached token from
 * preferences, or fetches one from the server when none is cached, then connects and runs the
 * caller's Runnable once connected. Failed connects clear the cached token and refetch, up to a
 * shared retry limit. joinChatRoom must run before sendMessage, because it stores the room id
 * every send targets, and setCurrentUser must be called first or sends are dropped; send results
 * and arriving messages are posted as android.os.Message events to every registered Handler.
 */
package cn.zenrerix.lixin.live.extra;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.zenrerix.lixin.chatroom.ChatExtensionModule;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.ApiConfig;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.live.model.DummyMsg;
import cn.zenrerix.lixin.live.model.ImgTextMsg;
import cn.zenrerix.lixin.live.model.JumpImgMsg;
import cn.zenrerix.lixin.live.model.JumpTxtMsg;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.internal.LinkedTreeMap;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.主要是为了实现IMkit
 * 2.接收消息
 * 3.接受消息变化以改变ui
 */
public class LiveKit {
    private static final String TAG = "LiveKit";
    /**
     * Attached to each outgoing message; while null, both sendMessage overloads log a warning and
     * return without sending.
     */
    private static UserInfo currentUser;
    /**
     * Set only by joinChatRoom and never cleared, so quitChatRoom and every later send keep using
     * the last joined room.
     */
    private static String currentRoomId;
    /**
     * Event codes placed in msg.what for the handlers; the send-error event also carries the SDK
     * error code in arg1.
     */
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SEND_ERROR = -1;
    /**
     * Receivers of every event; a Handler stays here until removeEventHandler is called with it.
     */
    private static ArrayList<Handler> eventHandlerList = new ArrayList<>();
    public static final String RONG_TOKEN_KEY = "RONG_TOKEN_KEY";
    /**
     * Counts consecutive connect failures across callbacks; reset to 0 on success or once the
     * limit is reached.
     */
    private static int retry = 0;

    public static void init(Context context) {
        try {
            // An exception from SDK init is only logged, so the registrations and listeners below
            // are still set up.
            RongIM.init(context, ApiConfig.isRelease() ? "RONG_RELEASE_APP_KEY" : "RONG_DEBUG_APP_KEY");
        } catch (Exception e) {
            LogUtil.info("融云sdk初始化异常，Exception=" + e.getMessage());
        }
        registerMessageType(JumpTxtMsg.class);
        registerMessageType(ImgTextMsg.class);
        registerMessageType(JumpImgMsg.class);
        registerMessageType(DummyMsg.class);

        RongIM.setOnReceiveMessageListener(onReceiveMessageListener);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //拦截DummyMsg消息
        RongIM.getInstance().setMessageInterceptor(new RongIM.MessageInterceptor() {
            @Override
            public boolean intercept(Message message) {
                // Returns true only for DummyMsg content, marking it as intercepted; null messages
                // and all other types pass through.
                if (message != null && message.getContent() instanceof DummyMsg)
                    return true;
                return false;
            }
        });
        // Runs last so the extension swap happens after the SDK has been initialised above.
        setMyExtensionModule();

    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void registerMessageType(Class<? extends MessageContent> clazz) {
        RongIM.registerMessageType(clazz);
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    public static void connect(String rongToken, RongIMClient.ConnectCallback callback) {
        RongIM.connect(rongToken, callback);

    }
    public static void checkConnected(String rongToken, Runnable runnable){
        // A connect starts only when the status is not CONNECTED; in that case the Runnable runs
        // later from the callback's onSuccess instead of here. A null Runnable is accepted on both
        // paths.
        if(RongIM.getInstance().getCurrentConnectionStatus()!= RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
            connect(rongToken, getCallback(runnable));
        }else if(runnable!=null){
            runnable.run();
        }
    }
    private static Context getContext(){
        return MyApplication.getContext();
    }
    public static void checkTokenAndConnected(Runnable runnable){
        // The current user info is built from UserManager and set on the SDK before any token
        // lookup or connect.
        UserInfo info=new UserInfo(UserManager.getInstance().getUserId(),UserManager.getInstance().getUserName(),Uri.parse(UserManager.getInstance().getAvatarUri()));
        RongIM.getInstance().setCurrentUserInfo(info);
        // An empty result, the default, means no cached token, which sends the flow to the server
        // fetch instead of a connect.
        String rongToken=PrefsUtil.getString(getContext(),"mqc_private",RONG_TOKEN_KEY,"");
        if(TextUtils.isEmpty(rongToken)){
            getTokenFromRongIM(runnable);
        } else {
            checkConnected(rongToken,runnable);
        }
    }

    public static void setMyExtensionModule(){
        // Only the first DefaultExtensionModule found is replaced; if the list is null or holds
        // none, ChatExtensionModule is never registered.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule());
            }
        }
    }

    private static void getTokenFromRongIM(final Runnable runnable){
        // Asks the server for an IM token for the current user; onNext reads the "im_token" entry
        // from the response data map.
        RxHelper.wrap(RetrofitFactory.defaultService().getImToken(UserManager.getInstance().getUserId(),"1")).subscribe(new ApiSubscriber<ObjBean>(){

            @Override
            public void onNext(ObjBean response) {
                //保存imToken到本地
                LinkedTreeMap<String, Object> data=(LinkedTreeMap<String, Object>)response.getData();
                final String imToken=data.get("im_token").toString();
                LogUtil.info("im_token obtained");
                if (!TextUtils.isEmpty(imToken)) {
                    // Only a non-empty token is cached and used to connect; an empty one shows a
                    // toast and the Runnable never runs.
                    PrefsUtil.putString(getContext(), "mqc_private", RONG_TOKEN_KEY, imToken);
                    checkConnected(imToken,runnable);
                } else {
                    ToastUtil.show("获取token失败");
                }
            }
        });
    }

    private static RongIMClient.ConnectCallback getCallback(final Runnable runnable){
        return new RongIMClient.ConnectCallback() {
            // The counter is shared by all callbacks, since each refetch goes through
            // checkConnected and may build a fresh callback.
            @Override
            public void onTokenIncorrect() {
                // Trace from 0: the first failure makes it 1 and refetches, the second makes it 2
                // and refetches, the third makes it 3 and stops, resetting to 0 so a later
                // checkTokenAndConnected starts a fresh cycle.
                retry++;
                LogUtil.w("TAG", "onTokenIncorrect");
                // Removing the cached token first means the next checkTokenAndConnected fetches a
                // new one, even after retries have stopped.
                PrefsUtil.remove(getContext(),"mqc_private",RONG_TOKEN_KEY);//首先，让token无效
                if(retry<3){
                    getTokenFromRongIM(runnable);
                }else{
                    retry=0;
                }
            }

            @Override
            public void onSuccess(String s) {
                // Success clears the failure count so earlier failures do not shorten the next
                // retry cycle.
                retry=0;
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Every error code is handled the same way as an incorrect token and counts toward
                // the same limit of three.
                retry++;
                LogUtil.w("TAG", "onError");
                PrefsUtil.remove(getContext(),"mqc_private",RONG_TOKEN_KEY);//首先，让token无效
                //onTokenIncorrect和onError这两种情况，直接从融云获取，不通过操作成功的回调
                if(retry<3){
                    getTokenFromRongIM(runnable);
                }else{
                    retry=0;
                }

            }


        };
    }
    public static void logout(){
        RongIM.getInstance().logout();
    }

    public static void joinChatRoom(String roomId, int defaultMessageCount, RongIMClient.OperationCallback callback) {
        // The id is stored before the join result is known, so it stays set even when the join
        // fails.
        currentRoomId = roomId;
        RongIM.getInstance().joinChatRoom(currentRoomId, defaultMessageCount, callback);
    }

    public static void quitChatRoom(RongIMClient.OperationCallback callback) {
        // Does nothing when no room has been joined.
        if (TextUtils.isEmpty(currentRoomId)) return;
        RongIM.getInstance().quitChatRoom(currentRoomId, callback);
    }

    public static void sendMessage(MessageContent messageContent) {
        if (currentUser == null) {
            LogUtil.w(TAG, "currentUser should not be null.");
            return;
        }
        // The sender's info goes into the content, and init enables attaching user info, so
        // receivers can show who sent it.
        messageContent.setUserInfo(currentUser);
        final Message msg = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, messageContent);
        msg.setSentTime(System.currentTimeMillis());

        // On success handlers get MESSAGE_SENT with the message in obj; on failure they get
        // MESSAGE_SEND_ERROR with the error code in arg1, 0 in arg2 and the message in obj.
        RongIM.getInstance().sendMessage(msg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                handleEvent(MESSAGE_SENT, msg);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                handleEvent(MESSAGE_SEND_ERROR, errorCode.getValue(), 0, msg);
            }
        }, new RongIMClient.ResultCallback<Message>() {
            // This result callback only logs; handlers learn the outcome from the send callback
            // above.
            @Override
            public void onSuccess(Message message) {
                LogUtil.info("ResultCallback=onSuccess：" + message.getContent());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.info("ResultCallback=ErrorCode" + errorCode.getMessage());
            }
        });
    }
    /**
     * Same flow as the overload above, except the caller supplies the result callback in place of
     * the logging one.
     */
    public static void sendMessage(MessageContent messageContent,RongIMClient.ResultCallback<Message> callback) {
        if (currentUser == null) {
            LogUtil.w(TAG, "currentUser should not be null.");
            return;
        }
        messageContent.setUserInfo(currentUser);
        final Message msg = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, messageContent);
        msg.setSentTime(System.currentTimeMillis());

        RongIM.getInstance().sendMessage(msg, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                handleEvent(MESSAGE_SENT, msg);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                handleEvent(MESSAGE_SEND_ERROR, errorCode.getValue(), 0, msg);
            }
        }, callback);
    }

    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            // Every received message is forwarded whatever its conversation; handlers must filter
            // by room or type themselves.
            handleEvent(MESSAGE_ARRIVED, message);
            return false;
        }
    };


    public static void addEventHandler(Handler handler) {
        // Duplicates are skipped so that each handler gets one copy of every event.
        if (!eventHandlerList.contains(handler))
            eventHandlerList.add(handler);
    }

    /**
     * Removing a handler that was never added is a no-op.
     */
    public static void removeEventHandler(Handler handler) {
        if (eventHandlerList.contains(handler))
            eventHandlerList.remove(handler);
    }

    private static void handleEvent(int event) {
        for (Handler handler : eventHandlerList) {
            // A fresh Message is obtained for each handler because one Message cannot be queued on
            // two handlers at once.
            android.os.Message msg = android.os.Message.obtain();
            msg.what = event;
            handler.sendMessage(msg);
        }
    }

    private static void handleEvent(int event, Object object) {
        for (Handler handler : eventHandlerList) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = event;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    /**
     * arg2 gets the extra value, which every shown caller passes as 0.
     */
    private static void handleEvent(int event, int errorCode, int extra, Object object) {
        for (Handler handler : eventHandlerList) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = event;
            msg.arg1 = errorCode;
            msg.arg2 = extra;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

}
