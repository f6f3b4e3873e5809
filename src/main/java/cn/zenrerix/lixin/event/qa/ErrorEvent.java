package cn.zenrerix.lixin.event.qa;

/**
 * Posted when a Q&A request failed; the code is 0 when none is given.
 */
public class ErrorEvent {
    private int code;

    public ErrorEvent() {
    }

    public ErrorEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
