package app.presenter;

import android.app.Activity;
import android.content.Context;

import com.iss.app.IssActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;

import java.util.List;

import app.api.BookApiService;
import app.bookshelf.sync.BookInfoFactory;
import app.bookshelf.sync.ComicBookFactory;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.ReaderFromBuilder;
import app.contract.ReaderCatalogView;
import app.popup.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The book work of the detail and catalog screens: fetching the detail, storing the book on the
 * shelf, downloading its chapters and opening a chapter in the reader. The Observables run their
 * work when subscribed; the caller picks the threads. A registered presenter hears shelf changes.
 */
public class DetailBasePresenter {
    /** Bus code of a shelf change (MainShelfFragment reloads on it). */
    public static final int SHELF_CHANGED = 110116;
    /** createObserver: open the loaded chapter in the reader. */
    public static final int OPEN_READER = 2;
    private final ReaderCatalogView detailView;

    public DetailBasePresenter(ReaderCatalogView view) {
        this.detailView = view;
    }

    /** Shows the screen's state of the book again after a shelf change; the detail screen's menu. */
    public void updateMenu() {
    }

    /** The bus's messages: a shelf change may concern the book shown. */
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == SHELF_CHANGED) {
            updateMenu();
        }
    }

    private static String readerFrom() {
        return ReaderFromBuilder.readerFrom == null ? null : ReaderFromBuilder.readerFrom.toString();
    }

    public Observable<BookInfoResBeanInfo> fetchBookDetail(final Context context, final String bookId) {
        return Observable.create(new ObservableOnSubscribe<BookInfoResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfoResBeanInfo> e) throws Exception {
                e.onNext(BookApiService.getInstance(context).getBookInfo(bookId, 0));
                e.onComplete();
            }
        });
    }

    /** Stores the book with its catalog on the shelf and tells the shelf; emits the stored book. */
    public Observable<BookInfo> prepareShelf(final Context context, final BookDetailInfoResBean detail,
                                             final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookInfo> e) {
                BookInfo book = detail.isComic() ? ComicBookFactory.addToShelf(context, bean.getComicChapters(), detail, true, readerFrom())
                        : BookInfoFactory.addToShelf(context, bean.getBookChapterBeanList(), detail, true, readerFrom());
                if (book == null) {
                    e.onError(new IllegalStateException("book not stored: " + detail.getBookId()));
                    return;
                }
                EventBusUtils.sendMessage(SHELF_CHANGED, "MainShelfFragment", null);
                e.onNext(book);
                e.onComplete();
            }
        });
    }

    /** Stores the book (not on the shelf) and loads its current chapter, the first one at the start. */
    public Observable<ComicLoadResult> prepareReading(final IssActivity activity, final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> e) {
                e.onNext(BookCatalogRepository.getInstance().loadBook(activity,
                        bean.getBookDetailInfoResBean().getBookId(), null, false, readerFrom()));
                e.onComplete();
            }
        });
    }

    /**
     * Stores the book on the shelf and downloads its chapters from the current one on, up to the
     * first that cannot be had (a locked one); emits the result of the current chapter, or that
     * of the first failure.
     */
    public Observable<ComicLoadResult> prepareDownload(final IssActivity activity, final BookInfoResBeanInfo.BookInfoResBean bean) {
        return Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> e) {
                String bookId = bean.getBookDetailInfoResBean().getBookId();
                ComicLoadResult first = BookCatalogRepository.getInstance().loadBook(activity, bookId, null, true, readerFrom());
                if (first.isSuccess() && first.catalog != null) {
                    EventBusUtils.sendMessage(SHELF_CHANGED, "MainShelfFragment", null);
                    BookInfo book = first.book;
                    CatelogInfo next = BookDao.getNextCatalog(activity, first.catalog);
                    while (next != null) {
                        ComicLoadResult r = BookCatalogRepository.getInstance().loadChapter(activity, book, next, null);
                        if (!r.isSuccess()) {
                            e.onNext(r);
                            e.onComplete();
                            return;
                        }
                        next = BookDao.getNextCatalog(activity, next);
                    }
                }
                e.onNext(first);
                e.onComplete();
            }
        });
    }

    /**
     * Ends a load with a loading dialog on screen: OPEN_READER opens the loaded chapter; a failed
     * load shows its reason.
     */
    public DisposableObserver<ComicLoadResult> createObserver(final int type) {
        return new DisposableObserver<ComicLoadResult>() {
            @Override
            protected void onStart() {
                detailView.showDialogByType(0);
            }

            @Override
            public void onNext(ComicLoadResult result) {
                detailView.dissMissDialog();
                Activity activity = detailView.getHostActivity();
                if (!result.isSuccess()) {
                    String bookId = result.book == null ? "" : result.book.bookid;
                    ReaderUtils.dialogOrToast(activity, result.getMessage(activity), true, bookId);
                } else if (type == OPEN_READER && result.currentChapter != null) {
                    detailView.intoReaderComicCatelogInfo(result.currentChapter);
                } else if (type == OPEN_READER && result.catalog != null && result.book != null && result.book.isSing()) {
                    result.book.currentCatelogId = result.catalog.catelogid;
                    AudioActivity.launch(activity, result.book, false);
                } else if (type == OPEN_READER && result.catalog != null) {
                    detailView.intoReaderCatelogInfo(BookDao.getCatalog(activity, result.catalog.bookid, result.catalog.catelogid));
                }
            }

            @Override
            public void onError(Throwable e) {
                detailView.dissMissDialog();
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /** Stores the book (not on the shelf) and opens chapter in the reader (a comic's in the comic screen). */
    public void openChapter(final List<BookInfoResBeanInfo.ChapterInfo> chapters, final BookDetailInfoResBean detail,
                            final BookInfoResBeanInfo.ChapterInfo chapter) {
        final IssActivity activity = detailView.getHostActivity();
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> e) {
                if (detail.isComic()) {
                    ComicLoadResult comic = BookCatalogRepository.getInstance().loadBook(activity, detail.getBookId(), null, false, readerFrom());
                    comic.currentChapter = BookDao.getComicCatalog(activity, detail.getBookId(), chapter.chapterId);
                    e.onNext(comic);
                    e.onComplete();
                    return;
                }
                BookInfoFactory.addToShelf(activity, chapters, detail, false, readerFrom());
                e.onNext(BookCatalogRepository.getInstance().loadBook(activity, detail.getBookId(), chapter.chapterId, false, readerFrom()));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createObserver(OPEN_READER));
    }
}
