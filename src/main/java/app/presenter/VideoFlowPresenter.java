/*
 * Loads pages of a video feed into a VideoFlowView. pageIndex is shared state: advancePage and
 * setPageIndex set it, and loadVideoFlow reads it when its io task runs without changing it.
 * loadVideoFlowPage and refreshVideoFlow check the network and then call loadVideoFlow, which
 * reports on the main thread and passes the pull-to-refresh flag on to the view. Observers are
 * kept in a DisposableManager that cancelRequests clears.
 */
package app.presenter;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.VideoFlowBean;
import app.api.BookApiService;
import app.common.NetworkUtils;
import app.contract.VideoFlowView;
import rx.disposable.DisposableManager;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 视频中心管理类
 */
public class VideoFlowPresenter {

    public VideoFlowView view;
    /**
     * The page sent with each request. It starts at 1, and in this class only advancePage and
     * setPageIndex change it.
     */
    public int pageIndex = 1;

    /**
     * 构造函数
     */
    public VideoFlowPresenter(VideoFlowView videoFlowActivity) {
        this.view = videoFlowActivity;
    }

    public DisposableManager subscriptions = new DisposableManager();

    /**
     * 模块数据加载
     *
     * @param isPullToReflash isPullToReflash
     */

    public void loadVideoFlowPage(final boolean isPullToReflash) {
        // Without a network the no-network view is shown. With a network, the page is loaded with
        // empty params.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetView();

        } else {
            String params = "";
            loadVideoFlow(isPullToReflash, params);
        }
    }


    /**
     * refreshVideoFlow刷信息流
     *
     * @param params params
     */
    public void refreshVideoFlow(String params) {
        // Always treated as a pull to refresh, so a failure shows the no-network view and an empty
        // result shows the empty view.
        boolean isPullToReflash = true;
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetView();
        } else {
            loadVideoFlow(isPullToReflash, params);
        }
    }

    public final void loadVideoFlow(final boolean isPullToReflash, final String params) {
        // pageIndex and params are read when the io task runs, not when this method is called, so
        // a page change made before the task starts is the one that gets sent.
        Observable<VideoFlowBean> observable = Observable.create(new ObservableOnSubscribe<VideoFlowBean>() {
            @Override
            public void subscribe(ObservableEmitter<VideoFlowBean> emitter) {
                VideoFlowBean videoFlowBean = null;
                try {
                    BookApiService bookApiService = BookApiService.getInstance(view.getContext());
                    // A failure is logged and emitted as null, which reaches onError as an error;
                    // onError handles it like onNext's failure branch.
                    videoFlowBean = bookApiService.getVideoFlow(pageIndex, params);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(videoFlowBean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<VideoFlowBean> observer2 = new DisposableObserver<VideoFlowBean>() {

            @Override
            public void onNext(VideoFlowBean videoFlowBean) {
                // For a successful bean with data, the refresh flag goes straight to
                // setVideoFlowData. Load more stays on only when hasMore is exactly 1; for
                // example, a hasMore of 0 or 2 turns it off.
                if (videoFlowBean != null && videoFlowBean.isSuccess()) {
                    if (videoFlowBean.isContailData()) {
                        if (isPullToReflash) {
                            view.setVideoFlowData(videoFlowBean, true);
                        } else {
                            view.setVideoFlowData(videoFlowBean, false);
                        }
                        if (videoFlowBean.hasMore != 1) {
                            view.setLoadMore(false);
                        } else {
                            view.setLoadMore(true);
                        }
                    } else {
                        // An empty page shows the empty view only on a refresh. When loading a
                        // later page, only stopReference follows.
                        if (isPullToReflash) {
                            view.showEmptyView();
                        }

                    }

                } else {
                    // Handled the same way as onError. A refresh shows the no-network view, and a
                    // later page shows a request_data_failed message.
                    if (isPullToReflash) {
                        view.showNoNetView();
                    } else {
                        view.showMessage(R.string.request_data_failed);
                    }

                }


                // stopReference runs after every onNext branch and again in onError, so each
                // request ends with it.
                view.stopReference();
            }

            @Override
            public void onError(Throwable e) {
                if (isPullToReflash) {
                    view.showNoNetView();
                } else {
                    view.showMessage(R.string.request_data_failed);
                }
                view.stopReference();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeWith(observer2);
        // Stored under "getVideoFlowData" so that cancelRequests can dispose it.
        subscriptions.put("getVideoFlowData", observer2);
    }

    public void cancelRequests() {
        subscriptions.disposeAll();

    }

    /**
     * advancePage
     *
     * @param isPullToReflash isPullToReflash
     */
    public void advancePage(boolean isPullToReflash) {
        // A pull to refresh starts again at page 1; any other load goes on, for example 3 to 4.
        if (isPullToReflash) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
    }

    /**
     * Sets pageIndex directly, without the reset-or-increment rule of advancePage.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

}
