/*
 * A fixed 16dp-high row that shows a book's unlock state as text and a progress bar counting
 * toward BookInfo.lockCompeleteTime. setBookInfo cancels pending ticks, stores the book, and for
 * any unlockStatus other than 2 calls setProgressData. setProgressData reposts itself through
 * refreshHandler once a second until the completion time has passed. Attaching to a window
 * restarts ticking for a stored book that is not at status 2, and detaching removes all pending
 * messages. XML attributes choose the status text background and the progress bar's side padding.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivio.aikan.R;
import com.dz.lib.utils.DimensionUtils;
import com.tormedex.database.bean.BookInfo;

/**
 * 功能/模块：书架解锁状态信息View
 */
public class ShelfUnLockView extends RelativeLayout {
    public Context context;
    public TextView statusText; // 状态显示TextView
    public ProgressBar progressBar;
    public BookInfo bookInfo;
    //    显示剩余时间
    public Handler refreshHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setProgressData(bookInfo);
        }

    };

    public ShelfUnLockView(Context context) {
        this(context, null);
    }

    public ShelfUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
        applyAttributes(attrs);
        initDefaults();
    }

    public final void initDefaults() {
    }

    /**
     * Works in whole seconds. Example: totalTime 600 with completion 200s away gives max 600 and
     * progress 400. Once the remaining time reaches 0 or below, it shows str_locked, hides the bar
     * and stops rescheduling. bookInfo must not be null.
     */
    private void setProgressData(BookInfo bookInfo) {
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        int currentTime = bookInfo.lockCompeleteTime - nowTime;
        if (currentTime <= 0) {
            statusText.setText(context.getString(R.string.str_locked));
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setMax(bookInfo.totalTime);
            progressBar.setProgress(bookInfo.totalTime - currentTime);
            progressBar.setVisibility(VISIBLE);
            // Schedules the next tick one second later, which forms the countdown loop.
            refreshHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.ShelfUnLockView);
            // Attribute index 0: value 0 selects the drawable background, and any other value
            // selects the color resource.
            int status = a.getInt(0, 0);
            if (status == 0) {
                statusText.setBackgroundResource(R.drawable.shape_shelf_unlock_bk);
            } else {
                statusText.setBackgroundColor(context.getResources().getColor(R.color.color_20_000000));
            }

            // Attribute index 1 is read as a dp count and applied as both the left and right
            // padding of the progress bar.
            int margin = a.getInt(1, 0);
            int marginRight = DimensionUtils.dip2px(context, margin);
            progressBar.setPadding(marginRight, 0, marginRight, 0);
            a.recycle();
        }
    }

    /**
     * setBookInfo 设置当前数据源
     *
     * @param bookInfo 当前书籍信息
     */
    public void setBookInfo(BookInfo bookInfo) {
        // Clears ticks for the previous book first, so its countdown cannot keep running against
        // the new data.
        refreshHandler.removeCallbacksAndMessages(null);
        this.bookInfo = bookInfo;
        // Status 2 skips the countdown and shows str_locked with the bar hidden. Other statuses
        // show str_locking and start ticking.
        if (bookInfo.unlockStatus == 2) {
            statusText.setText(context.getString(R.string.str_locked));
            progressBar.setVisibility(GONE);
        } else {
            statusText.setText(context.getString(R.string.str_locking));
            setProgressData(bookInfo);
        }
    }

    public final void inflateView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shelfunlock, this);
        statusText = view.findViewById(R.id.textview_shelfunlock);
        progressBar = view.findViewById(R.id.progress_shelfunlock);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 16dp whatever the parent asks for. The width spec passes
        // through unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DimensionUtils.dip2px(context, 16), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bookInfo != null && bookInfo.unlockStatus != 2) {
            // Detaching removed the pending ticks, so they are restarted here. Clearing first
            // keeps two loops from running at once.
            refreshHandler.removeCallbacksAndMessages(null);
            setProgressData(bookInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
