package cn.zenrerix.lixin.event.main;

/**
 * Opens the course tab at the given page.
 */
public class LoginEvent {
    private int position;

    public LoginEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
