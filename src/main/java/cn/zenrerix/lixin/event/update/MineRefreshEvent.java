package cn.zenrerix.lixin.event.update;

/**
 * Asks for an update check. Posted from the menu it is manual, so "no update" is shown too.
 */
public class MineRefreshEvent {
    private boolean manual;

    public MineRefreshEvent() {
        this(true);
    }

    public MineRefreshEvent(boolean manual) {
        this.manual = manual;
    }

    public boolean isManual() {
        return manual;
    }
}
