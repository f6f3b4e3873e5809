package cn.zenrerix.lixin.download.bean;

/**
 * Whether the record row with this title is hidden.
 */
public class DownRecordIsGone {
    private String title;
    private boolean gone;

    public String getTitle() {
        return title;
    }

    public boolean isGone() {
        return gone;
    }

    public void setGone(boolean gone) {
        this.gone = gone;
    }
}
