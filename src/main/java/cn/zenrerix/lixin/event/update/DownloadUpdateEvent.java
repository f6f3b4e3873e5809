package cn.zenrerix.lixin.event.update;

import cn.zenrerix.lixin.download.bean.SubscriptionDownload;

/**
 * Posted when a download's state or progress changed.
 */
public class DownloadUpdateEvent {
    private SubscriptionDownload download;

    public DownloadUpdateEvent(SubscriptionDownload download) {
        this.download = download;
    }

    public SubscriptionDownload getDownload() {
        return download;
    }
}
