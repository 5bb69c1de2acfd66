/*
 * Reports the app's ad and notification state to the server, at most once per ten seconds and only
 * while a network is available. The request is built and sent on an RxJava IO thread, and its
 * reply is handled on the main thread, where a successful reply is announced through the event
 * bus. Failures and empty replies are ignored.
 */
package app.bookshelf.sync;

import androidx.core.app.NotificationManagerCompat;

import com.dz.ad.AdManagerImpl;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.event.EventBusUtils;

import app.api.BookApiService;
import app.common.NetworkUtils;
import app.core.AppContextHolder;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

/**
 * AppStatusReporter
 * 应用状态上报
 */
public class AppStatusReporter {

    /**
     * Wall-clock time in milliseconds of the last report started, shared by all callers; it is
     * zero until the first report, so the first call always passes the throttle.
     */
    public static long lastReportTime;

    public static void reportAppStatus(){
        boolean isNetWorkConnected = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
        if (!isNetWorkConnected) {
            return ;
        }

        long currentTime = System.currentTimeMillis();

        // Throttle window: with a last report at 100000 ms and now 105000 ms, the 5000 ms gap is
        // under 10000 and nothing is sent.
        if(currentTime - lastReportTime < 10*1000){
            return;
        }

        Observable.create(new ObservableOnSubscribe<AppStatusBean>() {
            @Override
            public void subscribe(ObservableEmitter<AppStatusBean> emitter) throws Exception {
                String adStatus = "-1";
                // Ad status is "1" when position 19 has an ad ready, "0" when ads are supported
                // but none is ready there, otherwise "-1".
                if(AdManagerImpl.getInstance().isAdAvailableByPosition(19)){
                    adStatus = "1";
                }else if(AdManagerImpl.getInstance().isSupportAd()){
                    adStatus = "0";
                }else{
                    adStatus = "-1";
                }

                NotificationManagerCompat manager = NotificationManagerCompat.from(AppContextHolder.getContext());
                // "1" when the user allows notifications for the app, "2" when not.
                String noticeStatus = manager.areNotificationsEnabled()?"1":"2";

                AppStatusBean itemInfo = BookApiService.getDefaultInstance().getAppStatus("1",adStatus,noticeStatus);
                emitter.onNext(itemInfo);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<AppStatusBean>() {
                    @Override
                    public void onNext(AppStatusBean itemInfo) {
                        if(itemInfo != null){
                            if(itemInfo.isSuccess()){
                                EventBusUtils.sendMessage(81111127);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Set once the request is subscribed, not when it finishes, so a failed request still
        // blocks repeats for ten seconds.
        lastReportTime = currentTime;
    }


}
