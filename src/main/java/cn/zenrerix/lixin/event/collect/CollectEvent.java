package cn.zenrerix.lixin.event.collect;

/**
 * Posted when favorites or study data changed; the type says which page refreshes.
 */
public class CollectEvent {
    private int type;

    public CollectEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
