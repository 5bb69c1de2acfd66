package com.tormedex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner pager: it shows the given views, turns to the next one every few seconds while shown,
 * and loops endlessly when there are at least three (each view can be on one page only, so two
 * banners are given twice). A touch, or setBannerStop(true), pauses the turning.
 */
public class ScrollerViewpager extends ViewPager {
    /** Loop pages start far from both ends, on a multiple of the view count. */
    private static final int LOOP_PAGES = 10000;

    /** Hears the banner shown, as an index into the views. */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> itemViews = new ArrayList<>();
    private long intervalMs;
    private boolean looping;
    private boolean stopped;
    private boolean touching;
    private OnPageSelectedListener pageSelectedListener;

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            if (canTurn()) {
                int next = getCurrentItem() + 1;
                if (!looping && next >= itemViews.size()) {
                    next = 0;
                }
                setCurrentItem(next, true);
            }
            schedule();
        }
    };

    public ScrollerViewpager(Context context) {
        super(context);
        init();
    }

    public ScrollerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageSelectedListener != null && !itemViews.isEmpty()) {
                    pageSelectedListener.onPageSelected(position % itemViews.size());
                }
            }
        });
    }

    /**
     * Shows the views, turning every intervalSeconds seconds (0 or less: never), and tells the
     * listener of each banner shown.
     */
    public void setItemViews(List<View> views, int intervalSeconds, OnPageSelectedListener listener) {
        itemViews.clear();
        if (views != null) {
            itemViews.addAll(views);
        }
        intervalMs = intervalSeconds * 1000L;
        pageSelectedListener = listener;
        looping = itemViews.size() >= 3;
        setAdapter(new BannerAdapter());
        if (looping) {
            int start = LOOP_PAGES / 2;
            setCurrentItem(start - start % itemViews.size(), false);
        }
        schedule();
    }

    /** Pauses (true) or resumes (false) the turning. */
    public void setBannerStop(boolean stop) {
        stopped = stop;
        schedule();
    }

    private boolean canTurn() {
        return !stopped && !touching && intervalMs > 0 && itemViews.size() > 1 && isAttachedToWindow()
                && isShown();
    }

    private void schedule() {
        handler.removeCallbacks(turnRunnable);
        if (!stopped && intervalMs > 0 && itemViews.size() > 1) {
            handler.postDelayed(turnRunnable, intervalMs);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping ? LOOP_PAGES : itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = itemViews.get(position % itemViews.size());
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            if (view.getParent() == container) {
                container.removeView(view);
            }
        }
    }
}
