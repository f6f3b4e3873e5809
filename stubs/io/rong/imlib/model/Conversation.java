// Stand-in for RongCloud IMLib's Conversation: only its conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
