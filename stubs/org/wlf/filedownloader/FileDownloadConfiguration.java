// Stand-in for file-downloader's FileDownloadConfiguration: where files go, how many download at
// once, how often a failed connection is retried, and the connect timeout.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
    final Context context;
    final String fileDownloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        context = builder.context;
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        debugMode = builder.debugMode;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private final Context context;
        private String fileDownloadDir;
        private int downloadTaskSize = 2;
        private int retryDownloadTimes = 0;
        private boolean debugMode;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            fileDownloadDir = this.context.getFilesDir().getAbsolutePath() + "/file_downloader";
        }

        public Builder configFileDownloadDir(String dir) {
            if (dir != null && dir.length() > 0) {
                fileDownloadDir = dir;
            }
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            if (size > 0) {
                downloadTaskSize = size;
            }
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            if (times >= 0) {
                retryDownloadTimes = times;
            }
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** In milliseconds. */
        public Builder configConnectTimeout(int timeout) {
            if (timeout > 0) {
                connectTimeout = timeout;
            }
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
