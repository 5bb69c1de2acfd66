/*
 * Lazily created singleton that asks the server whether this install should switch to an OCPC
 * channel and book. scheduleResetChannel checks prefs gates and then starts an RxJava timer that
 * calls requestServer(1) every 3 minutes, up to 10 times. requestResetChannelNow calls
 * requestServer(2) once. requestServer runs on ThreadPool and stores the returned ids in
 * AppContextHolder. It can also replace the device channel, set the reset flag, load the offered
 * book, and either show it in a dialog or keep it in prefs. The disposable field stops a second
 * timer from starting.
 */
package app.bookshelf.sync;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ActivityStackManager;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.OcpcBookDialog;
import com.tormedex.bean.ResetChannelBean;
import com.google.gson.Gson;

import app.common.DeviceUtils;
import app.common.PrefsManager;
import app.common.ReaderFromBuilder;
import app.comic.preload.BookCatalogRepository;
import app.core.AppContextHolder;
import io.reactivex.disposables.Disposable;
import executor.ThreadPool;
import app.api.BookApiService;
import promotion.PromotionReporter;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

/**
 * 重置渠道
 *
 */
public class ResetChannelManager {
    private static final String TAG = "ResetChannelManager";
    /**
     * volatile so the double-checked lock in getInstance never publishes a partly built instance.
     */
    public static volatile ResetChannelManager instance;
    /**
     * Assigned in onSubscribe and never cleared, so each instance starts the timer at most once.
     */
    public Disposable disposable;

