/*
 * Displays a card for one book and reopens it where reading stopped. bindBook stores the book,
 * fills the title, the saved chapter name and the cover, and logs a display event. A tap on the
 * card or its button runs openLastRead, logs a continue event and then dismisses, while the close
 * icon only dismisses. openLastRead sends comics to intoComicReader and every other book to
 * intoNormalReader, which falls through to loadAndOpenChapter when the saved chapter is not
 * available. The bookInfo field is the shared state: bindBook sets it and dismiss clears it.
 */
package com.tormedex.view.main;

import app.comic.preload.BookCatalogRepository;
import app.comic.preload.ComicLoadResult;

import app.common.StatLogger;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.AbsLoadActivity;
import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BookDao;
import app.common.EventRecorder;
import app.common.ImageLoader2;
import app.common.TrackParams;
import app.popup.ToastUtils;
import app.bookshelf.sync.BookShelfEntry;
import app.common.AppSdkFacade;

import java.io.File;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import base.BaseViewHelper;
import base.BaseView;

/**
 * Bottom-of-shelf card that shows the last-read book and reopens it at its saved chapter. All
 * three constructors call BaseViewHelper.init(this). The layout, view lookups and click wiring
 * come from the BaseView methods below.
 */
public class LastReadBookView extends FrameLayout implements BaseView {


    /**
     * Book bound by bindBook; null before binding and after dismiss, which makes continueReading
     * do nothing.
     */
    public BookInfo bookInfo;
    public RelativeLayout rlRoot;
    public ImageView ivCover;
    public TextView tvBookName;
    public TextView tvDes;
    public Button btnContinueRead;
    public ImageView ivClose;
    public DismissListener dismissListener;

    public LastReadBookView(@NonNull Context context) {
        super(context);
        BaseViewHelper.init(this);
    }

