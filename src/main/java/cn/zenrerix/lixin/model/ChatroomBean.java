package cn.zenrerix.lixin.model;

/**
 * The chat room of a group or chatroom chat.
 */
public class ChatroomBean {

    private String room_id;

    public String getRoom_id() {
        return room_id;
    }
}
