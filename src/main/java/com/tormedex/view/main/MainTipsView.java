/*
 * Shows one tip at a time inside this frame: either a last-read-book prompt or a timed cell taken
 * from a MainTipsBean. bindData starts a one-second countdown. When the elapsed seconds reach the
 * pending cell's notReadTime, enqueueAndShow puts every due, unshown cell into waitQueue, and
 * showNextQueuedCell displays the head of the queue unless a guard blocks it. Both child views
 * share the showing flag: showing a tip sets it, and each child's dismiss callback clears it. The
 * callback then tries the next queued cell, and only if none shows does it hide the frame and
 * notify dismissListener.
 */
package com.tormedex.view.main;

import app.book.LabelBean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.database.bean.BookInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.TipsGuard;
import app.common.PrefsManager;
import app.common.BookDao;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.Observable;

import base.BaseView;
import base.BaseViewHelper;

import io.reactivex.disposables.Disposable;

public class MainTipsView extends FrameLayout implements BaseView {

    public LastReadBookView lastReadView;
    public MainTipsCellView cellView;
    public BookInfo bookInfo;
    // 计时相关
    public Long elapsedSeconds;
    /**
     * Non-null once a countdown has subscribed, and nothing in this class resets it to null, so
     * bindData and startCountdown start at most one countdown per view.
     */
    public Disposable disposable;

    /**
     * True while either child view is on screen. It blocks showLastReadBook and showNextQueuedCell
     * until a dismiss callback or hideTips clears it.
     */
    public boolean showing;
    public boolean canShowOnMainTab = true;
    public MainTipsBean tipsBean;
    /**
     * The cell whose notReadTime the countdown is waiting for. enqueueDueCells moves it on to the
     * first cell that is not yet due.
     */
    public MainTipsBean.CellBean pendingCell;
    /**
     * Created lazily by enqueueAndShow, so it is null until some cell comes due.
     */
    public LinkedList<MainTipsBean.CellBean> waitQueue;
    public DismissListener dismissListener;

    public MainTipsView(@NonNull Context context) {
        super(context);
        BaseViewHelper.init(this);
    }

