package com.tormedex;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.bookshelf.sync.BookShelfEntry;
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
 * Base of the screens that open books (the main screen among them).
 */
public class AbsLoadActivity extends AbsSkinActivity {

    /**
     * Opens the reader on the chapter once it is readable: behind the loading dialog the chapter
     * is downloaded when needed (BookCatalogRepository.loadChapter); a locked chapter opens in
     * the reader too, which offers its order; a failure is told with ReaderUtils.dialogOrToast.
     */
    public void loadChapter(final AbsLoadActivity activity, final CatelogInfo catalog, final BookInfo book,
                            final BookShelfEntry entry) {
        activity.showDialog();
        Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<ComicLoadResult> emitter) {
                emitter.onNext(BookCatalogRepository.getInstance().loadChapter(activity, book, catalog, entry));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ComicLoadResult>() {
            @Override
            public void accept(ComicLoadResult result) {
                activity.dissMissDialog();
                if (result.isSuccess() || result.code == BookCatalogRepository.CODE_NEEDS_ORDER) {
                    CatelogInfo stored = BookDao.getCatalog(activity, catalog.bookid, catalog.catelogid);
                    CatelogInfo open = stored != null ? stored : catalog;
                    ReaderUtils.intoReader(activity, open, open.currentPos);
                } else {
                    ReaderUtils.dialogOrToast(activity, result.getMessage(activity), true, catalog.bookid);
                }
            }
        });
    }
}
