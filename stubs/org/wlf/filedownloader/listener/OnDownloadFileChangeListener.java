// Stand-in for file-downloader's OnDownloadFileChangeListener: told, on the main thread, when a
// download record is created, changed or deleted.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {

    void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

    void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

    void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);

    /** What changed in a record. */
    enum Type {
        DOWNLOAD_STATUS, DOWNLOADED_SIZE
    }
}
