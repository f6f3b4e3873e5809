package cn.zenrerix.lixin.bus.event;

/**
 * Selects a page of the Q&A tab.
 */
public class QaRouteEvent {
    private int page;

    public QaRouteEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
