/*
 * Loads and plays audiobook chapters and drives an audio screen through its AudioView. The nested
 * AudioLoader finds a playable URL in one of two ways. For SING audio it orders the chapter with
 * BookCatalogRepository.loadChapter and reads payUrl back from the catalog database. For TTS audio
 * it obtains an order secret key, then asks BookApiService for TTS audio. Both paths report
 * through UrlCallback to loadAudio, which stores the URL and calls AudioPlayer.play. Instance
 * methods share the AudioPlayer singleton's current AudioInfo and BookDao rows to pick the chapter
 * from an intent, attach it, sync catalogs, cache the next chapter and report listening time.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ActivityStackManager;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.TtsAudioBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.service.CheckCatelogService;

import java.util.ArrayList;

import app.api.BookApiService;
import app.bookshelf.sync.BookShelfEntry;
import app.bookshelf.sync.CatalogSyncTask;
import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;
import app.common.BookDao;
import app.common.NetworkUtils;
import app.common.PrefsManager;
import app.contract.AudioView;
import app.core.AppContextHolder;
import app.dialog.CommonAlertDialog;
import app.mvp.MessageView;
import app.popup.ToastUtils;
import app.common.StatLogger;
import executor.ThreadPool;
import app.remote.model.BackgroundWorker;

/**
 * Static members work without an instance; every instance method calls back into audioView, so the
 * constructor must receive a usable view.
 */
public class AudioController {

    /**
     * The screen this controller updates; its context, activity, tag name, pause state and dialog
     * methods are read by the instance methods below.
     */
    public AudioView audioView;

    public AudioController(AudioView audioView) {
        this.audioView = audioView;
    }


