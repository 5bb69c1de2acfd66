/*
 * Tracks whether this frame is really on screen and tells its listeners each time that changes.
 * Attaching registers a scroll listener and a layout listener on the view tree; each of them, and
 * every window visibility change, reruns one check. Detaching removes both listeners and forces
 * the state to false. Listeners fire only when the state flips, so repeated checks that give the
 * same result stay silent.
 */
package com.lanvivio.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame a native ad is shown in. It tells its listeners when it comes on screen and when it
 * leaves it (visible, attached and at least partly within the window).
 */
public class DzNativeView extends FrameLayout {

    /** Hears the view come on screen (true) and leave it (false). */
    public interface VisibleChangerListener {
        void visibleChange(boolean visibleOnScreen);
    }

    private final List<VisibleChangerListener> listeners = new ArrayList<>();
    private boolean visibleOnScreen;
    /**
     * These are kept in fields so that the same instances can be removed on detach; a fresh method
     * reference would not match the registered one.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkVisible;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkVisible;

    public DzNativeView(Context context) {
        super(context);
    }

    public DzNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addVisibleChangeListener(VisibleChangerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Checks at once, so a view that is attached while already on screen reports without
        // waiting for a scroll or a layout pass.
        checkVisible();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Reports leaving the screen on detach; if the view was already off screen, this call does
        // nothing.
        setVisibleOnScreen(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkVisible();
    }

    private void checkVisible() {
        // getGlobalVisibleRect returns false when no part of the view lies within the window, for
        // example when it is scrolled fully out. The size checks rule out a frame that is laid out
        // with zero width or height.
        boolean visible = isAttachedToWindow() && isShown() && getWidth() > 0 && getHeight() > 0
                && getGlobalVisibleRect(new Rect());
        setVisibleOnScreen(visible);
    }

    private void setVisibleOnScreen(boolean visible) {
        if (visible == visibleOnScreen) {
            return;
        }
        visibleOnScreen = visible;
        // Iterates over a copy, so a listener may register other listeners from inside the
        // callback without breaking the loop.
        for (VisibleChangerListener listener : new ArrayList<>(listeners)) {
            listener.visibleChange(visible);
        }
    }
}
