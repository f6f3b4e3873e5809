package cn.zenrerix.lixin.event.main;

/**
 * One value is both the action ("jump") and the type ("popup") the subscribers compare.
 */
public class PopupEvent {
    private String type;

    public PopupEvent(String type) {
        this.type = type;
    }

    public String getAction() {
        return type;
    }

    public String getType() {
        return type;
    }
}
