/*
 * Stand-in for liulishuo FileDownloader's com.liulishuo.filedownloader.FileDownloader
 * (com.liulishuo.filedownloader:library is not served). A small working replacement: each task
 * downloads its URL with HttpURLConnection on a background thread into "<path>.temp", renames it to
 * the path when complete, retries failed attempts, and calls its listener on the main thread.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final Map<String, Task> running = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FileDownloader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();

    /**
     * No setup call is needed before this, unlike the library, which requires
     * FileDownloader.setup(context) first.
     */
    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new Task(url);
    }

    /** The status of the task under way for this URL and path, else INVALID_STATUS. */
    public byte getStatus(String url, String path) {
        Task task = running.get(key(url, path));
        return task == null ? FileDownloadStatus.INVALID_STATUS : task.status;
    }

    /** Gives the task under way for this URL and path the listener; returns how many were changed. */
    public int replaceListener(String url, String path, FileDownloadListener listener) {
        Task task = running.get(key(url, path));
        if (task == null) {
            return 0;
        }
        task.listener = listener;
        return 1;
    }

    private static String key(String url, String path) {
        return url + "\n" + path;
    }

    private final class Task implements BaseDownloadTask, Runnable {

        private final String url;
        private String path;
        private int minIntervalMillis;
        private int autoRetryTimes;
        private Object tag;
        private volatile FileDownloadListener listener;
        private volatile byte status = FileDownloadStatus.INVALID_STATUS;
        private int id;

        Task(String url) {
            this.url = url;
        }

        @Override
        public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
            if (pathAsDirectory) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                this.path = new File(path, query >= 0 ? name.substring(0, query) : name).getPath();
            } else {
                this.path = path;
            }
            return this;
        }

        @Override
        public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
            this.minIntervalMillis = minIntervalMillis;
            return this;
        }

        @Override
        public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
            this.autoRetryTimes = autoRetryTimes;
            return this;
        }

        @Override
        public BaseDownloadTask setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public BaseDownloadTask setListener(FileDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public int start() {
            if (path == null) {
                throw new IllegalStateException("setPath must be called before start");
            }
            // The id comes from a counter, so every start of the same URL and path gets a new
            // number, unlike the library, which derives a task's id from its URL and path.
            id = ids.incrementAndGet();
            Task other = running.putIfAbsent(key(url, path), this);
            if (other != null) {
                status = FileDownloadStatus.warn;
                post(new Runnable() {
                    @Override
                    public void run() {
                        FileDownloadListener l = listener;
                        if (l != null) {
                            l.warn(Task.this);
                        }
                    }
                });
                return other.id;
            }
            status = FileDownloadStatus.pending;
            post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadListener l = listener;
                    if (l != null) {
                        l.pending(Task.this, 0, 0);
                    }
                }
            });
            executor.execute(this);
            return id;
        }

        @Override
        public void run() {
            status = FileDownloadStatus.started;
            IOException last = null;
            // Each attempt writes the temp file again from its first byte, unlike the library,
            // which resumes a partial download from its temp file when the server allows ranges.
            for (int attempt = 0; attempt <= autoRetryTimes; attempt++) {
                try {
                    download();
                    finish(FileDownloadStatus.completed, null);
                    return;
                } catch (IOException e) {
                    last = e;
                }
            }
            finish(FileDownloadStatus.error, last);
        }

        private void download() throws IOException {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                throw new IOException("cannot create " + parent);
            }
            File temp = new File(path + ".temp");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            try {
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                long length = connection.getContentLengthLong();
                final int total = length > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) length;
                status = FileDownloadStatus.progress;
                long lastCallback = 0;
                long soFar = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastCallback >= minIntervalMillis) {
                            lastCallback = now;
                            postProgress(soFar, total);
                        }
                    }
                }
                postProgress(soFar, total);
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot rename " + temp + " to " + target);
                }
            } finally {
                connection.disconnect();
            }
        }

        private void postProgress(long soFar, final int total) {
            final int done = soFar > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) soFar;
            post(new Runnable() {
                @Override
                public void run() {
                    FileDownloadListener l = listener;
                    if (l != null) {
                        l.progress(Task.this, done, total);
                    }
                }
            });
        }

        private void finish(final byte result, final Throwable error) {
            post(new Runnable() {
                @Override
                public void run() {
                    status = result;
                    running.remove(key(url, path), Task.this);
                    FileDownloadListener l = listener;
                    if (l == null) {
                        return;
                    }
                    if (result == FileDownloadStatus.completed) {
                        l.completed(Task.this);
                    } else {
                        l.error(Task.this, error);
                    }
                }
            });
        }

        private void post(Runnable r) {
            mainHandler.post(r);
        }
    }
}
