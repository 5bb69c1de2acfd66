package com.tormedex.reader.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.remote.model.ReaderPrefs;
import curl.PageAnim;
import host.ReaderAnimator;
import page.PageController;

/**
 * Turns the reader's pages: a tap on the left or right third turns back or on (the middle opens
 * the menu), a drag turns with the finger and completes or springs back on release; an animated
 * style plays the turn over the page with the page cache's two bitmaps. Also reads
 * automatically, one page each interval.
 */
public class DzAnimView extends View implements ReaderAnimator {
    static final long TURN_MILLIS = 300L;

    private final DzReaderLayout layout;
    private PageAnim pageAnim;
    private boolean next;
    private float progress;
    private boolean turning;
    private ValueAnimator animator;
    private int downX;
    private int downY = -1;
    private Boolean dragNext;
    private boolean dragToNeighbour;
    private int speed;
    private boolean autoReading;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (autoReading) {
                turn(true);
                handler.postDelayed(this, autoInterval());
            }
        }
    };

    public DzAnimView(DzReaderLayout layout) {
        super(layout.getContext());
        this.layout = layout;
        setVisibility(INVISIBLE);
        ReaderPrefs prefs = ReaderPrefs.getInstance(getContext());
        pageAnim = PageAnim.create(prefs.getAnimStyle(), layout);
        speed = prefs.getAutoReadSpeed();
    }

    @Override
    public PageAnim getPageAnim() {
        return pageAnim;
    }

    @Override
    public void setPageAnim(PageAnim anim) {
        this.pageAnim = anim;
    }

    private PageController controller() {
        return layout.pageController;
    }

    /** A new touch finishes a running turn at once. */
    public void onDown() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    public void onDownHit(MotionEvent e, int x, int y) {
        downX = x;
        downY = y;
        dragNext = null;
    }

    /** A drag: the first move picks the direction, later ones move the page with the finger. */
    public void onTap(MotionEvent e, int x, int y) {
        if (dragNext == null) {
            boolean forward = x < downX;
            dragNext = forward;
            dragToNeighbour = controller().peekPage(forward) == null;
            if (dragToNeighbour || !startTurn(forward)) {
                return;
            }
        }
        if (turning && getWidth() > 0) {
            progress = Math.max(0f, Math.min(1f, Math.abs(x - downX) / (float) getWidth()));
            invalidate();
        }
    }

    /**
     * Releasing a drag completes the turn when the page moved its way, else takes it back; a drag
     * past the chapter's edge turns to the neighbouring chapter now.
     */
    public void onTouchUp(MotionEvent e, int x, int y) {
        if (dragNext == null) {
            return;
        }
        if (turning) {
            boolean towards = dragNext ? x < downX : x > downX;
            finishTurn(towards && progress > 0.1f);
        } else if (dragToNeighbour) {
            controller().turnPage(dragNext);
        }
        dragNext = null;
    }

    /** A tap: left third back, right third on, middle third the menu. */
    public void onTapUp(MotionEvent e, int x, int y) {
        int width = getWidth() > 0 ? getWidth() : layout.getViewWidth();
        if (x < width / 3) {
            turn(false);
        } else if (x > width * 2 / 3) {
            turn(true);
        } else {
            layout.getReaderListener().onMenuAreaClick();
        }
    }

    /** Turns a page, animated when the style animates and the page is in the open chapter. */
    public void turn(boolean forward) {
        if (startTurn(forward)) {
            finishTurn(true);
        }
    }

    /**
     * Prepares an animated turn; false when there is none to play (the turn, if any, is then
     * already done at once).
     */
    private boolean startTurn(boolean forward) {
        if (turning) {
            return false;
        }
        PageController controller = controller();
        if (pageAnim == null || !pageAnim.isAnimated() || getWidth() == 0
                || layout.getRenderManager().getCurrentBitmap() == null || !controller.preparePage(forward)) {
            controller.turnPage(forward);
            return false;
        }
        next = forward;
        progress = 0f;
        turning = true;
        pageAnim.startTurn(downY);
        layout.showAnimView();
        invalidate();
        return true;
    }

    private void finishTurn(final boolean commit) {
        float target = commit ? 1f : 0f;
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration((long) (TURN_MILLIS * Math.abs(target - progress)) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                turning = false;
                if (commit) {
                    controller().turnPage(next);
                }
                layout.refreshPage();
                layout.releasePageCache();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (turning && pageAnim != null) {
            pageAnim.draw(canvas, layout.getRenderManager().getCurrentBitmap(),
                    layout.getRenderManager().getNextBitmap(), next, progress);
        }
    }

    private long autoInterval() {
        return (11 - Math.max(1, Math.min(10, speed))) * 2000L;
    }

    @Override
    public void startScroll() {
        autoReading = true;
        handler.removeCallbacks(autoTurn);
        handler.postDelayed(autoTurn, autoInterval());
    }

    @Override
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public void onPause() {
        autoReading = false;
        handler.removeCallbacks(autoTurn);
    }

    @Override
    public void onStop() {
        onPause();
        onDown();
    }
}
