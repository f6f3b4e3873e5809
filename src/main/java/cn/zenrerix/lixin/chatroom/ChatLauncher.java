/*
 * Opens a chat screen from a ChatBean. Private chats use the bean's own id as the conversation id,
 * while group and chatroom chats first fetch the room record and take its room_id. Both paths end
 * in startConversation2. It passes a Runnable to LiveKit.checkTokenAndConnected, and that Runnable
 * maps the chat type string to a conversation type and hands the bean to the conversation screen
 * in a Bundle under the key "chat".
 */
package cn.zenrerix.lixin.chatroom;

import android.content.Context;
import android.os.Bundle;

import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.model.ChatBean;
import cn.zenrerix.lixin.model.ChatroomBean;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ChatLauncher {

    public static void launchChat(Context context, ChatBean bean) {
        // Any other type string matches no case and opens nothing. A null type throws from the
        // string switch.
        switch (bean.getChatType()) {
            case "private":
                // The chat id must be set first because startConversation2 passes getChatId() as
                // the conversation target.
                bean.setChatId(bean.getId());
                startConversation2(context, bean);
                break;
            case "group":
            case "chatroom":
                fetchRoomAndLaunch(context, bean);
                return;
        }
    }

    // Group and chatroom chats first need the room id from the server
    private static void fetchRoomAndLaunch(final Context context, final ChatBean bean) {
        RxHelper.wrap(RetrofitFactory.defaultService().getChatroomSocial(bean.getId()))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        // The subscriber receives a plain Object, so this unchecked cast takes the
                        // response to be an ObjBean of ChatroomBean.
                        ObjBean<ChatroomBean> room = (ObjBean<ChatroomBean>) result;
                        handleRoom(room);
                    }

                    public void handleRoom(ObjBean<ChatroomBean> room) {
                        ChatroomBean data = room.getData();
                        // The server's room id becomes chatId, and the bean's own id is left
                        // unchanged.
                        bean.setChatId(data.getRoom_id());
                        startConversation2(context, bean);
                    }
                });
    }

    private static void startConversation2(final Context context, final ChatBean bean) {
        LiveKit.checkTokenAndConnected(new Runnable() {
            @Override
            public void run() {
                String chatType = bean.getChatType();
                if (StringUtils.isEmpty(chatType)) {
                    return;
                }
                Conversation.ConversationType type;
                switch (chatType) {
                    case "private":
                        type = Conversation.ConversationType.PRIVATE;
                        break;
                    case "group":
                        type = Conversation.ConversationType.GROUP;
                        break;
                    case "chatroom":
                        type = Conversation.ConversationType.CHATROOM;
                        break;
                    default:
                        // An unknown type returns silently, so no screen opens.
                        return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("chat", bean);
                RongIM.getInstance().startConversation(context, type, bean.getChatId(), bean.getTitle(), bundle);
            }
        });
    }
}
