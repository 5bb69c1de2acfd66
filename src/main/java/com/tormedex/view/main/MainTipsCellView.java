/*
 * Bottom pop-up that shows either recommended books or one recharge image, chosen in setData with
 * books taking priority. Book mode shows one or two MainTipsBookView rows at a time from bookList.
 * bookIndex advances through the list, so the change button shows the next books and wraps to the
 * start. Taps open the book or route the recharge URL, log events, then call hide, which collapses
 * both panels and notifies the dismiss listener. The host tab decides the "from" code in its
 * events.
 */
package com.tormedex.view.main;

import app.common.StatLogger;
import app.common.AppSdkFacade;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvivio.aikan.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TrackParams;
import app.common.ImageLoader2;
import app.common.MainTabManager;
import app.reader.ReaderLauncher;
import app.popup.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MainTipsCellView extends FrameLayout implements View.OnClickListener {
    public ArrayList<MainTipsBean.BookInfo> bookList;
    public CellRechargeBean cellRecharge;
    public ConstraintLayout clBookView;
    public ConstraintLayout clCellView;
    public TextView tvChangeBook;
    public LinearLayout llBookContainer;
    public ImageView ivCell;
    /**
     * Index of the next book to add; showBookCell resets it to 0 and addNextBook wraps it.
     */
    public int bookIndex; //当前添加到第几本书
    public DismissListener dismissListener;

    public MainTipsCellView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Static forwarder to openBook on the given view.
     */
    public static void dispatchOpenBook(MainTipsCellView view, MainTipsBean.BookInfo bookInfo) {
        view.openBook(bookInfo);
    }

    /**
     * Same mapping as MainTipsBookView's origin: "sj" by default and for the shelf tab, "nsc" for
     * store, "flyj" for sort.
     */
    private String getFrom() {
        String from = "sj";
        if (getContext() instanceof Main2Activity) {
            int currentTab = ((Main2Activity) getContext()).getCurrentTab();
            MainTabBean tabBean = MainTabManager.getInstance().getTab(currentTab);
            if (tabBean.isShelf()) {
                from = "sj";
            } else if (tabBean.isStore()) {
                from = "nsc";
            } else if (tabBean.isSort()) {
                from = "flyj";
            }
        }
        return from;
    }

    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTipsCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initListeners, because initListeners uses ivCell and looks up
        // views in the inflated layout.
        initView();
        initData();
        initListeners();
    }

    /**
     * Does nothing until a recharge cell is set. Sends the same fields to AppSdkFacade and
     * StatLogger, with type "url" and the recharge URL.
     */
    public final void reportRechargeExposure(String webid) {
        if (cellRecharge == null) {
            return;
        }
        String from = getFrom();
        String url = cellRecharge.getUrl();

        HashMap<String, String> extentParams = new HashMap<>();
        extentParams.put("from", from);
        extentParams.put("type", "url");
        extentParams.put("url", url);
        extentParams.put("webid", webid);

        AppSdkFacade.getInstance().logEvent("bottom_pullup", extentParams, null);

        StatLogger.logBottomPullup(from, "url", url, webid);
    }

    /**
     * Book mode reports type "book" with an empty URL to StatLogger, and leaves the url key out of
     * the map sent to AppSdkFacade.
     */
    public final void reportBookExposure(String webid) {
        String from = getFrom();
        String type = "book";
        String url = "";

        HashMap<String, String> extentParams = new HashMap<>();
        extentParams.put("from", from);
        extentParams.put("type", type);
        extentParams.put("webid", webid);

        AppSdkFacade.getInstance().logEvent("bottom_pullup", extentParams, null);

        StatLogger.logBottomPullup(from, type, url, webid);
    }

    public final void addNextBook() {
        // Wraps to the first book once the index passes the end; bookList must be non-empty. With
        // five books, showBookCell adds 0 and 1, a change adds 2 and 3, and the next change adds 4
        // and then 0.
        if (bookIndex >= bookList.size()) {
            bookIndex = 0;
        }
        final MainTipsBean.BookInfo book = bookList.get(bookIndex);
        MainTipsBookView bookView = new MainTipsBookView(getContext());
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openBook(book);
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setData on the row also sends that row's tracking event, so each added row logs once.
        bookView.setData(book);
        llBookContainer.addView(bookView);

        bookIndex++;
    }

    /**
     * Hides both panels but not this view itself; what happens to the container is left to the
     * listener.
     */
    public void hide() {
        clBookView.setVisibility(GONE);
        clCellView.setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * ReaderLauncher gets 1 as first argument for reader-type books and 3 for detail-type ones.
     * Other types show a failure toast and still log the click.
     */
    public final void openBook(MainTipsBean.BookInfo bookInfo) {
        if (bookInfo.isTypeReader()) {
            ReaderLauncher.openBook((Activity) getContext(), 1, -1,
                    bookInfo.bookId, "", 0L, false);
        } else if (bookInfo.isTypeBookDetail()) {
            ReaderLauncher.openBook((Activity) getContext(), 3, -1,
                    bookInfo.bookId, "", 0L, false);
        } else {
            ToastUtils.showTextShort("打开书籍失败");
        }
        reportBookClick(bookInfo);
    }

    public final void changeBook() {
        refreshBooks();
    }

    /**
     * Clears the rows and adds one, plus a second when there are at least two books; with one book
     * the same book shows alone each time.
     */
    public final void refreshBooks() {
        llBookContainer.removeAllViews();
        addNextBook();
        if (bookList.size() >= 2) {
            addNextBook();
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_tips_cell, this);
        clBookView = findViewById(R.id.cl_book_view);
        clCellView = findViewById(R.id.cl_cell_view);
        tvChangeBook = findViewById(R.id.tv_change_book);
        llBookContainer = findViewById(R.id.ll_book_container);
        ivCell = findViewById(R.id.iv_cell);
    }

    public final void initData() {

    }

    /**
     * Logged with action value "2", where the row's own setData event uses "1"; type codes match
     * MainTipsBookView.
     */
    public final void reportBookClick(MainTipsBean.BookInfo bookInfo) {
        String type = "";
        if (bookInfo.isTypeReader()) {
            type = "14";
        } else if (bookInfo.isTypeBookDetail()) {
            type = "3";
        }
        HashMap<String, String> extra = new HashMap<>();
        extra.put("bid_recommend", bookInfo.bookId);

        AppSdkFacade.getInstance().logTrack(getFrom(),
                "2",
                "bottom_pullup",
                "底部运营位拉起",
                "",
                "hotbooks_express",
                "火爆书籍速递多本",
                "",
                bookInfo.bookId,
                bookInfo.bookName,
                "",
                type,
                TrackParams.build(),
                extra);
    }

    public final void showRechargeCell() {
        clCellView.setVisibility(VISIBLE);
        clBookView.setVisibility(GONE);
        // cellRecharge must be set; setData assigns it before calling here.
        ImageLoader2.getInstance().loadImage(getContext(), ivCell, cellRecharge.getImgUrl());
    }

    public final void showBookCell() {
        clBookView.setVisibility(VISIBLE);
        clCellView.setVisibility(GONE);
        // The change button shows only for three or more books, since with two both are already on
        // screen.
        boolean moreThanTwo = bookList.size() > 2;
        tvChangeBook.setVisibility(moreThanTwo ? VISIBLE : GONE);
        bookIndex = 0;
        refreshBooks();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_book) {
            changeBook();
        } else if (id == R.id.iv_close1 || id == R.id.iv_close2) {
            hide();
        } else if (id == R.id.iv_cell) {
            // The route runs only when a recharge cell exists, but hide runs either way.
            if (cellRecharge != null) {
                SchemeRouter.route(((Activity) getContext()), cellRecharge.getUrl());
            }
            hide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void initListeners() {
        findViewById(R.id.iv_close1).setOnClickListener(this);
        findViewById(R.id.iv_close2).setOnClickListener(this);
        findViewById(R.id.tv_change_book).setOnClickListener(this);
        ivCell.setOnClickListener(this);
    }

    public void setData(MainTipsBean.CellBean cellBean) {
        // A null cell hides the whole view, and a cell with neither books nor a recharge bean
        // changes nothing. The cell id is passed as webid to the exposure event.
        if (cellBean == null) {
            setVisibility(GONE);
            return;
        }

        // 优先推荐书籍
        if (cellBean.bookList != null && cellBean.bookList.size() > 0) {
            bookList = cellBean.bookList;
            showBookCell();
            reportBookExposure(cellBean.id);
        } else if (cellBean.cellRechargeBean != null) {
            cellRecharge = cellBean.cellRechargeBean;
            showRechargeCell();
            reportRechargeExposure(cellBean.id);
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
