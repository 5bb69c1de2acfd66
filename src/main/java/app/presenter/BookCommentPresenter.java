/*
 * Loads one page of a book's comments on an io thread and hands the result to a
 * BookCommentListView on the main thread. The pageSize argument works only as a mode switch: 20
 * means load the next page, any other value means refresh from page 1, while every request asks
 * the server for 20 items. The shared pageNum counter is moved before the request and moved back
 * if a load-more fails. The observer then fills the list or shows a no-more or empty state, and
 * stopLoad is called on the success path and the error path.
 */
package app.presenter;

import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.comment.BookCommentInfo;

import app.api.BookApiService;
import app.contract.BookCommentListView;
import app.popup.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BookCommentPresenter {

    public BookCommentListView view;
    /**
     * 1-based index of the last page requested; it is written on the io thread inside subscribe,
     * not on the main thread.
     */
    public int pageNum = 1;

    public BookCommentPresenter(BookCommentListView view) {
        this.view = view;
    }

    /**
     * Example: with pageNum at 3, a call with pageSize 20 requests page 4, and if that request
     * throws, pageNum goes back to 3; a call with pageSize 10 requests page 1.
     */
    public void loadComments(final String bookId, final int pageSize) {
        Observable.create(new ObservableOnSubscribe<BookCommentInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BookCommentInfo> e) {
                try {
                    // pageNum is advanced on the io thread before the request is made, and a failed
                    // load-more moves it back.
                    if (pageSize == 20) {
                        pageNum++;
                    } else {
                        pageNum = 1;
                    }
                    // The page size sent is the constant 20, whatever pageSize was passed in.
                    BookCommentInfo result = BookApiService.getInstance(view.getContext()).getBookComment(bookId, pageNum, 20);
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    if (pageSize == 20) {
                        pageNum--;
                    }
                    ALog.printException(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<BookCommentInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(BookCommentInfo res) {
                // A result counts as successful only when publicBean reports status "0"; a null
                // result or missing publicBean takes the failure branch.
                if (res != null && null != res.publicBean && TextUtils.equals(res.publicBean.getStatus(), "0")) {
                    if (pageSize == 20) {
                        if (res.getBookCommentInfo() != null && res.getBookCommentInfo().size() != 0) {
                            view.fillData(res, pageSize);
                        } else {
                            // During load-more, an empty page means the end of the list, so the
                            // existing items stay and no empty view is shown.
                            view.noMore();
                        }
                    } else {
                        if (res.getBookCommentInfo() != null && res.getBookCommentInfo().size() != 0) {
                            view.fillData(res, pageSize);
                            view.showView();
                        } else {
                            //请求流程走通，但数据为空的情况
                            view.showEmpty();
                        }
                    }
                } else {
                    //内容获取失败
                    view.showEmpty();
                    // A non-success status shows both the empty view and an error toast, which
                    // differs from onError's message below.
                    ToastUtils.showResShort(R.string.comment_error);
                }
                view.stopLoad();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.onError();
                view.showMessage(R.string.net_work_notcool);
                view.stopLoad();

            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
                view.stopLoad();
            }
        });
    }

}
