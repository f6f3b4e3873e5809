package cn.zenrerix.lixin.event.share;

/**
 * Asks to share a downloaded item: the type ("Video" or "Template") and the content id.
 */
public class ShareMessageEvent {
    private String type;
    private int id;

    public ShareMessageEvent(String type, int id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
