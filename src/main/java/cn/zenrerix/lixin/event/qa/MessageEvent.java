package cn.zenrerix.lixin.event.qa;

/**
 * Posted when a question changed, so Q&A lists reload. The message may be null.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
