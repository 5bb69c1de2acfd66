/*
 * A caller's download() claims the URL in the shared running set and hands the work to a pool
 * thread, where fetch() streams the response into a ".part" sibling of the target path. When the
 * stream ends, the part file is renamed onto the target. Each state goes out through post(). The
 * claim is dropped however fetch ends, so the same URL can be fetched again later.
 */
package app.common;

import com.tormedex.event.type.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import executor.ThreadPool;

/**
 * Downloads a file (a plugin zip) on a pool thread into a given path and tells its progress on
 * the event bus as DownloadEvents keyed by the URL: start, progress (at most every 1%), then
 * completed or error. The file appears at the path only when complete; a URL already loading is
 * not started twice.
 */
public class FileDownloader {
    static final int TIMEOUT_MILLIS = 30000;
    private static final FileDownloader INSTANCE = new FileDownloader();

    /**
     * URLs being fetched now; both callers and pool threads touch it, so every access locks on the
     * set itself.
     */
    private final Set<String> running = new HashSet<>();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String path) {
        if (url == null || path == null) {
            return;
        }
        synchronized (running) {
            // add() is false for a URL already in the set, so a second call for it starts no
            // second thread.
            if (!running.add(url)) {
                return;
            }
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, new File(path));
                } finally {
                    // Released in finally so that a failed or finished URL can be downloaded
                    // again.
                    synchronized (running) {
                        running.remove(url);
                    }
                }
            }
        });
    }

    private void fetch(String url, File target) {
        // Bytes land here first, so the target path never holds a half-written file.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        long done = 0;
        long total = -1;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            // For example, a 404 gives 4, which is not 2, so the download ends with an error event
            // with done 0 and total -1.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            // -1 when the server sends no length; then no progress events are posted.
            total = connection.getContentLength();
            post(url, DownloadEvent.STATE_START, 0, total);
            long lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // With total 2,000,000, done 20,000 gives 1; an event goes out only when
                        // this value changes.
                        long percent = done * 100 / total;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(url, DownloadEvent.STATE_PROGRESS, done, total);
                        }
                    }
                }
            }
            // The old file is removed first; if it can't be, the download ends in an error.
            if (target.exists() && !target.delete()) {
                throw new IOException("can't replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("can't move to " + target);
            }
            // Without a known length, the byte count read stands in as the total.
            post(url, DownloadEvent.STATE_COMPLETED, done, total > 0 ? total : done);
        } catch (IOException | RuntimeException e) {
            part.delete();
            post(url, DownloadEvent.STATE_ERROR, done, total);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void post(String url, int state, long done, long total) {
        EventBus.getDefault().post(new DownloadEvent(url, state, done, total));
    }
}
