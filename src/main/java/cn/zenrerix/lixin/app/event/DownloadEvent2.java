package cn.zenrerix.lixin.app.event;

/**
 * Posted by a download row's share button: the type ("Video" or "Template") and the content id.
 */
public class DownloadEvent2 {
    private String type;
    private int id;
    private int position;

    public DownloadEvent2(String type, int id, int position) {
        this.type = type;
        this.id = id;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
