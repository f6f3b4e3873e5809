package cn.zenrerix.lixin.event.refresh;

/**
 * Posted when a list should reload, with an optional message.
 */
public class RefreshEvent {
    private String message;

    public RefreshEvent() {
    }

    public RefreshEvent(String message) {
        this.message = message;
    }
}
