package app.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dz.lib.utils.ActivityStackManager;
import com.iss.app.IssActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Opening a book by its id (the reader or the book's detail page), and leaving the app: every
 * open screen is finished and, when asked, the process ends shortly after, so nothing of the
 * session stays (used when the user refuses the agreement, a forced update or the sign-in
 * warning).
 */
public class ReaderLauncher {
    /** Time the finishing screens get before the process ends. */
    static final long KILL_DELAY_MILLIS = 300L;

    /** Finishes all screens of the app; with killProcess the process ends after that. */
    public static void exit(Activity activity, boolean killProcess) {
        ActivityStackManager.getInstance().finishAll();
        if (activity != null && !activity.isFinishing()) {
            activity.finishAffinity();
        }
        if (killProcess) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, KILL_DELAY_MILLIS);
        }
    }

    /** openBook with no source code, tracking source or finishing. */
    public static void openBook(Activity activity, int where, int chapterIndex, String bookId, String chapterId,
                                long pos, boolean addToShelf) {
        openBook(activity, where, chapterIndex, bookId, chapterId, pos, addToShelf, 0, null, false);
    }

    /** openBook with a source code, without tracking source or finishing. */
    public static void openBook(Activity activity, int where, int chapterIndex, String bookId, String chapterId,
                                long pos, boolean addToShelf, int from) {
        openBook(activity, where, chapterIndex, bookId, chapterId, pos, addToShelf, from, null, false);
    }

    /**
     * Opens a book: where 3 its detail page, else the reader at the chapter (by id; else at
     * chapterIndex in the catalog when 0 or more; else the book's current one) and pos (a
     * position in the chapter; 0 or less for the saved one). The book and chapter are fetched
     * and downloaded first when needed, behind the activity's loading dialog; a failure is told
     * with ReaderUtils.dialogOrToast. from is the source code kept with the opened chapter,
     * readerFrom the tracking source stored with a new book; finishCaller closes the activity
     * once the reader opens.
     */
    public static void openBook(final Activity activity, int where, final int chapterIndex, final String bookId,
                                final String chapterId, final long pos, final boolean addToShelf, final int from,
                                final String readerFrom, final boolean finishCaller) {
        if (activity == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        if (where == 3) {
            activity.startActivity(new Intent(activity, BookDetailActivity.class).putExtra("bookId", bookId));
            return;
        }
        if (activity instanceof IssActivity) {
            ((IssActivity) activity).showDialog();
        }
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                String id = chapterId;
                if (TextUtils.isEmpty(id) && chapterIndex >= 0 && BookDao.queryBook(activity, bookId) != null) {
                    List<CatelogInfo> catalogs = BookDao.queryCatalogs(activity, bookId);
                    if (chapterIndex < catalogs.size()) {
                        id = catalogs.get(chapterIndex).catelogid;
                    }
                }
                emitter.onNext(BookCatalogRepository.getInstance().loadBook(activity, bookId, id, addToShelf, readerFrom));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ComicLoadResult>() {
            @Override
            public void accept(ComicLoadResult result) {
                if (activity instanceof IssActivity) {
                    ((IssActivity) activity).dissMissDialog();
                }
                CatelogInfo catalog = result.catalog == null ? null
                        : BookDao.getCatalog(activity, result.catalog.bookid, result.catalog.catelogid);
                if (result.isSuccess() && result.currentChapter != null) {
                    // A comic: its current chapter opens in the comic reading screen.
                    ReaderUtils.intoReader(activity, result.currentChapter, false);
                } else if (catalog == null || (!result.isSuccess() && result.code != BookCatalogRepository.CODE_NEEDS_ORDER)) {
                    ReaderUtils.dialogOrToast(activity, result.getMessage(activity), false, bookId);
                    return;
                } else {
                    catalog.openFrom = String.valueOf(from);
                    ReaderUtils.intoReader(activity, catalog, pos > 0 ? pos : catalog.currentPos);
                }
                if (finishCaller) {
                    activity.finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                if (activity instanceof IssActivity) {
                    ((IssActivity) activity).dissMissDialog();
                }
                ReaderUtils.dialogOrToast(activity, null, false, bookId);
            }
        });
    }
}
