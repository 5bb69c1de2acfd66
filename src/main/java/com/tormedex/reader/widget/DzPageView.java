/*
 * Draws a reader page and hosts up to three overlay views on it. setPageInfo stores the chapter
 * and page and redraws; onDraw paints the background every time but the page content only once
 * both are set. setTouchEnabled(false) marks the page as scrolling and makes onInterceptTouchEvent
 * take every touch, so the child views get none. The three block setters share swap, which keeps
 * one view per slot at full width, pinned to the top, the center or the bottom.
 */
package com.tormedex.reader.widget;

import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.reader.ChapterContent;
import app.reader.PageLayout;
import app.reader.PageRenderer;

/**
 * The reader's page: draws the shown page's background and text, and holds the views laid into
 * a chapter's pages (its head, a block, its tail).
 */
public class DzPageView extends FrameLayout {
    private final DzReaderLayout layout;
    private ChapterContent chapter;
    private PageLayout page;
    private boolean touchEnabled = true;
    private boolean scrolling;
    private View topBlockView;
    private View blockView;
    private View endBlockView;

    public DzPageView(DzReaderLayout layout) {
        super(layout.getContext());
        this.layout = layout;
        // FrameLayout skips onDraw by default; without this call the page text would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setPageInfo(ChapterContent chapter, PageLayout page, boolean forward) {
        this.chapter = chapter;
        this.page = page;
        invalidate();
    }

    /** While a turn is animated the page underneath is not touched. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
        this.scrolling = !enabled;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while touch is off takes every event away from the child block views.
        return !touchEnabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PageRenderer.getInstance().drawBackground(canvas, getContext());
        if (chapter != null && page != null) {
            PageRenderer.getInstance().drawPageContent(canvas, layout, chapter, page);
        }
    }

    public void setChapterTopBlockView(View view) {
        topBlockView = swap(topBlockView, view, Gravity.TOP);
    }

    public void setChapterBlockView(View view) {
        blockView = swap(blockView, view, Gravity.CENTER);
    }

    public void setChapterEndBlockView(View view) {
        endBlockView = swap(endBlockView, view, Gravity.BOTTOM);
    }

    /**
     * Replaces a slot's view. Passing the same view again keeps it, null empties the slot, and a
     * view that already has a parent is stored but not added here.
     */
    private View swap(View old, View view, int gravity) {
        if (old != null && old != view) {
            removeView(old);
        }
        if (view != null && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }
}
