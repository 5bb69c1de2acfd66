/*
 * Loads bonus activity data from the book API off the main thread and reports request progress and
 * results through BonusCallback on the main thread. After a successful load, the data is kept in
 * peldeRex, and a once-per-second countdown started with startCountDown lowers each item's timers
 * and moves its status when a timer reaches zero, sending the updated data after each tick.
 * destroy stops the ticks from doing any further work.
 */
package bonus;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.api.BookApiService;
import app.popup.ToastUtils;

import com.dz.ad.AdManagerImpl;
import com.tormedex.functions.bonus.bean.PeldeRexBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PeldeRexPresenter {

    public CountDownHandler countDownHandler;
    public PeldeRexBean peldeRex;
    public BonusCallback callback;

    public boolean isDestroyed;
    /**
     * Set while a request is in flight so a second requestBonus call returns at once instead of
     * starting another.
     */
    public boolean requesting;
    public boolean countingDown;

    public void setCallback(BonusCallback callback) {
        this.callback = callback;
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    /**
     * 请求分享奖励数据
     *
     * @param isShowDialog 是否显示加载弹窗
     */
    @SuppressLint("CheckResult")
    public void requestBonus(boolean isShowDialog) {
        if (requesting) {
            return;
        }
        requesting = true;
        if (callback != null) {
            callback.onRequestStarted(isShowDialog);
        }
        // The support flag is sent as the string "1" when ads are supported and "2" otherwise; the
        // call runs on the io scheduler and results come back on the main thread.
        Single.<PeldeRexBean>create(e -> {
            try {
                int is_support_ad =
                        AdManagerImpl.getInstance().isSupportAd() ? 1 : 2;
                PeldeRexBean peldeRex =
                        BookApiService.getDefaultInstance().getPeldeRex(is_support_ad + "");
                e.onSuccess(peldeRex);
            } catch (Exception ex) {
                e.onError(ex);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PeldeRexBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PeldeRexBean bonusBean) {
                        // The flag is cleared before any callback, so a callback may start a new
                        // request.
                        requesting = false;
                        if (callback != null) {
                            callback.onRequestFinished(isShowDialog);
                        }
                        // Only a non-null, successful response replaces peldeRex and is sent to
                        // onBonusUpdated with true; a failed one leaves the earlier data in place.
                        if (bonusBean != null && bonusBean.isSuccess()) {
                            peldeRex = bonusBean;
                            if (callback != null) {
                                callback.onBonusUpdated(peldeRex, true);
                            }
                        } else {
                            // An unsuccessful response with a non-empty act_list shows no toast
                            // and keeps the previous peldeRex.
                            if (bonusBean == null
                                    || bonusBean.act_list == null
                                    || bonusBean.act_list.size() <= 0) {
                                ToastUtils.showTextShort("活动未开始，请关注其他活动");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors clear the flag and call onRequestError; peldeRex is left
                        // unchanged.
                        requesting = false;
                        if (callback != null) {
                            callback.onRequestError(isShowDialog);
                        }
                    }
                });
    }

    public void destroy() {
        // Setting isDestroyed makes any tick still queued return at once without rescheduling,
        // which stops the countdown loop.
        isDestroyed = true;
        if (countDownHandler != null) {
            countDownHandler.removeCallbacks(null);
            countDownHandler = null;
        }
        peldeRex = null;
    }

    public void startCountDown() {
        // Only one countdown runs; later calls return until destroy clears the handler.
        if (countDownHandler != null) {
            return;
        }
        countingDown = true;
        // The handler is built with no looper argument, so it runs on the looper of the calling
        // thread, and startCountDown must be called from a thread that has one, such as the main
        // thread.
        countDownHandler = new CountDownHandler();
        countDownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Each tick adjusts every item's timers in place by one second and then schedules the next
     * tick after 1000 ms.
     */
    public class CountDownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed) {
                return;
            }
            if (peldeRex != null && peldeRex.act_list != null && peldeRex.act_list.size() > 0) {
                int size = peldeRex.act_list.size();
                for (int i = 0; i < size; i++) {
                    PeldeRexBean.BonusItem bonusItem = peldeRex.act_list.get(i);
                    // For an item that can be applied for, a start timer going from 1 to 0 sets
                    // act_status to 2, and an end timer going from 1 to 0 sets it to 3; timers
                    // already at 0 or below are left alone.
                    if (bonusItem.isCanApply()) {
                        if (bonusItem.start_remain_time > 1) {
                            bonusItem.start_remain_time = bonusItem.start_remain_time - 1;
                        } else if (bonusItem.start_remain_time == 1) {
                            bonusItem.start_remain_time = bonusItem.start_remain_time - 1;
                            bonusItem.act_status = 2;
                        }

                        if (bonusItem.end_remain_time > 1) {
                            bonusItem.end_remain_time = bonusItem.end_remain_time - 1;
                        } else if (bonusItem.end_remain_time == 1) {
                            bonusItem.end_remain_time = bonusItem.end_remain_time - 1;
                            bonusItem.act_status = 3;
                        }
                    } else {
                        // Otherwise count_down_time counts down, and when it goes from 1 to 0,
                        // enroll_status becomes 1.
                        if (bonusItem.count_down_time > 1) {
                            bonusItem.count_down_time = bonusItem.count_down_time - 1;
                        } else if (bonusItem.count_down_time == 1) {
                            bonusItem.count_down_time = bonusItem.count_down_time - 1;
                            bonusItem.enroll_status = 1;
                        }
                    }
                }
                if (callback != null) {
                    // Ticks pass false as the second argument, while a fresh successful response
                    // passes true.
                    callback.onBonusUpdated(peldeRex, false);
                }
            }
            // The next tick is scheduled even when there is no data yet, so timers begin to run as
            // soon as a request fills peldeRex.
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public interface BonusCallback {

        /**
         * 请求开始
         *
         * @param isShowDialog 是否显示加载弹窗
         */
        void onRequestStarted(boolean isShowDialog);

        /**
         * 请求完成
         *
         * @param isShowDialog 是否显示加载弹窗
         */
        void onRequestFinished(boolean isShowDialog);

        /**
         * 请求出错
         *
         * @param isShowDialog 是否显示加载弹窗
         */
        void onRequestError(boolean isShowDialog);

        /**
         * Receives the current data; the flag is true after a fresh successful request and false
         * on countdown ticks.
         */
        void onBonusUpdated(PeldeRexBean peldeRex, boolean isRequestError);
    }
}
