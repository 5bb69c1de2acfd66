/*
 * Fetches the recommendation shown when leaving the reader and the replacement books offered
 * inside it. The static showQuitRecommend skips null activities, an offline device and a local
 * current book (AppContextHolder.bookId). Otherwise it requests the recommendation on an IO thread
 * and launches ReaderQuitReCommandActivity when the result is valid and H5ActivityManager reports
 * no activity. On the recommendation screen, loadFromIntent binds a bean read from the "bean"
 * extra, and changeBook asks for another book using the static currentReadCount that
 * showQuitRecommend last stored.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.reader.ReaderQuitReCommandActivity;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.utils.H5ActivityManager;

import app.api.BookApiService;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.contract.QuitRecommendView;
import app.core.AppContextHolder;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.popup.ToastUtils;

public class QuitRecommendPresenter {

    public QuitRecommendView view;
    /**
     * Static so the static launcher and later presenter instances share it; it is only overwritten
     * when showQuitRecommend gets a non-null bundle, otherwise the previous value (possibly null)
     * is sent.
     */
    public static String currentReadCount;

    public QuitRecommendPresenter(QuitRecommendView view) {
        this.view = view;
    }

    /**
     * The subscription is neither kept nor disposed, which the lint suppression covers; the
     * request runs to its end even if the activity goes away.
     */
    @SuppressLint("CheckResult")
    public static void showQuitRecommend(final Activity activity, final Bundle bundle) {
        if (activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            return;
        }
        BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), AppContextHolder.bookId);
        if (bookInfo != null && bookInfo.isLocalBook()) { //本地书不请求
            return;
        }
        Observable<QuitReCommandBean> observable = Observable.create(new ObservableOnSubscribe<QuitReCommandBean>() {
            @Override
            public void subscribe(ObservableEmitter<QuitReCommandBean> e) throws Exception {
                try {
                    if (bundle != null) {
                        currentReadCount = bundle.getString("currentReadCount");
                    }
                    long useTimeStartTime = System.currentTimeMillis();
                    BookApiService bookApi = BookApiService.getInstance(AppContextHolder.getContext());
                    QuitReCommandBean quitReCommandBean = bookApi.getQuitRecommend(AppContextHolder.bookId, currentReadCount);
                    // Only the API call is timed; the 400 ms sleep below is added after measuring
                    // and delays the emission on the IO thread.
                    long userTime = System.currentTimeMillis() - useTimeStartTime;
                    ALog.info("requestReaderQuitReCommandData  -->use time = " + userTime);
                    Thread.sleep(400);
                    e.onNext(quitReCommandBean);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    // Failures reach an empty onError, so a failed request shows nothing and the
                    // reader exit proceeds without a recommendation.
                    e.onError(e1);
                }
            }
        });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<QuitReCommandBean>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {


                    }

                    @Override
                    public void onNext(QuitReCommandBean quitReCommandBean) {
                        if (quitReCommandBean != null && quitReCommandBean.isValid()) {
                            // The recommendation screen is launched only for a valid bean and only
                            // while H5ActivityManager reports no activity.
                            if (!H5ActivityManager.getInstance().hasActivity()) {
                                ReaderQuitReCommandActivity.launch(quitReCommandBean, activity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Shows progress first; both onNext and onError dismiss it. The request sends the current
     * book, the shared currentReadCount and the book being replaced.
     */
    public void changeBook(final String changedBookId) {
        view.showLoadProgress();
        Observable<QuitReCommandBean.BookInfo> observable = Observable.create(new ObservableOnSubscribe<QuitReCommandBean.BookInfo>() {
            @Override
            public void subscribe(ObservableEmitter<QuitReCommandBean.BookInfo> e) {
                try {
                    BookApiService bookApi = BookApiService.getInstance(AppContextHolder.getContext());
                    QuitReCommandBean.BookInfo changeBookInfo = bookApi.getQuitBookInfo(AppContextHolder.bookId, currentReadCount, changedBookId);
                    e.onNext(changeBookInfo);
                    e.onComplete();
                } catch (Exception e1) {
                    ALog.printStackTrace(e1);
                    e.onError(e1);
                }
            }
        });
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<QuitReCommandBean.BookInfo>() {
                    @Override
                    public void onComplete() {


                    }

                    @Override
                    public void onNext(QuitReCommandBean.BookInfo bookInfo) {
                        view.dissMissDialog();
                        // A missing bookId is treated like a failure: both it and an exception
                        // show the same no-more-books toast and leave the current book unchanged.
                        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookId)) {
                            view.changeBookSuccess(bookInfo);
                        } else {
                            ToastUtils.showTextShort("无更多推荐书籍");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        ToastUtils.showTextShort("无更多推荐书籍");
                    }
                });
    }

    public void release() {

    }

    /**
     * A null intent does nothing; a missing or invalid bean switches the view to its error state.
     */
    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            QuitReCommandBean quitReCommandBean = (QuitReCommandBean) intent.getSerializableExtra("bean");
            if (quitReCommandBean != null && quitReCommandBean.isValid()) {
                view.bindData(quitReCommandBean);
            } else {
                view.showError();
            }
        }
    }
}
