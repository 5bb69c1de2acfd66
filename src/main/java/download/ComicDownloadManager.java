/*
 * addCatalogs saves each chapter as queued and hands it to one daemon thread, so chapters are
 * handled strictly in queue order. On that thread download reads the chapter's pictures, fetches
 * each one missing its file into a folder per book and chapter, and records each saved path. It
 * then stores the chapter's rate and idle state and tells the listeners on the main thread.
 * Listeners hear only a chapter's end, not each picture.
 */
package download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.tormedex.net.IshuguiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.BookDao;
import app.common.FileSizeFormatter;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the pictures of the comic chapters queued for download: one chapter after another,
 * each chapter's pictures in order, a failed picture tried up to TRIES times. The chapter row
 * keeps its state (currentDownLoadStatus 1 while queued, 0 otherwise) and its downloaded share.
 */
public class ComicDownloadManager {
    static final int TRIES = 3;
    private static volatile ComicDownloadManager instance;

    /** Hears a chapter's download progress, on the main thread. */
    public interface Listener {
        void onChapterProgress(ComicCatalogInfo chapter);
    }

    /**
     * One thread runs all downloads, so two chapters never download at once; as a daemon it does
     * not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ComicDownload");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners can be added or removed from any thread while the main thread
     * walks the list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ComicDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ComicDownloadManager.class) {
                if (instance == null) {
                    instance = new ComicDownloadManager();
                }
            }
        }
        return instance;
    }

    /** The pictures that still need their file: with a url, and no file yet. */
    public static ArrayList<ComicCatalogPic> filterDownloadable(ArrayList<ComicCatalogPic> pics) {
        ArrayList<ComicCatalogPic> out = new ArrayList<>();
        for (ComicCatalogPic pic : pics) {
            // A null entry or one without url is never fetched; a path that is set but whose file
            // is gone counts as missing.
            if (pic != null && !TextUtils.isEmpty(pic.url) && (TextUtils.isEmpty(pic.path) || !new File(pic.path).exists())) {
                out.add(pic);
            }
        }
        return out;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Marks the chapters for download and queues them. */
    public void addCatalogs(Activity activity, List<ComicCatalogInfo> chapters) {
        if (chapters == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        for (final ComicCatalogInfo chapter : chapters) {
            chapter.markDownload = 1;
            chapter.currentDownLoadStatus = 1;
            // Saved before queueing, so the row shows the chapter as queued while earlier ones
            // run. A chapter queued twice runs twice, but the second run finds its files and
            // fetches none.
            BookDao.updateComicCatalog(context, chapter);
            worker.execute(() -> download(context, chapter));
        }
    }

    private void download(Context context, ComicCatalogInfo chapter) {
        ArrayList<ComicCatalogPic> pics = BookDao.getComicCatalogPics(context, chapter);
        // Pictures that need nothing count as done from the start: of 10 pictures with 4 already
        // saved, done begins at 4.
        int done = pics.size() - filterDownloadable(pics).size();
        for (ComicCatalogPic pic : filterDownloadable(pics)) {
            File file = new File(FileSizeFormatter.getRootPath() + "comic/" + pic.bookId + "/" + pic.catalogId, pic.index + ".img");
            // Cleared so the retry loop runs; it stops at the first try that sets the path, or
            // after TRIES failures.
            pic.path = null;
            for (int attempt = 1; attempt <= TRIES && TextUtils.isEmpty(pic.path); attempt++) {
                try {
                    fetch(pic.url, file);
                    pic.path = file.getAbsolutePath();
                    BookDao.updateComicPicPath(context, pic);
                    done++;
                } catch (IOException e) {
                    ALog.i("ComicDownloadManager", pic.url + " try " + attempt + ": " + e.getMessage());
                }
            }
        }
        // Integer percent of all pictures: with 4 saved before and 5 of 6 fetched now, done is 9
        // and the rate 9 * 100 / 10 = 90.
        chapter.downloadRate = pics.isEmpty() ? 0 : done * 100 / pics.size();
        chapter.currentDownLoadStatus = 0;
        BookDao.updateComicCatalog(context, chapter);
        main.post(() -> {
            for (Listener listener : listeners) {
                listener.onChapterProgress(chapter);
            }
        });
    }

    private static void fetch(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // A synchronous call on the worker thread; try-with-resources closes the response on every
        // path.
        try (Response response = IshuguiRequest.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Bytes go to a .tmp file and take the final name only when complete, so a broken
            // transfer never leaves a file filterDownloadable would treat as saved.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
