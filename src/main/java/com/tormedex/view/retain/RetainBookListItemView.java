/*
 * Renders one recommended book as a row (cover, title, author with tags, description) and turns a
 * tap into opening that book in the reader. bindData stores the book and its position and at once
 * sends three show reports; a tap sends the matching click reports, launches the reader and
 * finishes the host Activity one second later. The context is cast to Activity both when opening
 * the book and when finishing, so the view must be created with an Activity context. trackTag and
 * exitTitle go out as fixed labels in the logTrack and StatLogger reports.
 */
package com.tormedex.view.retain;

import util.UrlBuilder;
import executor.ThreadPool;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import app.core.AppContextHolder;

import app.reader.ReaderLauncher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.QuitReCommandBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TrackParams;
import app.common.ImageLoader2;
import app.common.BookDao;

import java.util.ArrayList;
import java.util.HashMap;

public class RetainBookListItemView extends FrameLayout {

    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView descView;
    public QuitReCommandBean.BookInfo bookInfo;
    public String trackTag = "tcydqtj_duo";
    public String exitTitle = "退出阅读器多本书推荐";

    public Context context;
    public int position;
    /**
     * Time of the previous tap in milliseconds; starting at 0 means the first tap always passes
     * the one-second check.
     */
    public long lastClickTime = 0;


    public RetainBookListItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RetainBookListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RetainBookListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Order matters: inflateLayout assigns the child views that bindData writes to, and the click
     * listener is attached to the whole row.
     */
    public final void init() {
        inflateLayout();
        setup();
        bindClickListener();
    }

    /**
     * Sends through logTrack with the current book as source and this row's position as a string;
     * actionName "1" is sent on show and "2" on tap.
     */
    public final void reportClick(String actionName) {
        if (bookInfo == null) {
            return;
        }
        AppSdkFacade.getInstance().logTrack("ydq", actionName, AppContextHolder.currentBookId, "", "", trackTag, exitTitle, "", bookInfo.bookId, bookInfo.bookName,
                position + "", "14", TrackParams.build());
    }


    public final void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            private void finishActivity() {
                ((Activity) getContext()).finish();
            }

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                // Taps less than 1000 ms apart are dropped, but the timestamp still moves forward,
                // so a steady run of quick taps stays ignored until a full second passes without
                // one.
                if (nowTime - lastClickTime < 1000) {
                    lastClickTime = nowTime;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = nowTime;

                // bookInfo is read directly here, so bindData must have run before the row is
                // tapped.
                ReaderLauncher.openBook((Activity) getContext(), 1, -1, bookInfo.bookId, "", 0, false, 8);
                reportCardShow();
                reportClick("2");
                reportExit("2", bookInfo, position);
                // The host Activity is finished one second after the launch request, not at once.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                }, 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void reportExit(final String pageType, final QuitReCommandBean.BookInfo info, final int position) {
        if (info == null) {
            return;
        }
        // The shelf lookup and report run on ThreadPool; info and position are captured as final
        // values, so rebinding this row afterwards does not change what is sent.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The assignment compiles because the recommended book type extends
                // BookDetailInfoResBean; its sensor ids default to empty strings when
                // sensorInfoBean is null.
                BookDetailInfoResBean bean = info;
                String expId = "", strategyId = "", retrieveId = "", dataId = "";
                if (bean.sensorInfoBean != null) {
                    expId = bean.sensorInfoBean.expId;
                    strategyId = bean.sensorInfoBean.strategyId;
                    retrieveId = bean.sensorInfoBean.retrieveId;
                    dataId = bean.sensorInfoBean.logId;
                }

                String bookId = bean.bookId;
                String bookName = bean.bookName;
                boolean isAddShelf = false;
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookShelf = BookDao.queryBook(AppContextHolder.getContext(), bookId);
                    // isAddShelf becomes true when the book has no stored record or its isAddBook
                    // value is anything but 2; with an empty bookId it stays false.
                    if (bookShelf == null || 2 != bookShelf.isAddBook) {
                        isAddShelf = true;
                    }
                }

                // pageType "1" records an exposure; any other value, including "2" from a tap,
                // records a click.
                if ("1".equals(pageType)) {
                    StatLogger.trackExposure("exit_reader", expId, strategyId, retrieveId, dataId, "阅读器", "阅读器", "退出阅读器推荐", position, AppContextHolder.currentBookId, "", bookId, bookName, isAddShelf, "ydq"
                            , "1", AppContextHolder.currentBookId, "", "0", trackTag, exitTitle, "0", position + "", "14");
                } else {
                    StatLogger.trackClick("exit_reader", expId, strategyId, retrieveId, dataId, "阅读器", "阅读器", "退出阅读器推荐", position, AppContextHolder.currentBookId, "", bookId, bookName, isAddShelf, "ydq"
                            , "2", AppContextHolder.currentBookId, "", "0", trackTag, exitTitle, "0", position + "", "14");
                }
            }
        });
    }

    public final void reportBookShow(QuitReCommandBean.BookInfo info, int position) {
        if (info == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppContextHolder.currentBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        // bookCount is always sent as "3", whatever the number of rows.
        params.put("bookCount", "3");
        params.put("position", position + "");
        params.put("bookId", info.bookId);
        params.put("bookName", info.bookName);

        AppSdkFacade.getInstance().logEvent("ydqtctjbid", params, null);
    }

    /**
     * Unlike reportBookShow, this reads the book from the field and sends no position; it is
     * called only from the tap path.
     */
    public final void reportCardShow() {
        if (bookInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppContextHolder.currentBookId);
        params.put("pageType", "1");
        params.put("showType", "1");
        params.put("bookCount", "3");
        params.put("bookId", bookInfo.bookId);
        params.put("bookName", bookInfo.bookName);


        AppSdkFacade.getInstance().logClick("ydqtctj", "jxyd", null, params, null);
    }


    /**
     * Prefixes each tag with a middle-dot separator so the text can follow the author directly:
     * author "X" with tags ["A", "B"] shows "X · A · B"; null or empty tags give an empty string.
     */
    public final String buildTagText(QuitReCommandBean.BookInfo info) {
        StringBuilder tagText = new StringBuilder();
        ArrayList<String> tags = info.tags;
        if (tags != null) {
            for (String tag : tags) {
                tagText.append(" · ").append(tag);
            }
        }
        return tagText.toString();
    }

    /**
     * Each call sends all three show reports, so binding the same row again reports it again.
     */
    public void bindData(QuitReCommandBean.BookInfo bookInfo, int position) {
        this.bookInfo = bookInfo;
        this.position = position;
        titleView.setText(bookInfo.bookName);
        authorView.setText(bookInfo.author + buildTagText(bookInfo));
        descView.setText(UrlBuilder.formatDesc(bookInfo.introduction));
        ImageLoader2.getInstance().loadImageWithSize(getContext(), coverView, bookInfo.coverWap, -1);
        reportBookShow(bookInfo, position);
        reportClick("1");
        reportExit("1", bookInfo, position);
    }


    public final void inflateLayout() {
        // Width fills the parent and height wraps the content; the layout is inflated directly
        // into this FrameLayout.
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_retain_book_list_item, this);
        coverView = findViewById(R.id.bookImageView);
        titleView = findViewById(R.id.tv_BookName);
        descView = findViewById(R.id.tv_book_desc);
        authorView = findViewById(R.id.tv_book_author);
    }

    public final void setup() {


    }


}
