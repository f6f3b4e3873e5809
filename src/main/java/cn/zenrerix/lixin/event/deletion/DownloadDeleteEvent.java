package cn.zenrerix.lixin.event.deletion;

/**
 * Posted when the download of this url was deleted.
 */
public class DownloadDeleteEvent {
    private String url;

    public DownloadDeleteEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
