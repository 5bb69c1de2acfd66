/*
 * Loads a book's chapter list once on an I/O thread and shows it on the main thread, using the
 * comic chapter call or the book info call according to the detail's comic flag. A book-info
 * answer is kept in bookInfo, which chapter taps read to open the reader, so taps work only after
 * a text book's list has loaded. The load's observer goes into the disposable manager that
 * destroy() empties.
 */
package app.presenter;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ComicChapterBeanInfo;

import app.api.BookApiService;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.contract.BookChapterView;
import app.contract.ComicChapterView;
import app.contract.ReaderCatalogView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.disposable.DisposableManager;

/**
 * The catalog of a book opened from its detail: a text book's chapters or a comic's chapters.
 * A chapter tapped opens in the reader.
 */
public class DetailChapterPresenter extends DetailBasePresenter {
    /**
     * When an answer arrives, this view is cast to ComicChapterView or BookChapterView, so the
     * object passed in must implement the one that matches the book's kind.
     */
    public final ReaderCatalogView view;
    public final DisposableManager disposables = new DisposableManager();
    /**
     * Set only by a successful text-book load and null until then.
     */
    public BookInfoResBeanInfo.BookInfoResBean bookInfo;

    public DetailChapterPresenter(ReaderCatalogView view) {
        super(view);
        this.view = view;
    }

    public void loadChapters(final BookDetailInfoResBean detail) {
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {
            @Override
            protected void onStart() {
                view.showDialogByType(0);
            }

            @Override
            public void onNext(Object answer) {
                view.dissMissDialog();
                // A comic answer counts only when it reports success, and a book answer only when
                // it carries a book bean; anything else, including a failed comic answer, shows
                // the chapter-list error.
                if (answer instanceof ComicChapterBeanInfo && ((ComicChapterBeanInfo) answer).isSuccess()) {
                    ((ComicChapterView) view).addItem((ComicChapterBeanInfo) answer, false, null);
                } else if (answer instanceof BookInfoResBeanInfo && ((BookInfoResBeanInfo) answer).getBookInfoBean() != null) {
                    showChapters(((BookInfoResBeanInfo) answer).getBookInfoBean());
                } else {
                    view.showMessage(com.lanvivio.aikan.R.string.chapter_list_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(com.lanvivio.aikan.R.string.net_work_notcool);
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                BookApiService api = BookApiService.getInstance(view.getContext());
                // Exactly one value is emitted: the comic call gets only the book id, with its
                // five other arguments empty, and the book call gets the id and 0.
                e.onNext(detail.isComic() ? api.getComicChapter(detail.getBookId(), "", "", "", "", "")
                        : api.getBookInfo(detail.getBookId(), 0));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Registered after subscribing, so destroy() can cancel a request still in flight and drop
        // its result.
        disposables.put("loadChapters", observer);
    }

    /** The chapters as one item. */
    private void showChapters(BookInfoResBeanInfo.BookInfoResBean bean) {
        bookInfo = bean;
        // The whole list is wrapped in one ChapterInfoResBeanInfo, so the view gets it in a single
        // addItem call.
        BookInfoResBeanInfo.ChapterInfoResBeanInfo all = new BookInfoResBeanInfo.ChapterInfoResBeanInfo();
        all.chapterInfoList = bean.getBookChapterBeanList();
        ((BookChapterView) view).addItem(all, false, null);
    }

    public void onChapterClick(BookInfoResBeanInfo.ChapterInfo chapter) {
        // Needs bookInfo from a loaded text book; before that it is null.
        openChapter(bookInfo.getBookChapterBeanList(), bookInfo.getBookDetailInfoResBean(), chapter);
    }

    /** Opens the comic where its reading stands. */
    public void openComic(final String bookId) {
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> e) {
                // The comic is loaded on an I/O thread and handed to the base presenter's observer
                // made for OPEN_READER.
                e.onNext(BookCatalogRepository.getInstance().loadBook(view.getHostActivity(), bookId, false));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createObserver(OPEN_READER));
    }

    public void destroy() {
        disposables.disposeAll();
    }
}