    public MainTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        BaseViewHelper.init(this);
    }

    public MainTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BaseViewHelper.init(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_main_tips;
    }

    @Override
    public void initView() {
        lastReadView = findViewById(R.id.last_read_book);
        cellView = findViewById(R.id.main_tips_cell);
        setDismissListeners();
    }

    public final void setDismissListeners() {
        lastReadView.setOnDismissListener(new LastReadBookView.DismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the book lets a later loadLastReadBook fill it afresh. The frame is
                // hidden and the outer listener told only when no queued cell can take its place.
                bookInfo = null;
                showing = false;
                if (!showNextQueuedCell()) {
                    setVisibility(GONE);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            }
        });
        cellView.setOnDismissListener(new MainTipsCellView.DismissListener() {
            @Override
            public void onDismiss() {
                showing = false;
                if (!showNextQueuedCell()) {
                    setVisibility(GONE);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setClickListener() {
        setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMainTabCanShow(boolean canShowOnMainTab) {
        this.canShowOnMainTab = canShowOnMainTab;
    }

    public void bindData(MainTipsBean tipsBean) {
        // An empty bean gives nothing to time. A running countdown means an earlier bean is still
        // being tracked, so later beans are ignored.
        if (tipsBean == null || tipsBean.cellList == null || tipsBean.cellList.size() == 0) {
            return;
        }
        if (disposable != null) {
            return;
        }
        this.tipsBean = tipsBean;
        // enqueueDueCells stops at the first cell not yet due, so cellList is treated as sorted by
        // notReadTime, and the countdown first waits for its head.
        pendingCell = tipsBean.cellList.get(0);
        startCountdown(tipsBean.maxNotReadTime);
    }

    public final void startCountdown(int maxNotReadTime) {
        if (disposable != null) {
            return;
        }
        // Emits 0, 1, 2 and so on once a second, delivered on the main thread. take(maxNotReadTime
        // + 1) makes the last tick equal maxNotReadTime; for example, 30 gives ticks 0 to 30,
        // which is 31 ticks.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(maxNotReadTime + 1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                elapsedSeconds = aLong;
                ALog.debug("书架底部运营位计时: " + elapsedSeconds);
                // Fires only on the tick that equals the pending cell's time. Other cells due by
                // then are swept up together in enqueueDueCells.
                if (pendingCell != null && aLong == pendingCell.notReadTime) {
                    ALog.debug("到达可展示时间， id:" + pendingCell.id);
                    enqueueAndShow();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Disposal here does not null the field, so no second countdown can start
                // afterwards.
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 将到时间的 Cell 加入队列并尝试展示
     */
    public final void enqueueAndShow() {
        if (waitQueue == null) {
            waitQueue = new LinkedList<>();
        }
        enqueueDueCells();
        showNextQueuedCell();
    }

    /**
     * 尝试展示队列中下一个 Cell
     *
     * @return true - 已展示 CellView；false - 未展示 Cell
     */
    public final boolean showNextQueuedCell() {
        // When any check fails, the cell stays queued for a later call such as showNextCell.
        if (TipsGuard.getInstance().isBlocking()) {
            return false;
        }
        if (isBlockedByTeenagerDialog()) {
            return false;
        }
        if (!canShowOnMainTab) {
            return false;
        }
        if (showing) {
            return false;
        }
        LinkedList<MainTipsBean.CellBean> cellList = waitQueue;
        if (cellList == null || cellList.isEmpty()) {
            return false;
        }

        // An unavailable cell is dropped and the next one is tried recursively, so false comes
        // back only when the queue runs out or a check fails.
        MainTipsBean.CellBean nextCell = waitQueue.poll();
        ALog.debug("取出等待展示的Cell， id：" + nextCell.id);
        if (!nextCell.isAvailable()) {
            return showNextQueuedCell();
        }
        showing = true;
        showCell(nextCell);
        return true;
    }

    /**
     * 展示 LastReadBook
     *
     * @return true - 成功展示
     */
    public boolean showLastReadBook() {
        // Sets showing only when a book was actually loaded. It saves a flag through
        // setShowLastBookTips, and loadLastReadBook refuses whenever isLastBookTipsShown reports
        // true.
        if (showing) {
            return false;
        }
        boolean shown = false;
        if (loadLastReadBook()) {
            shown = true;
            setVisibility(VISIBLE);
            lastReadView.setVisibility(VISIBLE);
            cellView.setVisibility(GONE);
            lastReadView.bindBook(bookInfo);
            PrefsManager.defaultInstance().setShowLastBookTips(true);
            showing = true;
        }
        return shown;
    }

    public final void showCell(MainTipsBean.CellBean cellBean) {
        if (cellBean == null || !cellBean.isAvailable()) {
            return;
        }
        ALog.debug("成功展示Cell， id：" + cellBean.id);
        setVisibility(VISIBLE);
        cellView.setVisibility(VISIBLE);
        lastReadView.setVisibility(GONE);
        cellView.setData(cellBean);
        // isShowed keeps enqueueDueCells from queuing this cell again, and the id is appended to
        // the stored list of shown cells.
        cellBean.isShowed = true;
        recordShownCellId(cellBean.id);
    }

    /**
     * 根据计时，将到时间的cell放进队列
     */
    public final void enqueueDueCells() {
        // Walks the cells in order, queuing each one that is already due and not yet shown. The
        // first cell not yet due becomes pendingCell and ends the walk. Example: with times 10, 20
        // and 40 and elapsedSeconds 20, the first two are queued and pendingCell is left on 40.
        for (int i = 0; i < tipsBean.cellList.size(); i++) {
            MainTipsBean.CellBean cellBean = tipsBean.cellList.get(i);
            // elapsedSeconds is set by onNext before enqueueAndShow runs. If it were still null,
            // unboxing it here would throw.
            if (elapsedSeconds < cellBean.notReadTime) {
                pendingCell = cellBean;
                break;
            }
            if (cellBean.isShowed) {
                continue;
            }
            // Cells already waiting are skipped, so two triggers before a dismiss do not queue the
            // same cell twice.
            if (!waitQueue.contains(cellBean)) {
                ALog.debug("加入等待序列，id：" + cellBean.id + " ，unReadTime：" + cellBean.notReadTime);
                waitQueue.offer(cellBean);
            }
        }
    }

    /**
     * 记录成功展示出来的Cell id
     */
    public final void recordShownCellId(String id) {
        // Ids build up as a chain of parenthesised ids; for example, adding id b to "(a)" stores
        // "(a)(b)".
        String oldShowedCells = PrefsManager.defaultInstance().getMainShowedCells();
        String newShowedCells = oldShowedCells + wrapInParentheses(id);
        PrefsManager.defaultInstance().setMainShowedCells(newShowedCells);
        ALog.debug("sp更新: " + newShowedCells);
    }

    public final CharSequence wrapInParentheses(String string) {
        return "(" + string + ")";
    }

    /**
     * 读取本地最后一次阅读的书籍
     */
    public final boolean loadLastReadBook() {
        // Succeeds only with a stored JSON LabelBean, the shown flag unset, and a BookInfo for its
        // id in the local database. bookInfo keeps whatever the query returned.
        String labelBeanStr = PrefsManager.defaultInstance().getLastReadBookInfo();
        if (TextUtils.isEmpty(labelBeanStr)) {
            return false;
        }
        if (PrefsManager.defaultInstance().isLastBookTipsShown()) {
            return false;
        }
        LabelBean labelBean = new Gson().fromJson(labelBeanStr, LabelBean.class);
        if (labelBean != null && !TextUtils.isEmpty(labelBean.id)) {
            bookInfo = BookDao.queryBook(getContext(), labelBean.id);
            return bookInfo != null;
        }
        return false;
    }

    public final boolean isBlockedByTeenagerDialog() {
        Context context = getContext();
        // The teenager dialog can block only when the view's context is Main2Activity itself. Any
        // other context never blocks.
        if (context instanceof Main2Activity) {
            return ((Main2Activity) context).isTeenagerDialogShowing();
        }
        return false;
    }

    /**
     * 隐藏提示
     */
    public void hideTips() {
        // Unlike a dismiss callback, this neither tries a queued cell nor notifies
        // dismissListener.
        setVisibility(GONE);
        showing = false;
    }

    public void cancelCountdown() {
        // Stops the ticks, but the field stays set, so bindData remains a no-op afterwards.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void showNextCell() {
        // Lets callers retry the queue after a blocking condition, such as canShowOnMainTab, has
        // changed.
        showNextQueuedCell();
    }

    public interface DismissListener {
        void onDismiss();
    }

}
