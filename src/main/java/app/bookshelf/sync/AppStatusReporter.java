package app.bookshelf.sync;

import androidx.core.app.NotificationManagerCompat;

import com.dz.ad.AdManager;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.event.EventBusUtils;

import app.api.BookApiService;
import app.common.NetworkUtils;
import app.bookshelf.sync.AppGlobals;

import q5.Kn_2;
import q5.a1_2;
import q5.oE_2;
import l6.X;

/**
 * AppStatusReporter
 * 应用状态上报
 */
public class AppStatusReporter {

    public static long lastReportTime;

    public static void reportAppStatus(){
        boolean isNetWorkConnected = NetworkUtils.isNetworkAvailable(AppGlobals.getContext());
        if (!isNetWorkConnected) {
            return ;
        }

        long currentTime = System.currentTimeMillis();

        // Calls within 10 seconds of the last started report are dropped. With a report at 0 ms, a
        // call at 9,999 ms returns early.
        if(currentTime - lastReportTime < 10*1000){
            return;
        }

        oE_2.X(new Kn_2<AppStatusBean>() {
            @Override
            public void subscribe(a1_2<AppStatusBean> emitter) throws Exception {
                // Ad status is "1" when position 19 has an ad, "0" when ads are supported
                // otherwise, and "-1" otherwise.
                String adStatus = "-1";
                if(AdManager.getInstance().isAdAvailableByPosition(19)){
                    adStatus = "1";
                }else if(AdManager.getInstance().isSupportAd()){
                    adStatus = "0";
                }else{
                    adStatus = "-1";
                }

                NotificationManagerCompat manager = NotificationManagerCompat.from(AppGlobals.getContext());
                // Notifications enabled map to "1", disabled to "2".
                String noticeStatus = manager.areNotificationsEnabled()?"1":"2";

                AppStatusBean itemInfo = BookApiService.getDefaultInstance().getAppStatus("1",adStatus,noticeStatus);
                emitter.onNext(itemInfo);
                emitter.onComplete();
            }
        }).gT(o6.dzaikan.X())
                .I(s5.dzaikan.dzaikan())
                .subscribe(new X<AppStatusBean>() {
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

        // Recorded when the request is started, not when it succeeds, so a failed report still
        // blocks others for 10 seconds.
        lastReportTime = currentTime;
    }


}