    public LastReadBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        BaseViewHelper.init(this);
    }

    public LastReadBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BaseViewHelper.init(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_last_read_book;
    }

    @Override
    public void initData() {

    }

    /**
     * Returns quietly on a null book. Audio books go straight to AudioActivity. Otherwise the
     * saved chapter record is looked up by book id and current chapter id. It is opened at its
     * stored position when available and handed to loadAndOpenChapter when not; a missing record
     * shows the loading-failure toast.
     */
    public final void intoNormalReader(BookInfo bookInfo, Activity activity) {
        if (bookInfo == null) {
            return;
        }

        // 该书如果是听书
        if (bookInfo.isSing()) {
            AudioActivity.launch(getContext(), bookInfo, false);
        } else {
            CatelogInfo catalogInfo = BookDao.getCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
            if (catalogInfo != null) {
                catalogInfo.openFrom = "云书架";
                if (catalogInfo.isAvailable(bookInfo.isSing())) {
                    ReaderUtils.intoReader(activity, catalogInfo, catalogInfo.currentPos);
                } else {
                    // When the chapter is flagged "0", a new record for the same book and chapter
                    // is saved with the flag "1" before loading starts; only those fields are set
                    // on it.
                    if ("0".equals(catalogInfo.isdownload)) {
                        CatelogInfo downloadInfo = new CatelogInfo(bookInfo.bookid, catalogInfo.catelogid);
                        downloadInfo.isdownload = "1";
                        BookDao.saveCatalog(activity, downloadInfo);
                    }
                    loadAndOpenChapter(bookInfo, catalogInfo);
                }
            } else {
                ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
            }
        }
    }

    /**
     * If the requested chapter is the book's current chapter, the book is loaded off the main
     * thread and the reader or audio screen opens from the result. Otherwise the hosting
     * activity's loadChapter does the work, given a shelf entry describing the source. The view's
     * context must be an AbsLoadActivity, since it is cast to one here.
     */
    public final void loadAndOpenChapter(BookInfo bookInfo, CatelogInfo chapter) {
        if (bookInfo == null) {
            return;
        }
        AbsLoadActivity loadActivity = (AbsLoadActivity) getContext();
        CatelogInfo currentChapter = BookDao.getCurrentCatelog(loadActivity, bookInfo.bookid);
        if (TextUtils.equals(chapter.catelogid, currentChapter.catelogid)) {
            Observable.create(new ObservableOnSubscribe<ComicLoadResult>() {
                @Override
                public void subscribe(ObservableEmitter<ComicLoadResult> emitter) throws Exception {
                    // This body runs on the io scheduler; results arrive on the main thread, where
                    // dialogs and activities can be touched.
                    ComicLoadResult result = BookCatalogRepository.getInstance().loadBook(loadActivity, bookInfo.bookid, false);
                    // Audio books are marked pending; onNext reads needsRetry to choose between
                    // the audio screen and the text reader.
                    result.setPending(bookInfo.isSing());
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ComicLoadResult>() {
                @Override
                public void onStart() {
                    // onStart runs when subscribeWith is called, so the dialog shows before the
                    // background load; onNext and onError both dismiss it.
                    loadActivity.showDialog();
                }

                @Override
                public void onNext(ComicLoadResult result) {
                    loadActivity.dissMissDialog();
                    // A null result shows the network message, and a failed one goes to
                    // dialogOrToast with its message. A successful one re-reads the catalog record
                    // for the returned chapter, so the reader opens at that record's stored
                    // position.
                    if (result == null) {
                        ALog.print("LoadResult null");
                        loadActivity.showMessage(R.string.net_work_notcool);
                    } else if (result.isSuccess()) {
                        if (result.needsRetry()) {
                            AudioActivity.launch(loadActivity, bookInfo, false);
                        }else {
                            CatelogInfo catelogInfo = BookDao.getCatalog(loadActivity, result.catalog.bookid,result.catalog.catelogid);
                            ReaderUtils.intoReader(loadActivity, catelogInfo, catelogInfo.currentPos);
                        }
                    } else {
                        ALog.print("LoadResult:" + result.code);
                        ReaderUtils.dialogOrToast(loadActivity, result.getMessage(loadActivity), true, bookInfo.bookid);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Errors only close the dialog; no message is shown.
                    loadActivity.dissMissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // The values "3" and "10" and the activity's simple class name describe to loadChapter
            // where the load came from.
            BookShelfEntry bookShelfEntry = new BookShelfEntry("3", bookInfo);
            bookShelfEntry.detail = loadActivity.getClass().getSimpleName();
            bookShelfEntry.label = "10";
            loadActivity.loadChapter(loadActivity, chapter, bookInfo, bookShelfEntry);
        }
    }

    /**
     * The book must be non-null, since its id is read without a check. Looks up the comic chapter
     * record for the saved chapter and opens the comic reader with the cloud shelf activity's
     * simple name as source; no record shows the loading-failure toast.
     */
    public final void intoComicReader(BookInfo bookInfo, Activity activity) {
        ComicCatalogInfo comicCatalogInfo = BookDao.getComicCatalog(activity, bookInfo.bookid, bookInfo.currentCatelogId);
        if (comicCatalogInfo != null) {
            ReaderUtils.intoReader(activity, comicCatalogInfo, true, CloudBookShelfActivity.class.getSimpleName());
        } else {
            ToastUtils.showTextShort(activity.getResources().getString(R.string.preload_loading_fail));
        }
    }

    /**
     * 记录落地状态
     *
     * @param landState 1->展示，2->点击继续阅读
     */
    public final void updateShelfState(String landState) {
        // Reads bookInfo's id and name, so it must run only while a book is bound; bindBook and
        // continueReading both call it before dismiss can clear the field.
        AppSdkFacade.getInstance().logTrack("sj",
                landState,
                "sj",
                "书架",
                "0",
                "dbjxyd",
                "书架底部继续阅读",
                "0",
                bookInfo.bookid, bookInfo.bookname,
                "", "",
                TrackParams.build());
        // Only "1" and "2" also reach StatLogger; any other value goes through logTrack alone.
        if (landState.equals("1")) {
            StatLogger.logLastReadShown(bookInfo.bookid);
        } else if (landState.equals("2")) {
            StatLogger.logLastReadContinue(bookInfo.bookid);
        }
    }

    /**
     * 继续阅读
     */
    public final void continueReading() {
        if (bookInfo != null) {
            openLastRead(bookInfo);
            updateShelfState("2");
        }
    }

    /**
     * 清除当前书籍并通知关闭
     */
    public void dismiss() {
        bookInfo = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Records the continue-read event before branching. A null book goes to intoNormalReader,
     * which returns without opening anything. The context must be an Activity.
     */
    public void openLastRead(BookInfo bookInfo) {
        Activity context = (Activity) getContext();
        EventRecorder.recordEvent(context, "p_center_cloudself", "person_center_cloudself_continueread_value", 1L);

        if (bookInfo != null && bookInfo.isComic()) {
            intoComicReader(bookInfo, context);
        } else {
            intoNormalReader(bookInfo, context);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // continueReading must run before dismiss, because dismiss sets bookInfo to null and
        // continueReading does nothing without it.
        if (v == rlRoot || v == btnContinueRead) {
            continueReading();
            dismiss();
        } else if (v == ivClose) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 绑定书籍信息并展示
     */
    public void bindBook(BookInfo bookInfo) {
        // bookInfo must be non-null, as its fields are read directly.
        this.bookInfo = bookInfo;

        tvBookName.setText(bookInfo.bookname);
        // The chapter line is set only when the saved chapter id is non-empty and its record
        // exists; otherwise tvDes keeps its earlier text.
        if (!TextUtils.isEmpty(bookInfo.currentCatelogId)) {
            CatelogInfo catelogInfo = BookDao.getCatalog(getContext(), bookInfo.bookid, bookInfo.currentCatelogId);
            if (catelogInfo != null) {
                tvDes.setText("上次阅读到：" + catelogInfo.catelogname);
            }
        }
        btnContinueRead.setText(R.string.keep_read);

        setBookCoverImage(bookInfo.coverurl);

        updateShelfState("1");
    }

    // 设置封面图片
    public void setBookCoverImage(String coverUrl) {
        // Network URLs go to Glide, as a GIF when the URL contains ".gif", with a plain load if
        // that throws. Other strings containing "assets" become an Android asset URI, and anything
        // else loads as a local file path. An empty or null URL loads through ImageLoader2 with
        // resource -1.
        if (!TextUtils.isEmpty(coverUrl)) {
            if (URLUtil.isNetworkUrl(coverUrl)) {
                if (coverUrl.contains(".gif")) {
                    try {
                        Glide.with(getContext()).asGif().load(coverUrl).into(ivCover);
                    } catch (Exception e) {
                        Glide.with(getContext()).load(coverUrl).into(ivCover);
                    }
                } else {
                    Glide.with(getContext()).load(coverUrl).into(ivCover);
                }
            } else {
                if (coverUrl.contains("assets")) {
                    String[] asStrs = coverUrl.split(":");
                    if (asStrs.length > 1) {
                        coverUrl = " file:///android_asset/" + asStrs[1];
                        Glide.with(getContext()).load(Uri.parse(coverUrl.trim())).into(ivCover);
                    }
                } else {
                    Glide.with(getContext()).load(new File(coverUrl.trim())).into(ivCover);
                }
            }
        } else {
            ImageLoader2.getInstance().loadImageRes(getContext(), ivCover, -1);
        }
    }

    @Override
    public void initView() {
        rlRoot = findViewById(R.id.rl_root);
        ivCover = findViewById(R.id.iv_cover);
        tvBookName = findViewById(R.id.tv_book_name);
        tvDes = findViewById(com.dzpay.R.id.tv_des);
        btnContinueRead = findViewById(R.id.btn_continue_read);
        ivClose = findViewById(R.id.iv_close);
    }

    @Override
    public void setClickListener() {
        rlRoot.setOnClickListener(this);
        btnContinueRead.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {

        void onDismiss();
    }
}
