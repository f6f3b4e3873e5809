package cn.zenrerix.lixin.event.main;

/**
 * For the home page: type 0 reloads it, type 1 hides the unread dot.
 */
public class HomeEvent {
    public int type;

    public HomeEvent(int type) {
        this.type = type;
    }
}
