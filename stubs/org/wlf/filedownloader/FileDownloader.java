// Stand-in for file-downloader's FileDownloader: downloads files over HTTP (through OkHttp) into
// the configured folder, at most configDownloadTaskSize at once. A download writes to
// "<name>.temp" and resumes from its length with a Range request; when done the file is renamed
// to its name (the last path part of the URL, with "(n)" added when another download has it).
// Connection failures are retried configRetryDownloadTimes times. Listeners hear of each step on
// the main thread. The records (URL, file, sizes, status) are kept in the app's preferences, so
// they outlive the process; a download cut off by the process's end comes back paused.
package org.wlf.filedownloader;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    private static final String PREFS = "file_downloader_records";
    private static final long NOTIFY_INTERVAL_MS = 500;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<OnFileDownloadStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, DownloadFileInfo> records = new ConcurrentHashMap<>();
    private static final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private static final Map<String, Object> urlLocks = new ConcurrentHashMap<>();

    private static FileDownloadConfiguration configuration;
    private static ExecutorService executor;
    private static OkHttpClient client;

    public static synchronized void init(FileDownloadConfiguration config) {
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize);
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .build();
        loadRecords();
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        statusListeners.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        changeListeners.remove(listener);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return url == null ? null : records.get(url);
    }

    public static List<DownloadFileInfo> getDownloadFiles() {
        return new ArrayList<>(records.values());
    }

    /**
     * Starts downloading url. A URL already downloading is left alone, a paused or failed one is
     * resumed, and a completed one whose file is still there is reported completed again.
     */
    public static synchronized void start(String url) {
        checkInit();
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            notifyFailed(url, null, new FileDownloadStatusFailReason(url, "not an http(s) URL", FileDownloadStatusFailReason.TYPE_URL_ILLEGAL));
            return;
        }
        DownloadFileInfo info = records.get(url);
        if (info == null) {
            info = new DownloadFileInfo(url, configuration.fileDownloadDir, freeFileName(httpUrl));
            info.fileSize = -1;
            records.put(url, info);
            saveRecord(info);
            notifyCreated(info);
        } else if (info.status == Status.DOWNLOAD_STATUS_COMPLETED && new File(info.getFilePath()).exists()) {
            notifyStatus(info, Status.DOWNLOAD_STATUS_COMPLETED, 0, 0);
            return;
        }
        submit(info);
    }

    /** Resumes a paused or failed download, or starts a new one. */
    public static void reStart(String url) {
        start(url);
    }

    public static synchronized void pause(String url) {
        Task task = url == null ? null : tasks.get(url);
        if (task == null || task.paused) return;
        task.paused = true;
        if (!task.running) {
            // Not downloading yet (waiting for a free place or for the end of an earlier run of
            // the URL): it will not start, so it is reported paused now.
            task.future.cancel(false);
            setStatus(task.info, Status.DOWNLOAD_STATUS_PAUSED);
        }
    }

    /** Stops the download if it runs, forgets its record, and deletes its file when asked. */
    public static void delete(final String url, final boolean deleteDownloadedFile, final OnDeleteDownloadFileListener listener) {
        final DownloadFileInfo info = getDownloadFile(url);
        if (info == null) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDeleteDownloadFileFailed(null,
                                new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("no download for " + url));
                    }
                });
            }
            return;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDeleteDownloadFilePrepared(info);
                }
            });
        }
        synchronized (FileDownloader.class) {
            Task task = tasks.remove(url);
            if (task != null) {
                task.paused = true;
                task.future.cancel(false);
            }
            records.remove(url);
            prefs().edit().remove(url).apply();
        }
        if (deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
            info.tempFile().delete();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener l : changeListeners) {
                    l.onDownloadFileDeleted(info);
                }
                if (listener != null) {
                    listener.onDeleteDownloadFileSuccess(info);
                }
            }
        });
    }

    private static void checkInit() {
        if (configuration == null) {
            throw new IllegalStateException("FileDownloader.init(FileDownloadConfiguration) was not called");
        }
    }

    /** A run of a URL paused but still stopping is followed by the new run, which waits for it. */
    private static void submit(DownloadFileInfo info) {
        Task previous = tasks.get(info.url);
        if (previous != null && !previous.paused) return;
        Task task = new Task(info);
        tasks.put(info.url, task);
        setStatus(info, Status.DOWNLOAD_STATUS_WAITING);
        task.future = executor.submit(task);
    }

    /** The URL's last path part, with "(n)" added before the extension when another record has that name. */
    private static String freeFileName(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (name.length() == 0) name = url.host();
        String base = name;
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        String candidate = name;
        for (int n = 1; nameTaken(candidate); n++) {
            candidate = base + "(" + n + ")" + ext;
        }
        return candidate;
    }

    private static boolean nameTaken(String fileName) {
        for (DownloadFileInfo info : records.values()) {
            if (info.fileName.equals(fileName) && info.fileDir.equals(configuration.fileDownloadDir)) return true;
        }
        return false;
    }

    /** One download run on a worker thread. */
    private static class Task implements Runnable {
        final DownloadFileInfo info;
        volatile boolean paused;
        volatile boolean running;
        Future<?> future;

        Task(DownloadFileInfo info) {
            this.info = info;
        }

        /** Runs of one URL take turns, so only one writes its file at a time. */
        @Override
        public void run() {
            urlLocks.putIfAbsent(info.url, new Object());
            synchronized (urlLocks.get(info.url)) {
                synchronized (FileDownloader.class) {
                    if (paused) return;
                    running = true;
                }
                runDownload();
            }
        }

        private void runDownload() {
            FileDownloadStatusFailReason failure = null;
            for (int attempt = 0; attempt <= configuration.retryDownloadTimes && !paused; attempt++) {
                if (attempt > 0) {
                    setStatus(info, Status.DOWNLOAD_STATUS_RETRYING, false);
                }
                try {
                    download();
                    failure = null;
                    break;
                } catch (FileDownloadStatusFailReason reason) {
                    failure = reason;
                    if (!FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(reason.getType())
                            && !FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(reason.getType())) {
                        break;
                    }
                }
            }
            boolean current;
            synchronized (FileDownloader.class) {
                current = tasks.get(info.url) == this;
                if (current) tasks.remove(info.url);
            }
            // Deleted, or already followed by a new run of the same URL.
            if (!current || !records.containsKey(info.url)) return;
            if (paused) {
                setStatus(info, Status.DOWNLOAD_STATUS_PAUSED);
            } else if (failure != null) {
                info.status = Status.DOWNLOAD_STATUS_ERROR;
                saveRecord(info);
                notifyFailed(info.url, info, failure);
            }
        }

        private void download() throws FileDownloadStatusFailReason {
            setStatus(info, Status.DOWNLOAD_STATUS_PREPARING);
            File dir = new File(info.fileDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new FileDownloadStatusFailReason(info.url, "cannot make " + dir, FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE);
            }
            File temp = info.tempFile();
            long offset = temp.exists() ? temp.length() : 0;
            Request.Builder request = new Request.Builder().url(info.url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            Response response;
            try {
                response = client.newCall(request.build()).execute();
            } catch (IOException e) {
                throw networkFailure(e);
            }
            ResponseBody body = response.body();
            try {
                int code = response.code();
                if (code == 416 && offset > 0 && offset == info.fileSize) {
                    finish(temp, offset);
                    return;
                }
                if (code == 404 || code == 410) {
                    throw new FileDownloadStatusFailReason(info.url, "HTTP " + code, FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST);
                }
                if (code != 200 && code != 206) {
                    throw new FileDownloadStatusFailReason(info.url, "HTTP " + code, FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE);
                }
                if (code == 200) {
                    offset = 0; // the server sends the whole file
                }
                long length = body.contentLength();
                info.fileSize = length < 0 ? -1 : offset + length;
                info.downloadedSize = offset;
                setStatus(info, Status.DOWNLOAD_STATUS_PREPARED);
                if (paused) return;
                setStatus(info, Status.DOWNLOAD_STATUS_DOWNLOADING, false);
                copy(body.byteStream(), temp, offset > 0);
                if (!paused) {
                    finish(temp, info.downloadedSize);
                }
            } finally {
                if (body != null) body.close();
            }
        }

        private void copy(InputStream in, File temp, boolean append) throws FileDownloadStatusFailReason {
            OutputStream out;
            try {
                out = new FileOutputStream(temp, append);
            } catch (IOException e) {
                throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE);
            }
            try {
                byte[] buffer = new byte[8192];
                long lastNotify = SystemClock.elapsedRealtime();
                long lastSize = info.downloadedSize;
                while (!paused) {
                    int n;
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        throw networkFailure(e);
                    }
                    if (n < 0) break;
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        String type = temp.getParentFile() != null && temp.getParentFile().getUsableSpace() < n
                                ? FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
                                : FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE;
                        throw new FileDownloadStatusFailReason(info.url, e.getMessage(), type);
                    }
                    info.downloadedSize += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                        float speed = (info.downloadedSize - lastSize) / 1024f / ((now - lastNotify) / 1000f);
                        long remaining = info.fileSize < 0 || speed <= 0 ? -1
                                : (long) ((info.fileSize - info.downloadedSize) / 1024f / speed);
                        notifyStatus(info, Status.DOWNLOAD_STATUS_DOWNLOADING, speed, remaining);
                        notifyUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
                        lastNotify = now;
                        lastSize = info.downloadedSize;
                    }
                }
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void finish(File temp, long size) throws FileDownloadStatusFailReason {
            File target = new File(info.getFilePath());
            target.delete();
            if (!temp.renameTo(target)) {
                throw new FileDownloadStatusFailReason(info.url, "cannot rename " + temp, FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST);
            }
            info.downloadedSize = size;
            info.fileSize = size;
            setStatus(info, Status.DOWNLOAD_STATUS_COMPLETED);
        }

        private FileDownloadStatusFailReason networkFailure(IOException e) {
            String type = e instanceof SocketTimeoutException ? FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                    : e instanceof UnknownHostException || e instanceof ConnectException ? FileDownloadStatusFailReason.TYPE_NETWORK_DENIED
                    : FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT;
            return new FileDownloadStatusFailReason(info.url, String.valueOf(e.getMessage()), type);
        }
    }

    private static void setStatus(DownloadFileInfo info, int status) {
        setStatus(info, status, true);
    }

    private static void setStatus(DownloadFileInfo info, int status, boolean notify) {
        info.status = status;
        saveRecord(info);
        notifyUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
        if (notify) {
            notifyStatus(info, status, 0, 0);
        }
    }

    private static void notifyStatus(final DownloadFileInfo info, final int status, final float speed, final long remaining) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : statusListeners) {
                    switch (status) {
                        case Status.DOWNLOAD_STATUS_WAITING:
                            l.onFileDownloadStatusWaiting(info);
                            break;
                        case Status.DOWNLOAD_STATUS_PREPARING:
                            l.onFileDownloadStatusPreparing(info);
                            break;
                        case Status.DOWNLOAD_STATUS_PREPARED:
                            l.onFileDownloadStatusPrepared(info);
                            break;
                        case Status.DOWNLOAD_STATUS_DOWNLOADING:
                            l.onFileDownloadStatusDownloading(info, speed, remaining);
                            break;
                        case Status.DOWNLOAD_STATUS_PAUSED:
                            l.onFileDownloadStatusPaused(info);
                            break;
                        case Status.DOWNLOAD_STATUS_COMPLETED:
                            l.onFileDownloadStatusCompleted(info);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private static void notifyFailed(final String url, final DownloadFileInfo info, final FileDownloadStatusFailReason reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener l : statusListeners) {
                    l.onFileDownloadStatusFailed(url, info, reason);
                }
            }
        });
    }

    private static void notifyCreated(final DownloadFileInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener l : changeListeners) {
                    l.onDownloadFileCreated(info);
                }
            }
        });
    }

    private static void notifyUpdated(final DownloadFileInfo info, final OnDownloadFileChangeListener.Type type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener l : changeListeners) {
                    l.onDownloadFileUpdated(info, type);
                }
            }
        });
    }

    private static SharedPreferences prefs() {
        return configuration.context.getSharedPreferences(PREFS, 0);
    }

    private static void saveRecord(DownloadFileInfo info) {
        if (!records.containsKey(info.url)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("dir", info.fileDir);
            json.put("name", info.fileName);
            json.put("size", info.fileSize);
            json.put("status", info.status);
        } catch (JSONException e) {
            return;
        }
        prefs().edit().putString(info.url, json.toString()).apply();
    }

    /** Downloaded sizes come from the files; downloads that were running come back paused. */
    private static void loadRecords() {
        records.clear();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                DownloadFileInfo info = new DownloadFileInfo(entry.getKey(), json.getString("dir"), json.getString("name"));
                info.fileSize = json.getLong("size");
                int status = json.getInt("status");
                File file = new File(info.getFilePath());
                if (status == Status.DOWNLOAD_STATUS_COMPLETED) {
                    status = file.exists() ? status : Status.DOWNLOAD_STATUS_FILE_NOT_EXIST;
                    info.downloadedSize = file.length();
                } else {
                    info.downloadedSize = info.tempFile().length();
                    if (status != Status.DOWNLOAD_STATUS_ERROR) status = Status.DOWNLOAD_STATUS_PAUSED;
                }
                info.status = status;
                records.put(info.url, info);
            } catch (JSONException e) {
                // a record this stand-in cannot read is skipped
            }
        }
    }
}
