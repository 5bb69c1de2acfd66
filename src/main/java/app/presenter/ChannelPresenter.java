/*
 * Loads the bookstore channel templates for a ChannelView and decides what the view shows.
 * loadChannels picks the source: a TempletsInfo held by AppContext, a network request through
 * requestChannels, or the HTTP cache read by loadCachedChannels. Network results go through
 * handleChannelData, which falls back to the cache when they hold no channels. Reads and requests
 * run on the RxJava io scheduler, and view updates arrive on the Android main thread.
 * handleChannelData also logs an outcome event and, when MainTabManager enables shelf
 * notifications, starts loadNotifications.
 */
package app.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.MakeUp231BeanInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import app.api.BookApiService;
import app.common.BookDao;
import app.common.MainTabManager;
import app.common.NetworkUtils;
import app.contract.ChannelView;
import app.common.AppSdkFacade;

import java.util.HashMap;

import org.json.JSONObject;

public class ChannelPresenter {
    public ChannelView view;

    public ChannelPresenter(ChannelView view) {
        this.view = view;
    }

    /**
     * True when the view has no Activity or it is finishing; loadChannels and the cache read use
     * it to skip work for a screen that is gone.
     */
    public final boolean isActivityGone() {
        Activity activity = view.getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * Usable data means non-null, successful and containing channels; anything else hides the
     * loading view and falls back to the cache. The logged has_data is 1 for usable data and 2 for
     * the fallback, with is_success 1 in both; a request that throws logs is_success 2 from
     * requestChannels instead.
     */
    public final void handleChannelData(TempletsInfo result) {
        if (result != null && result.isSuccess() && result.isContainChannel()) {
            view.setChannelDatas(result);
            HashMap<String, String> exposureReadModel = new HashMap<>();
            exposureReadModel.put("is_success", "1");
            exposureReadModel.put("has_data", "1");
            AppSdkFacade.getInstance().logEvent("258_dtxfjg",
                    exposureReadModel, "");
        } else {
            view.hideLoadding();
            loadCachedChannels();
            HashMap<String, String> exposureReadModel = new HashMap<>();
            exposureReadModel.put("is_success", "1");
            exposureReadModel.put("has_data", "2");
            AppSdkFacade.getInstance().logEvent("258_dtxfjg",
                    exposureReadModel, "");
        }

        // Runs after either branch, so notifications load even when the channel list comes from
        // the cache fallback.
        if (MainTabManager.getInstance().isShelfNotificationEnabled()) {
            loadNotifications();
        }
    }

    /**
     * Reads the response cached under key "258" on the io thread, parses it and shows it on the
     * main thread; if nothing usable comes back, the empty view is shown when the network is up
     * and the no-network view otherwise.
     */
    public final void loadCachedChannels() {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // Returns without emitting, so no view method is called at all for a finished
                    // Activity.
                    if (isActivityGone()) {
                        return;
                    }
                    HttpCacheInfo data = BookDao.getHttpCache(view.getActivity(),
                            "258");
                    TempletsInfo db = null;
                    // A missing entry or empty response leaves db null; a JSON parse failure is
                    // caught below and sent to onError.
                    if (data != null && !TextUtils.isEmpty(data.response) && !TextUtils.isEmpty(data.response)) {
                        db = new TempletsInfo();
                        JSONObject jsonObject = new JSONObject(data.response);
                        db.parseJSON(jsonObject);
                    }
                    emitter.onNext(db);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(TempletsInfo templetsInfo) {
                // Same usability test as handleChannelData, but failure here ends on an empty or
                // no-network view rather than another fallback, so the cache path never loops.
                if (templetsInfo != null && templetsInfo.isSuccess() && templetsInfo.isContainChannel()) {
                    view.setChannelDatas(templetsInfo);
                } else {
                    if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                        view.showEmptyView();
                    } else {
                        view.showNoNetView();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Read and parse errors get the same screen choice as an unusable cache result.
                if (NetworkUtils.isNetworkAvailable(view.getActivity())) {
                    view.showEmptyView();
                } else {
                    view.showNoNetView();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * useCache with a stored AppContext result skips both the network and the isActivityGone
     * check. Otherwise nothing happens for a gone Activity; with network the request runs, without
     * it the cache is read directly. sex and swType go to the bookstore request unchanged.
     */
    public void loadChannels(final String sex, final int swType, boolean useCache) {
        if (useCache && AppContext.getStoreTempletsInfo() != null) {
            TempletsInfo result = AppContext.getStoreTempletsInfo();
            handleChannelData(result);
        } else if (!isActivityGone()) {
            if (NetworkUtils.isNetworkAvailable(this.view.getActivity())) {
                requestChannels(sex, swType);
            } else {
                loadCachedChannels();
            }
        }
    }

    public final void requestChannels(final String sex, final int swType) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TempletsInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<TempletsInfo> emitter) {
                try {
                    // Synchronous call; subscribeOn below keeps it off the main thread.
                    TempletsInfo result = BookApiService.getInstance(view.getActivity()).getBookstoreHome(view.getActivity(), sex, swType, "");
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<TempletsInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(TempletsInfo templetsInfo) {
                // A result without channels still reaches the cache fallback inside
                // handleChannelData.
                handleChannelData(templetsInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A thrown request ends here: the same cache fallback as an unusable result, but
                // logged with is_success 2.
                view.hideLoadding();
                loadCachedChannels();
                HashMap<String, String> exposureReadModel = new HashMap<>();
                exposureReadModel.put("is_success", "2");
                exposureReadModel.put("has_data", "2");
                AppSdkFacade.getInstance().logEvent("258_dtxfjg",
                        exposureReadModel, "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches shelf notifications with fixed arguments; on an error the view is left unchanged and
     * the exception is also written to ALog.
     */
    public final void loadNotifications() {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<MakeUp231BeanInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<MakeUp231BeanInfo> e) {
                try {
                    MakeUp231BeanInfo result = BookApiService.getInstance(view.getActivity()).getMakeUp231("", "f1", 2, -1, 0);
                    e.onNext(result);
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<MakeUp231BeanInfo>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(MakeUp231BeanInfo info) {
                // An empty list is treated like no data, so setNotifications is never handed an
                // empty list.
                if (view != null
                        && info.shelfNotificationBean != null
                        && info.shelfNotificationBean.shelfNotificationList != null
                        && info.shelfNotificationBean.shelfNotificationList.size() > 0) {

                    view.setNotifications(info.shelfNotificationBean.shelfNotificationList);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void trackNotifySuccess() {
        AppSdkFacade.getInstance().logClick("nsc", "nscss", "", null,
                "");
    }

    public void trackNotifyFail() {
        AppSdkFacade.getInstance().logClick("nsc", "nscfl", "", null,
                "");
    }

    /**
     * Logs the channel tap with its title as label and its id under "channelid"; subTempletInfo
     * must be non-null.
     */
    public void trackChannelClick(SubTempletInfo subTempletInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelid", subTempletInfo.id);
        AppSdkFacade.getInstance().logClick("nsc", "pd0", subTempletInfo.title,
                map, "");
    }


}
