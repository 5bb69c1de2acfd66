/*
 * Presents a book's chapter list: chapters and book details are read through BookDao on the io
 * scheduler and handed to a CatalogView on the main thread. loadCatalogs marks which chapter is
 * selected and records its position in selectedIndex. getSelectedIndex returns that position, so
 * it only reflects the current book once the chapter query has finished. openChapter stores the
 * chosen chapter as the book's current one and closes the page with the updated book, while
 * closePage closes it with no book.
 */
package app.presenter;

import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import app.common.BookDao;
import app.contract.CatalogView;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CatalogPresenter {
    public CatalogView view;
    //记录当前章节
    public int selectedIndex = 0;

    public CatalogPresenter(CatalogView view) {
        this.view = view;
    }

    public void closePage() {
        // Passes no book and false, unlike openChapter, which passes the re-read book and true.
        view.finshSelfByAnim(null, false);
    }

    /**
     * 获取目录数据以及选中目录
     */
    public void loadCatalogs(final String bookId, final String catelogId) {
        // The query and the selection marking run off the main thread. Any exception from BookDao
        // reaches onError, which shows the same load-failure message as a null list.
        Single.create(new SingleOnSubscribe<ArrayList<CatelogInfo>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<CatelogInfo>> e) {
                try {
                    ArrayList<CatelogInfo> catelogInfoList = BookDao.queryCatalogs(view.getContext(), bookId);
                    if (catelogInfoList != null) {
                        // At most one chapter ends up selected. If catelogId "c3" matches the item
                        // at index 2, only that item is marked and selectedIndex becomes 2. If no
                        // item matches, every item is unmarked and selectedIndex keeps its
                        // previous value, which starts at 0.
                        boolean hasCatelogId = !TextUtils.isEmpty(catelogId);
                        for (int i = 0; i < catelogInfoList.size(); i++) {
                            CatelogInfo item = catelogInfoList.get(i);
                            if (hasCatelogId) {
                                if (catelogId.equals(item.catelogid)) {
                                    item.isSelected = true;
                                    selectedIndex = i;
                                } else {
                                    item.isSelected = false;
                                }
                            } else {//catelogId  = "", 默认选中第一章节
                                // With an empty or null catelogId the first chapter is selected
                                // and selectedIndex is 0. An empty list leaves selectedIndex
                                // unchanged.
                                if (i == 0) {
                                    item.isSelected = true;
                                    selectedIndex = i;
                                } else {
                                    item.isSelected = false;
                                }
                            }
                        }
                    }
                    e.onSuccess(catelogInfoList);
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<CatelogInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ArrayList<CatelogInfo> catelogInfoList) {
                        if (catelogInfoList != null) {
                            view.bindData(catelogInfoList);
                        } else {
                            view.showMessage(view.getContext().getString(R.string.load_data_failed));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(view.getContext().getString(R.string.load_data_failed));
                    }
                });
    }

    public void loadBookInfo(final String bookId) {
        // The view gets the book through setBookInfo only when BookDao finds it. A query exception
        // is received by onError and dropped without any message.
        Single.create(new SingleOnSubscribe<BookInfo>() {
            @Override
            public void subscribe(SingleEmitter<BookInfo> e) {
                try {
                    BookInfo bookInfo = BookDao.queryBook(view.getContext(), bookId);
                    if (bookInfo != null) {
                        e.onSuccess(bookInfo);
                    }
                } catch (Exception exception) {
                    e.onError(exception);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BookInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BookInfo bookInfo) {
                        if (bookInfo != null) {
                            view.setBookInfo(bookInfo);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void openChapter(final CatelogInfo catelogInfo) {
        // Only the book id and the chosen chapter id are filled in before saving. The book is read
        // back right after, so the view receives the stored record rather than this partial
        // object. Both calls run on the calling thread.
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = catelogInfo.bookid;
        bookInfo.currentCatelogId = catelogInfo.catelogid;
        BookDao.saveBook(view.getContext(), bookInfo);
        view.finshSelfByAnim(BookDao.queryBook(view.getContext(), catelogInfo.bookid), true);
    }
}
