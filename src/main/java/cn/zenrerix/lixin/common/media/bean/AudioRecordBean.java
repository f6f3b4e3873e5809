package cn.zenrerix.lixin.common.media.bean;

import org.litepal.crud.DataSupport;

/**
 * Where a user stopped in one audio URL: lastPosition in ms, totalLength in seconds.
 */
public class AudioRecordBean extends DataSupport {

    private String url;
    private String userId;
    private long lastPosition;
    private long totalLength;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
