/*
 * Shows one recommended book as a cover image above a title and reports its exposure and clicks.
 * The constructor inflates the layout, resets to a placeholder and attaches the cover click
 * handler. bindData then stores the presenter, book, recommendation group and slot position, which
 * later calls read. reportEvent sends an event through the app SDK and then hands the same type to
 * reportExposure. reportExposure looks up the local book record and sends an exposure or click
 * event to StatLogger on a pool thread.
 */
package com.tormedex.view;

import app.presenter.BookChaseView;

import executor.ThreadPool;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import app.core.AppContextHolder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TrackParams;
import app.common.ImageLoader2;
import app.common.BookDao;

public class ChaseRecommendBookItemView extends LinearLayout {


    public TextView titleView;
    public ImageView coverView;
    public BookChaseView presenter;
    public BookSimpleBean bookBean;
    /**
     * Zero-based slot index given by the parent; both tracking calls log it as the item position.
     */
    public int position;
    public ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean;
    /**
     * Tracking labels. bindData replaces both only when the recommendation supplies non-empty
     * values for both; otherwise the values from an earlier bind, or these defaults, stay.
     */
    public String logName = "chase_recommend";
    public String recommendName = "阅读器终章推荐";

    public ChaseRecommendBookItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendBookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, because resetView and initClickListener use the views it looks up.
     */
    public ChaseRecommendBookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
        resetView();
        initClickListener();
    }


    public final void resetView() {
        setOrientation(LinearLayout.VERTICAL);
        coverView.setImageResource(R.drawable.aa_default_icon);
        titleView.setText("");
    }


    public final void initView(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.view_siglebook, this);
        coverView = view.findViewById(R.id.imageview);
        titleView = view.findViewById(R.id.textview_chase);
    }


    /**
     * The presenter and position are set even when bookBean is null, but then nothing else changes
     * and no event is reported.
     */
    public void bindData(BookChaseView presenter, BookSimpleBean bookBean, ChaseRecommendBeanInfo.ChaseRecommendBean recommendBean, int position) {
        setPresenter(presenter);
        this.position = position;
        if (bookBean != null) {
            if (recommendBean != null && !TextUtils.isEmpty(recommendBean.logName) && !TextUtils.isEmpty(recommendBean.name)) {
                logName = recommendBean.logName;
                recommendName = recommendBean.name;
            }
            this.bookBean = bookBean;
            this.recommendBean = recommendBean;
            titleView.setText(bookBean.bookName);
            // Without a cover URL the cover keeps whatever image it already had, which on a fresh
            // view is the placeholder from resetView.
            if (!TextUtils.isEmpty(bookBean.coverWap)) {
                ImageLoader2.getInstance().loadImageWithSize(getContext(), coverView, bookBean.coverWap, R.drawable.aa_default_icon);
            }
            // Each bind logs an exposure, so binding the same book again logs it again.
            reportEvent("1");
        }
    }


    public final void initClickListener() {
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Unless a book with an id is bound and a presenter is set, a click does nothing
                // but the SDK click tracking. Otherwise the detail page is opened before the click
                // is logged, and the chase result is then reported with false and the book id.
                if (bookBean != null && !TextUtils.isEmpty(bookBean.bookId)) {
                    if (presenter != null) {
                        presenter.openBookDetail(bookBean.bookId);
                        reportEvent("2");
                        presenter.onChaseResult(false, bookBean.bookId, recommendBean);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns early when the bean or its sensorInfo is null, so books without that data get no
     * StatLogger event.
     */
    public final void reportExposure(final String type, final BookSimpleBean simpleBean) {
        if (simpleBean == null) {
            return;
        }
        if (simpleBean.sensorInfo == null) {
            return;
        }
        // The database lookup and the logging run on a pool thread, not on the calling thread.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SensorInfo sensorInfo = simpleBean.sensorInfo;
                String expId = "";
                String strategyId = "";
                String retrieveId = "";
                String logId = "";
                if (sensorInfo != null) {
                    expId = sensorInfo.expId;
                    strategyId = sensorInfo.strategyId;
                    retrieveId = sensorInfo.retrieveId;
                    logId = sensorInfo.logId;
                }
                String bookId = simpleBean.bookId;
                String bookName = simpleBean.bookName;
                boolean isAdded = false;
                // isAdded is true when the id has no local record or the record's isAddBook is
                // anything but 2; an empty id leaves it false.
                if (!TextUtils.isEmpty(bookId)) {
                    BookInfo bookInfo = BookDao.queryBook(AppContextHolder.getContext(), bookId);
                    if (bookInfo == null) {
                        isAdded = true;
                    } else {
                        isAdded = 2 != bookInfo.isAddBook;
                    }
                }
                int itemPosition = position;
                // Type "1" goes to trackExposure. Any other value, including "2", goes to
                // trackClick, with "2" in the matching argument.
                if ("1".equals(type)) {
                    StatLogger.trackExposure("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", itemPosition, bookId,
                            bookName, bookId, bookName,
                            isAdded, "ydq", "1", "ydq", "阅读器", "0", "chase_recommend", "终章推荐", "0", "" + itemPosition, "3");

                } else {
                    StatLogger.trackClick("end_recommend", expId, strategyId, retrieveId, logId, "阅读器", "阅读器", "终章推荐", itemPosition, bookId,
                            bookName, bookId, bookName,
                            isAdded, "ydq", "2", "ydq", "阅读器", "0", "chase_recommend", "终章推荐", "0", "" + itemPosition, "3");
                }
            }
        });
    }

    /** type: 1 曝光 , 2:点击 */
    public final void reportEvent(String type) {
        if (bookBean == null) {
            return;
        }
        // The presenter supplies the current book id and chase source, so it must be set before
        // this runs. The SDK event is sent for every type, while the StatLogger event also needs
        // sensorInfo.
        AppSdkFacade.getInstance().logTrack("ydq", type, presenter.getBookId(),
                presenter.getChaseSource(), "0", logName, recommendName, "0",
                bookBean.bookId, bookBean.bookName, position + "", "3",
                TrackParams.build());

        reportExposure(type, bookBean);
    }

    public void setPresenter(BookChaseView presenter) {
        this.presenter = presenter;
    }
}