    /**
     * 展示音频丢失弹框
     */
    public static void showNoAudioDialog(AudioInfo audioInfo, Activity context) {
        // Any exception while building or showing the dialog is caught and printed, so the caller
        // continues either way.
        try {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            // The single button only dismisses the dialog; no other action follows.
            dialog.setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The chapter title is quoted inside the message; string concatenation turns a null
            // title into the text null.
            String title = "\"" + audioInfo.title + "\"暂无音频，我们正在努力获取中，请返回阅读文本内容！";
            dialog.showMessage(title, "知道了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates unchanged to showNoAudioDialog; requestTtsAudio calls it when the server reports
     * the audio as unavailable.
     */
    public static void showNoAudio(AudioInfo audioInfo, Activity context) {
        showNoAudioDialog(audioInfo, context);
    }

    /**
     * Turns an AudioInfo into a playable URL: loadAudio picks a branch by bookAudioType, and each
     * branch reports once through a UrlCallback. Ordering and TTS requests run on the io
     * scheduler, and their observers run on the main thread.
     */
    public static class AudioLoader {
        /**
         * 请求章节url
         */
        public static void requestSingAudio(Context context, String tagName,
                                            AudioInfo audioInfo, boolean play,
                                            boolean withPop, UrlCallback<String> loadAudioUrlCallback) {
            // The SING branch: play is not forwarded, and withPop is passed to requestChapterOrder
            // in its play position.
            ALog.logWithTag("loadAudio", "requestSingAudioUrl");
            io.reactivex.SingleObserver<ComicLoadResult> loadOrderObserver = new io.reactivex.SingleObserver<ComicLoadResult>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                }

                @Override
                public void onSuccess(ComicLoadResult loadResult) {
                    ALog.logWithTag("loadAudio", "loadOrderObserver onSuccess");

                    // The URL is not taken from loadResult; after a successful order it is read
                    // from the stored catalog row for bookId and chapterId.
                    if (loadResult.isSuccess()) {
                        CatelogInfo info = BookDao.getCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                        loadAudioUrlCallback.onSuccess(info.payUrl);
                    } else {
                        // A failed order still completes through onSuccess(null) rather than
                        // onError, so loadAudio skips playback without adding its generic failure
                        // toast to this one.
                        ToastUtils.showTextShort(loadResult.message);
                        loadAudioUrlCallback.onSuccess(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.logWithTag("loadAudio", "loadOrderObserver onError");
                    // Exceptions from the io work are forwarded, and loadAudio answers them with a
                    // generic failure toast.
                    loadAudioUrlCallback.onError(e);
                }
            };
            // 请求章节订购
            requestChapterOrder(context, tagName, audioInfo, withPop, loadOrderObserver);
        }


        /**
         * Works in two stages, key first and TTS fetch second. Soft failures reach
         * loadAudioUrlCallback as a null URL and exceptions as onError, so the caller always gets
         * one outcome.
         */
        public static void requestTtsAudio(Context context, String tagName,
                                           AudioInfo audioInfo, boolean play,
                                           boolean withPop, UrlCallback<String> loadAudioUrlCallback) {

            ALog.logWithTag("loadAudio", "requestTtsAudioUrl");

            io.reactivex.SingleObserver<TtsAudioBean> ttsAudioBeanSingleObserver = new io.reactivex.SingleObserver<TtsAudioBean>() {

                @Override
                public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onSuccess(@NonNull TtsAudioBean ttsAudioBean) {

                    ALog.logWithTag("loadAudio", "ttsAudioBeanSingleObserver onSuccess");
                    // A null bean is treated as no audio: null URL, no dialog.
                    if (ttsAudioBean == null) {
                        loadAudioUrlCallback.onSuccess(null);
                        return;
                    }

                    // isAvailable decides between passing the URL on and the missing-audio path.
                    if (ttsAudioBean.isAvailable()) {
                        loadAudioUrlCallback.onSuccess(ttsAudioBean.getAudioUrl());
                    } else {
                        // 章节音频缺失处理
                        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
                        // The dialog needs an Activity; if none is on top of the stack the dialog
                        // is skipped, but the callback still receives null.
                        if (currentActivity != null) {
                            showNoAudio(audioInfo, currentActivity);
                        }
                        loadAudioUrlCallback.onSuccess(null);
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {

                    ALog.logWithTag("loadAudio", "ttsAudioBeanSingleObserver onError");
                    loadAudioUrlCallback.onError(e);
                }
            };

            // Runs after the key lookup. An empty or null key, which a failed order yields, ends
            // the chain with null. A non-empty key starts the TTS fetch with an empty mobile
            // string.
            UrlCallback<String> loadOrderSecretKeyCallback = new UrlCallback<String>() {
                @Override
                public void onSuccess(String orderSecretKey) {
                    ALog.logWithTag("loadAudio", "loadOrderSecretKeyCallback onSuccess");
                    if (!TextUtils.isEmpty(orderSecretKey)) {   // 订购成功,密钥不为空
                        fetchTtsAudio(audioInfo.bookId, audioInfo.chapterId, orderSecretKey, "", ttsAudioBeanSingleObserver);
                    } else {
                        loadAudioUrlCallback.onSuccess(null);
                    }
                }

                @Override
                public void onError(Throwable e) {

                    ALog.logWithTag("loadAudio", "loadOrderSecretKeyCallback onError");
                    loadAudioUrlCallback.onError(e);
                }
            };

            // 请求章节密钥，章节订购并返回整个密钥
            loadOrderSecretKey(context, tagName, audioInfo, true, loadOrderSecretKeyCallback);
        }

        /**
         * 在章节订购流程中获取密钥
         */
        public static void loadOrderSecretKey(Context context, String tagName,
                                              AudioInfo audioInfo, boolean play,
                                              UrlCallback<String> loadOrderSecretKeyCallback) {
            // When audioInfo already carries a key it is passed on right away, on the calling
            // thread, and no chapter order is made.
            if (!TextUtils.isEmpty(audioInfo.orderSecretKey)) {
                loadOrderSecretKeyCallback.onSuccess(audioInfo.orderSecretKey);
                return;
            }
            // Otherwise the chapter is ordered first, and the key is read afterwards from the
            // catalog row queried again from the database.
            requestChapterOrder(context, tagName, audioInfo, play, new io.reactivex.SingleObserver<ComicLoadResult>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                }

                @Override
                public void onSuccess(ComicLoadResult loadResult) {
                    ALog.logWithTag("loadAudio", "loadOrderObserver onSuccess");

                    if (loadResult.isSuccess()) {
                        CatelogInfo info = BookDao.getCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                        loadOrderSecretKeyCallback.onSuccess(info.orderSecretKey);
                    } else {
                        // On a failed order the top activity, if there is one, shows the result
                        // message through ReaderUtils.dialogOrToast. The callback then receives
                        // null, so requestTtsAudio stops before fetching audio.
                        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                        if (topActivity != null) {
                            ReaderUtils.dialogOrToast(topActivity, loadResult.getMessage(topActivity), true, audioInfo.bookId);
                        }

                        loadOrderSecretKeyCallback.onSuccess(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.logWithTag("loadAudio", "loadOrderObserver onError");
                    loadOrderSecretKeyCallback.onError(e);
                }
            });
        }

        /**
         * 获取会员音频
         */

        public static void fetchTtsAudio(final String bookId, final String chapterId, final String orderSecretKey,
                                         String mobile, io.reactivex.SingleObserver<TtsAudioBean> listener) {

            // Pass-through to fetchChapterTtsAudio with the same arguments.
            fetchChapterTtsAudio(bookId, chapterId, orderSecretKey, mobile, listener);
        }


        /**
         * Entry point for loading and then playing a chapter; messageView may be null, in which
         * case no dialog is shown or dismissed.
         */
        public static void loadAudio(Context context, String tagName, AudioInfo audioInfo,
                                     boolean play, boolean withPop, MessageView messageView) {

            ALog.logWithTag("loadAudio", "loadAudio tagName=" + tagName + " reset=" + play + " withPop=" + withPop);

            // With withPop, dialog type 2 is shown through ThreadPool.post; without it, any dialog
            // already open is dismissed at once.
            if (withPop && messageView != null) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        messageView.showDialogByType(2);
                    }
                });
            } else if (messageView != null) {
                messageView.dissMissDialog();
            }

            // Final callback shared by both branches. It always dismisses the dialog, and only a
            // non-empty URL is stored in audioInfo.path and played, with play passed as the
            // player's second argument.
            UrlCallback<String> loadAudioUrlCallback = new UrlCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    ALog.logWithTag("loadAudio", "loadAudioUrlCallback onSuccess");
                    if (messageView != null) {
                        messageView.dissMissDialog();
                    }

                    // A null or empty URL means an earlier stage already handled the failure, so
                    // nothing is played.
                    if (!TextUtils.isEmpty(url)) {
                        audioInfo.path = url;
                        AudioPlayer.getInstance().play(audioInfo, play);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.logWithTag("loadAudio", "loadAudioUrlCallback onError");
                    // Only exceptions arrive here; soft failures come as onSuccess(null).
                    ToastUtils.showTextShort("加载失败，请稍后再试！");
                    if (messageView != null) {
                        messageView.dissMissDialog();
                    }
                }
            };

            // Only SING and TTS start a request; any other bookAudioType calls neither callback.
            if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_SING) {
                // 单点播放 —— 加载售卖URL
                requestSingAudio(context, tagName, audioInfo, play, withPop, loadAudioUrlCallback);
            } else if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS) {
                // 会员播放
                requestTtsAudio(context, tagName, audioInfo, play, withPop, loadAudioUrlCallback);
            }
        }


        /**
         * 生成播放语音接口   前置请求密钥
         */
        public static void fetchChapterTtsAudio(String bookId, String chapterId, String orderSecretKey,
                                                String mobile, io.reactivex.SingleObserver<TtsAudioBean> observer) {

            // Wraps the blocking getTtsAudio call in a Single that runs on the io scheduler and
            // delivers to the observer on the main thread.
            ALog.logWithTag("loadAudio", "getChapterTtsAudioUrl ");
            io.reactivex.Single.create(new io.reactivex.SingleOnSubscribe<TtsAudioBean>() {
                @Override
                public void subscribe(io.reactivex.SingleEmitter<TtsAudioBean> emitter) throws Exception {
                    // Exceptions from the API call are caught and sent to onError, which reaches
                    // the observer on the main thread.
                    try {
                        TtsAudioBean bookAudioPlayBean = BookApiService.getDefaultInstance().getTtsAudio(bookId, chapterId,
                                orderSecretKey, mobile);
                        emitter.onSuccess(bookAudioPlayBean);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);

        }


        /**
         * 章节订购  —— 预加载章节数据
         */
        public static void requestChapterOrder(Context context, String tagName, AudioInfo audioInfo, boolean play, io.reactivex.SingleObserver<ComicLoadResult> observer) {

            // Orders or preloads the current chapter: a bookshelf entry records tagName as its
            // detail, with fixed label and source values. loadChapter runs on the io thread.
            // Anything thrown inside subscribe is routed by Single.create to the observer's
            // onError.
            ALog.logWithTag("loadAudio", "requestChapterAudioOrder");
            io.reactivex.Single.create(new io.reactivex.SingleOnSubscribe<ComicLoadResult>() {

                @Override
                public void subscribe(io.reactivex.SingleEmitter<ComicLoadResult> emitter) throws Exception {
                    // The book and its current catalog row are read fresh from the database for
                    // the ids in audioInfo.
                    BookInfo bookInfo = BookDao.queryBook(context, audioInfo.bookId);
                    CatelogInfo currentCatalog = BookDao.getCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                    BookShelfEntry mBookShelf = new BookShelfEntry("1", bookInfo);
                    mBookShelf.detail = tagName;
                    mBookShelf.label = "10";
                    mBookShelf.available = true;

                    ComicLoadResult loadResult;

                    if (play) {
                        loadResult = BookCatalogRepository.getInstance().loadChapter(context, bookInfo, currentCatalog, mBookShelf);
                    } else {
                        loadResult = BookCatalogRepository.getInstance().loadChapter(context, bookInfo, currentCatalog, mBookShelf);
                    }
                    // The result carries the queried book along with the load outcome.
                    loadResult.book = bookInfo;
                    emitter.onSuccess(loadResult);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }

        /**
         * Two-outcome callback used across the loader: onSuccess may carry null for a handled,
         * non-exceptional failure, and onError carries exceptions.
         */
        public interface UrlCallback<RESULT> {
            void onSuccess(RESULT bean);

            void onError(Throwable e);
        }
    }




    /**
     * Loads with withPop false and no MessageView, so no dialog is shown or dismissed and only
     * AudioPlayer reflects the result.
     */
    public static void loadAudioNoPopup(Context context, String tagName, AudioInfo audioInfo, boolean play) {
        ALog.logWithTag("loadAudio", "loadAudioNoPop");
        AudioLoader.loadAudio(context, tagName, audioInfo, play, false, null);
    }


    /**
     * Rebuilds the playing AudioInfo from current database rows, using only bookId, chapterId and
     * from from the player's copy, so later database changes are picked up.
     */
    public static AudioInfo getCurrentAudioInfo(Context context) {
        AudioInfo currentAudio = AudioPlayer.getInstance().getAudioInfo();
        if (currentAudio == null) {
            return null;
        }
        BookInfo bookInfo = BookDao.queryBook(context, currentAudio.bookId);
        CatelogInfo catalogInfo = BookDao.getCatalog(context, currentAudio.bookId, currentAudio.chapterId);
        return AudioInfo.convert(bookInfo, catalogInfo, currentAudio.from);
    }


    /**
     * 获取包括书籍信息和章节信息的音频实体类
     */
    public static AudioInfo getCurrentAudioInfoWithCatalog(Context mContext) {
        // Same rebuild as getCurrentAudioInfo: book and catalog rows are read again for the
        // player's current ids.
        AudioInfo currentAudio = AudioPlayer.getInstance().getAudioInfo();
        if (currentAudio == null) {
            return null;
        }
        BookInfo bookInfo = BookDao.queryBook(mContext, currentAudio.bookId);
        CatelogInfo catalogInfo = BookDao.getCatalog(mContext, currentAudio.bookId, currentAudio.chapterId);
        return AudioInfo.convert(bookInfo, catalogInfo, currentAudio.from);
    }




    /**
     * Caches the chapter after the one playing for offline use. It checks the network and the
     * current chapter, logs a stat event, then runs createCacheObservable on the io scheduler
     * behind a progress dialog.
     */
    public void downloadCurrentAudio() {
        if (!NetworkUtils.isNetworkAvailable(audioView.getContext())) {
            ToastUtils.showResShort(R.string.net_work_notcool);
            return;
        }
        final AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        // With no current audio or no chapter id there is nothing to cache, so a load-failure
        // message is shown.
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.chapterId)) {
            audioView.showMessage(audioView.getContext().getString(R.string.preload_load_fail));
            return;
        }

        // Logged before the load starts, so the event is recorded whatever the outcome.
        StatLogger.track(audioInfo.bookId, audioInfo.chapterId, "audio_download");

        createCacheObservable(audioView.getActivity(), audioInfo.bookId, audioInfo.chapterId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<ComicLoadResult>() {

                    @Override
                    public void onStart() {
                        // Called when the subscription is set up, before the io work finishes, so
                        // the dialog covers the whole load.
                        audioView.showDialogByType(2);
                    }

                    @Override
                    public void onNext(ComicLoadResult loadResult) {
                        audioView.dissMissDialog();
                        if (loadResult == null) {
                            ALog.logWarn("LoadResult null");
                            audioView.showMessage(R.string.net_work_notcool);
                            return;
                        }
                        // Every non-null result is shown through ReaderUtils.dialogOrToast for the
                        // current book, including the code-17 notices from createCacheObservable.
                        ReaderUtils.dialogOrToast(audioView.getActivity(), loadResult.getMessage(audioView.getContext()), true
                                , audioInfo.bookId);
                        ALog.logDebug("LoadResult:" + loadResult.json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the dialog and are only logged; the user sees no message.
                        audioView.dissMissDialog();
                        ALog.logDebug("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.logDebug("load onComplete");
                    }
                });

    }

    /**
     * Emits one ComicLoadResult and then completes, unless a step throws, which Observable.create
     * routes to onError.
     */
    public io.reactivex.Observable<ComicLoadResult> createCacheObservable(final Activity activty, final String bookId, final String catalogId) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ComicLoadResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                BookInfo bookInfo = BookDao.queryBook(activty, bookId);
                // Books whose bookfrom is 2 get a code-17 notice saying local books can't be
                // cached offline, and nothing is loaded.
                if (bookInfo.bookfrom == 2) {
                    emitter.onNext(new ComicLoadResult(17, "亲,本地书籍不支持离线缓存功能"));
                    emitter.onComplete();
                    return;
                }
                CatelogInfo catelogInfo = BookDao.getCatalog(activty, bookInfo.bookid, catalogId);
                BookShelfEntry mBookShelf = new BookShelfEntry("4", bookInfo);
                mBookShelf.detail = activty.getClass().getSimpleName();
                mBookShelf.label = "4";
                mBookShelf.available = true;

                // The next chapter is found from the current catalog row; when there is none, a
                // code-17 notice says no further chapter can be cached.
                CatelogInfo nextCatelogInfo = BookDao.getNextCatalog(activty, catelogInfo);
                if (nextCatelogInfo != null) {
                    ComicLoadResult loadResult = BookCatalogRepository.getInstance().loadChapter(activty, bookInfo, nextCatelogInfo, mBookShelf);
                    emitter.onNext(loadResult);
                    emitter.onComplete();
                } else {
                    emitter.onNext(new ComicLoadResult(17, "亲,后续已无可缓存章节"));
                    emitter.onComplete();
                }
            }
        });
    }

    public AudioView getView() {
        return audioView;
    }


    /**
     * On API 26 (O) and later the check runs as CheckCatelogService; on older versions
     * BookDao.refreshBookInfo runs on ThreadPool instead.
     */
    public final void startCatalogService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CheckCatelogService.startService(getView().getContext());
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    BookDao.refreshBookInfo(audioView.getContext());
                }
            });
        }
    }

    /**
     * Decides whether to queue a background CatalogSyncTask for the book; attachAudio calls it
     * through ThreadPool.execute, and it returns early with no audio or no network.
     */
    public final void checkCatalogUpdate(final AudioInfo mAudioInfo) {
        if (mAudioInfo == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(audioView.getContext())) {
            return;
        }
        // The book row must exist for mAudioInfo.bookId, since its fields are read without a null
        // check.
        BookInfo bookInfo = BookDao.queryBook(audioView.getContext(), mAudioInfo.bookId);
        String bookId = bookInfo.bookid;
        // A per-book preference, keyed bookId plus _upcatalog, records whether the first sync was
        // queued; for example, book 123 uses 123_upcatalog.
        boolean hasInit = PrefsManager.defaultInstance().getBooleanWithDefault(bookId + "_upcatalog", false);

        // The flag is set as soon as the task is queued, not when the sync finishes, so a failed
        // first sync is not repeated through this branch.
        if (!hasInit) {// 首次同步目录
            BackgroundWorker.getDefault().postOnWorker(new CatalogSyncTask(audioView.getContext(), bookInfo.bookid));
            PrefsManager.defaultInstance().putBoolean(bookId + "_upcatalog", true);
            return;
        }
        int bookstatus = bookInfo.bookstatus;
        int upDatus = bookInfo.isUpdate;

        // Sync when hasRead is 2, isUpdate is 2, or bookstatus and isUpdate are both 1. For
        // example, bookstatus 1 with isUpdate 1 syncs, while bookstatus 1 with isUpdate 3 goes on
        // to the checks below.
        if (bookInfo.hasRead == 2 || upDatus == 2 || (bookstatus == 1 && upDatus == 1)) {
            BackgroundWorker.getDefault().postOnWorker(new CatalogSyncTask(audioView.getContext(), bookInfo.bookid));
            return;
        }

        // For bookstatus 2 with isEnd not 2, or bookstatus 1 with isdefautbook 2, sync only when
        // the chapter playing is the book's last catalog entry; either way the method ends here.
        if ((bookstatus == 2 && bookInfo.isEnd != 2) || (bookstatus == 1 && bookInfo.isdefautbook == 2)) {
            CatelogInfo finalcatelog = BookDao.getLastCatalog(audioView.getContext(), bookInfo.bookid);
            if (finalcatelog != null && TextUtils.equals(finalcatelog.catelogid, mAudioInfo.chapterId)) {
                BackgroundWorker.getDefault().postOnWorker(new CatalogSyncTask(audioView.getContext(), bookInfo.bookid));
            }
            return;
        }

        // For isUpdate 3, a worker task waits 3000 ms and then reads the book again up to three
        // times, 1500 ms apart, stopping early once isUpdate is 2.
        if (upDatus == 3) {

            if (!NetworkUtils.isNetworkAvailable(audioView.getContext())) {
                return;
            }
            BackgroundWorker.getDefault().postDelayedOnWorker(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        BookInfo bookInfo = BookDao.queryBook(audioView.getContext(), mAudioInfo.bookId);
                        if (bookInfo != null && bookInfo.isUpdate == 2) {
                            audioView.getContext();
                            String updatedBookId = bookInfo.bookid;
                            break;
                        } else {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * Plays at once when audioInfo.isAvailable; otherwise it loads first. Null input is ignored.
     */
    public void playAudio(AudioInfo audioInfo, boolean reset) {
        if (audioInfo == null) return;
        boolean autoLoad;
        if (audioInfo.isAvailable()) {
            // 可以直接播放
            AudioPlayer.getInstance().play(audioInfo, reset);
        } else {
            // autoLoad becomes loadAudio's withPop flag. For TTS it is true only when no order key
            // is cached yet; for other types it is true when the view is not paused.
            if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS) {
                autoLoad = TextUtils.isEmpty(audioInfo.orderSecretKey);
            } else {
                autoLoad = !audioView.isPause();
            }

            // 如果不能直接播放，先加载
            AudioLoader.loadAudio(audioView.getContext(), audioView.getTagName(), audioInfo, reset, autoLoad, audioView);
        }

    }

    /**
     * audioInfo must be non-null, since its bookId is read directly. The view is updated first,
     * then the catalog list is queried on the io scheduler.
     */
    public void attachAudio(final AudioInfo audioInfo) {
        // 正常绑定音频，显示标题、作者等信息
        audioView.onAudioAttach(audioInfo);

        // 加载目录
        loadCatalog(audioInfo.bookId);

        // The catalog-update check runs through ThreadPool because it performs database queries.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                checkCatalogUpdate(audioInfo);
            }
        });


    }

    /**
     * 上传听书时长
     */
    public void reportListenDuration() {
        // Sends the elapsed time for the playing book to getPublicRes on the io scheduler; the
        // observer ignores every outcome, so failures are silent.
        AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null) {
            return;
        }

        String bookId = audioInfo.bookId;
        final Context appContext = AppContextHolder.getContext();
        final BookInfo bookInfo = BookDao.queryBook(appContext, bookId);
        if (bookInfo == null) {
            return;
        }
        io.reactivex.CompletableObserver observer = new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter e) throws Exception {
                // Duration is the current epoch milliseconds minus bookInfo.time parsed as a long;
                // for example, time 1000 and now 61000 send 60000. A non-numeric time throws here
                // and reaches the empty onError.
                long readDuration = System.currentTimeMillis() - Long.parseLong(bookInfo.time);
                BookApiService apiService = BookApiService.getDefaultInstance();
                apiService.getPublicRes(bookInfo.bookid, bookInfo.currentCatelogId, readDuration + "");
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Reads a serialized BookInfo from the book extra and a from extra, starts the catalog check,
     * then chooses what to play.
     */
    public void handleIntent(Intent intent) {
        BookInfo bookInfo = (BookInfo) intent.getSerializableExtra("book");
        String from = intent.getStringExtra("from");
        AudioInfo oldAudioInfo = AudioPlayer.getInstance().getAudioInfo();
        boolean isReset = false;

        startCatalogService();
        if (bookInfo != null) {
            // 书籍信息
            audioView.bindBookInfoData(bookInfo.coverurl, bookInfo.author);

            // The AudioInfo is built from the book's current catalog id; when none results, a
            // message is shown and the view closes.
            AudioInfo audioInfo = AudioInfo.convert(bookInfo, BookDao.getCatalog(audioView.getContext(), bookInfo.bookid, bookInfo.currentCatelogId), from);
            if (audioInfo == null) {
                audioView.showMessage("未获取到可播放章节");
                audioView.finish();
                return;
            }

            // Reset is true on first entry or when book or chapter differs from what the player
            // holds. For example, moving from chapter 5 to 6 of the same book resets, while the
            // same chapter is played with reset false.
            if (oldAudioInfo == null) { //如果第一次进入，则直接可以播放音频数据
                isReset = true;
            } else {
                if (!TextUtils.equals(oldAudioInfo.bookId, audioInfo.bookId) || !TextUtils.equals(oldAudioInfo.chapterId, audioInfo.chapterId)) {
                    //不同章节或者不同书籍，则可重置自动播放音频数据
                    isReset = true;
                }
            }
            playAudio(audioInfo, isReset);
        } else {
            // Without a book extra, the player's current audio is bound again and continued
            // without reset; with nothing playing, the view closes.
            if (oldAudioInfo != null) {
                audioView.bindBookInfoData(oldAudioInfo.cover, oldAudioInfo.author);
                playAudio(oldAudioInfo, false);
            } else {
                audioView.finish();
            }
        }
    }

    /**
     * Queries all catalog rows on the io scheduler and passes the list to the view on the main
     * thread; a null list or an error leaves the view unchanged.
     */
    public void loadCatalog(final String bookId) {
        io.reactivex.Single<ArrayList<CatelogInfo>> observable = io.reactivex.Single.create(new io.reactivex.SingleOnSubscribe<ArrayList<CatelogInfo>>() {
            @Override
            public void subscribe(io.reactivex.SingleEmitter<ArrayList<CatelogInfo>> emitter) {
                try {
                    emitter.onSuccess(BookDao.queryCatalogs(audioView.getContext(), bookId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.SingleObserver<ArrayList<CatelogInfo>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onSuccess(ArrayList<CatelogInfo> list) {
                if (list != null) {
                    audioView.setCatalogData(list);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
