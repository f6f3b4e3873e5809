package cn.zenrerix.lixin.event.sign;

/**
 * Posted after the daily sign-in.
 */
public class SignEvent {
    private int type;

    public SignEvent(int type) {
        this.type = type;
    }
}
