/*
 * Loads paged consumption records for one record type and hands them to a ConsumeSecondView.
 * initData reads type and nextId from the launching Intent and must run before loadConsumeData.
 * loadConsumeData sends both values with pageNum to BookApiService on the io scheduler and reports
 * the result on the main thread. loadConsumeData(true) is a first load with a progress view and
 * page 1. loadNextPage advances pageNum and loads without progress, and a failed page steps it
 * back.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.ConsumeThirdActivity;
import com.tormedex.bean.ConsumeSecondBeanInfo;

import app.api.BookApiService;
import app.contract.ConsumeSecondView;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import rx.disposable.DisposableManager;

public class ConsumeRecordPresenter {

    /**
     * Holds the running request's observer under a fixed key so it can be disposed through the
     * manager.
     */
    public final DisposableManager disposables = new DisposableManager();
    public ConsumeSecondView view;
    public String nextId;
    public String type;

    public int pageNum = 1;

    public ConsumeRecordPresenter(ConsumeSecondView view) {
        this.view = view;
    }

    public void openConsumeThird(String consumeDay, String consumeType) {
        ConsumeThirdActivity.launch(view.getActivity(), consumeDay, consumeType);
    }

    /**
     * The increment must happen before the request, since loadConsumeData(false) sends pageNum as
     * it stands; for example, page 2 becomes 3 and "3" is requested.
     */
    public void loadNextPage() {
        pageNum++;
        loadConsumeData(false);
    }

    public void initData() {
        Intent intent = view.getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            nextId = intent.getStringExtra("nextId");
        }
        // A missing nextId is sent as an empty string rather than null.
        if (nextId == null) {
            nextId = "";
        }
        // An empty type closes the screen, but the method still returns normally to its caller.
        if (TextUtils.isEmpty(type)) {
            view.finish();
        }
    }

    public void loadConsumeData(final boolean isShowProgress) {
        if (isShowProgress) {
            pageNum = 1;
        }
        Observable<ConsumeSecondBeanInfo> observable = Observable.create(new ObservableOnSubscribe<ConsumeSecondBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ConsumeSecondBeanInfo> e) throws Exception {
                // Request exceptions are logged and turned into a null result, which the emitter
                // delivers to onError instead of onNext.
                ConsumeSecondBeanInfo beanInfo = null;
                try {
                    beanInfo = BookApiService.getInstance(view.getContext()).getConsumeSecond(pageNum + "", type, nextId);
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
                e.onNext(beanInfo);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver<ConsumeSecondBeanInfo> observer = new DisposableObserver<ConsumeSecondBeanInfo>() {
            @Override
            public void onError(Throwable e) {
                // A failed first load shows the no-network view in place of the list.
                if (isShowProgress) {
                    view.dismissLoadProgress();
                    // 显示网络错误界面
                    view.showNoNetView();
                } else {
                    // A failed later page steps the page back and keeps hasMore true so loading more can be retried.
                    pageNum--;
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                    view.stopLoadMore();
                }
            }

            @Override
            public void onStart() {
                // Runs when the observer subscribes, so the progress view appears before the
                // request starts.
                if (isShowProgress) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(ConsumeSecondBeanInfo consumeBeanInfo) {
                if (isShowProgress) {
                    view.dismissLoadProgress();
                }
                if (consumeBeanInfo != null) {
                    // An empty first page shows the no-data view, while an empty later page marks
                    // the end of the records.
                    if (consumeBeanInfo.isExistData()) {
                        view.setBookConsumeSum(consumeBeanInfo.consumeSecondBeans, isShowProgress);
                    } else {
                        if (isShowProgress) {
                            view.showNoDataView();
                        } else {
                            // 所有数据都加载完了
                            view.setHasMore(false);
                            view.showAllTips();
                        }
                    }
                } else {
                    if (isShowProgress) {
                        view.showNoNetView();
                    } else {
                        view.setHasMore(true);
                        view.showMessage(R.string.request_data_failed);
                    }
                }
            }

            @Override
            public void onComplete() {
                // Only pagination loads stop the load-more indicator here; a first load has
                // already dismissed its progress in onNext or onError.
                if (!isShowProgress) {
                    view.stopLoadMore();
                }
            }
        };
        observable.subscribeWith(observer);

        disposables.put("getNetConsumeData", (Disposable) observer);
    }

}
