package cn.zenrerix.lixin.live.extra;

/**
 * The body of a chat room comment: the room (target id), the text, its extra and the sender.
 */
public class MessageParamsBean {

    private String targetId;
    private String content;
    private String extra;
    private User user;

    public MessageParamsBean(String targetId, String content, String extra, User user) {
        this.targetId = targetId;
        this.content = content;
        this.extra = extra;
        this.user = user;
    }
}
