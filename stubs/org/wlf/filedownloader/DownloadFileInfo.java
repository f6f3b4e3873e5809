// Stand-in for file-downloader's DownloadFileInfo: the record of one download (its URL, where the
// file goes, its size, how much is downloaded and its Status code).
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
    final String url;
    final String fileDir;
    final String fileName;
    volatile long fileSize;
    volatile long downloadedSize;
    volatile int status;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getAbsolutePath();
    }

    /** -1 until the server has told the size. */
    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    File tempFile() {
        return new File(fileDir, fileName + ".temp");
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{url=" + url + ", path=" + getFilePath() + ", status=" + status
                + ", " + downloadedSize + "/" + fileSize + "}";
    }
}
