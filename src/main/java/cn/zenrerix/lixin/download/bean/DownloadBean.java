package cn.zenrerix.lixin.download.bean;

/**
 * Download state of one row of a batch-download list: the audio's url, its row, its state and
 * whether it is chosen.
 */
public class DownloadBean {
    private String url;
    private int position;
    private DownloadStatus status = DownloadStatus.IDIE;
    private ChooseStatus chooseStatus = ChooseStatus.unselected;
    private long fileSize;
    private long downloadedSize;

    public DownloadBean(String url, int position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public ChooseStatus getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(ChooseStatus chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * IDIE: not downloaded.
     */
    public enum DownloadStatus {
        IDIE, waiting, loading, pause, finish, error
    }

    /**
     * unableSelected: has a download already, so it cannot be chosen for a batch download.
     */
    public enum ChooseStatus {
        selected, unselected, unableSelected
    }
}