    public static ResetChannelManager getInstance() {
        if (instance == null) {
            synchronized (ResetChannelManager.class) {
                if (instance == null) {
                    instance = new ResetChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the first recorded time; later calls do nothing while the stored value is non-zero.
     */
    public final void saveResetStartTime() {
        long currentTime = System.currentTimeMillis();
        long firstResetTime = PrefsManager.defaultInstance().getLong(PrefsManager.firstResetChannelTimeKey, 0L);
        if (firstResetTime == 0) {
            PrefsManager.defaultInstance().putLong(PrefsManager.firstResetChannelTimeKey, currentTime);
        }
    }

    public final void saveInitBook(ResetChannelBean.Book book) {
        // The id is stored globally before the load starts; the load result is not checked.
        AppContextHolder.initBookId = book.bookId;
        String readerFrom = ReaderFromBuilder.build("qc_init_book", "qc_init_book", "渠道内置书", "0", "zone_init_book", "OCPC内置书", "init_book_precision_des",
                book.bookId, book.bookName, "0", "5").toString();
        BookCatalogRepository.getInstance().loadBook(AppContextHolder.getContext(), book.bookId, book.chapterId, true, readerFrom);
    }

    /**
     * The dialog is shown only when the top activity is Main2Activity on its shelf tab. Otherwise
     * the book is stored as Gson JSON in prefs and a deferred-dialog report is sent.
     */
    public final void openOcpcBook(ResetChannelBean.Book book) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        boolean isShowDitto = false;
        if (topActivity instanceof Main2Activity) {
            Main2Activity main2Activity = (Main2Activity) topActivity;
            if (main2Activity.isCurrentShelf()) {
                isShowDitto = true;
            }
        }
        if (isShowDitto) {
            OcpcBookDialog.launch(AppContextHolder.getContext(), book);
        } else {
            PrefsManager.defaultInstance().setBookInfo(new Gson().toJson(book));
            PromotionReporter.reportShowDialogAfter("ocpc");
        }
    }

    public void requestResetChannelNow() {
        ResetChannelManager.getInstance().requestServer(2);
    }

    /**
     * type 2 comes from requestResetChannelNow and is reported as "hot"; any other value, as used
     * by the timer, is reported as "retry". Any exception is logged and the attempt ends.
     */
    public final void requestServer(int type) {
        ALog.debug(TAG, "requestServer type=" + type);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ResetChannelBean resetChannelBean = BookApiService.getInstance(AppContextHolder.getContext()).getResetChannel(type);
                    if (resetChannelBean != null && resetChannelBean.isSuccess()) {
                        String channel = resetChannelBean.ocpcChannelCode;
                        String bookId = "";
                        String bookChapterId = "";
                        if (resetChannelBean.book != null) {
                            bookId = resetChannelBean.book.bookId;
                            bookChapterId = resetChannelBean.book.chapterId;
                        }
                        //有渠道号和bookId标记启动ocpc
                        if (!TextUtils.isEmpty(channel) || !TextUtils.isEmpty(bookId)) {
                            String from = type == 2 ? "hot" : "retry";
                            PromotionReporter.startOcpc(from, bookId, bookChapterId, channel);
                            AppContextHolder.ocpcBookId = bookId;
                            AppContextHolder.ocpcChapterId = bookChapterId;
                            AppContextHolder.ocpcResetChannel = channel;
                        }

                        // Only a non-empty channel replaces the device channel. It also sets the
                        // flag that makes scheduleResetChannel return early.
                        if (!TextUtils.isEmpty(resetChannelBean.ocpcChannelCode)) {
                            PromotionReporter.reportReplaceBefore("ocpc");
                            DeviceUtils.setChannel(AppContextHolder.getContext(), resetChannelBean.ocpcChannelCode);
                            PromotionReporter.reportReplace("ocpc");
                            PrefsManager.defaultInstance().putBoolean(PrefsManager.ocpcResetChannelKey, true);
                        }
                        // The book is loaded before it is offered, whichever way openOcpcBook then
                        // presents it.
                        if (resetChannelBean.book != null) {
                            saveInitBook(resetChannelBean.book);
                            openOcpcBook(resetChannelBean.book);
                        }
                    }
                } catch (Exception exception) {
                    ALog.printStackTrace(exception);
                }
            }
        });
    }

    /**
     * Returns early if the store upload already succeeded, if the channel was already reset, or if
     * a timer already exists. It also returns on a repeat install older than 30 minutes (1800000
     * ms). A first install skips the age check.
     */
    public void scheduleResetChannel() {
        ALog.debug(TAG, "requestResetChannel");
        boolean uploadSuccess = PrefsManager.defaultInstance().hasHwSubChannelUploaded();
        if (uploadSuccess) {
            ALog.debug(TAG, "华为商店归因成功 返回");
            return;
        }

        if (PrefsManager.defaultInstance().getInt("dz.install.times") > 1) {
            long installTime = PrefsManager.defaultInstance().getAppInstallTime();
            long currentTime = System.currentTimeMillis();

            if ((currentTime - installTime) >= 1800000L) {
                ALog.debug(TAG, "安装大于30分钟 返回");
                return;
            }
        }
        boolean sResetChannel = PrefsManager.defaultInstance().getBoolean(PrefsManager.ocpcResetChannelKey);
        if (sResetChannel) {
            ALog.debug(TAG, "已经重置过渠道 返回");
            return;
        }

        if (disposable != null) {
            return;
        }

        saveResetStartTime();
        // The first tick comes after 3 minutes, and take(10) stops it after the tenth, so the last
        // request comes 30 minutes after scheduling.
        Observable.interval(3L, 3L, TimeUnit.MINUTES)
                .take(10L)

                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        // Once canResetChannel is false the timer is disposed and the remaining
                        // ticks are dropped. A completed upload skips only the current tick.
                        boolean in30Minutes = PrefsManager.defaultInstance().canResetChannel();
                        if (in30Minutes) {
                            boolean uploadSuccess = PrefsManager.defaultInstance().hasHwSubChannelUploaded();
                            if (uploadSuccess) {
                                return;
                            }
                            ResetChannelManager.this.requestServer(1);
                        } else {
                            ALog.debug(TAG, "安装大于30分钟 或已经重置过渠道号");
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the tenth tick; the field is left set, so the timer is not
                        // restarted.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
