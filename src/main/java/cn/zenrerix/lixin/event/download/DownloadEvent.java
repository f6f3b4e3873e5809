package cn.zenrerix.lixin.event.download;

/**
 * Posted by the download lists: 0 selection changed, 1 batch mode on, 2 download state changed.
 */
public class DownloadEvent {
    private int type;

    public DownloadEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
