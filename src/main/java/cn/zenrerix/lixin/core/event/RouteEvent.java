package cn.zenrerix.lixin.core.event;

/**
 * Selects a page of the course tab.
 */
public class RouteEvent {
    private int position;

    public RouteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
