/*
 * The last finger Y is kept in both the intercept and touch paths, so each move's change is
 * measured from the event before it. At an edge, a move shifts the first child's translation by
 * half its change instead of scrolling. On up or cancel, a 250 ms decelerating animation returns
 * it to rest.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * A ScrollView whose content stretches when pulled past its top or bottom (by half the pull) and
 * springs back when let go.
 */
public class ElasticScrollView extends ScrollView {
    private static final float DAMPING = 0.5f;
    private static final long SPRING_BACK_MS = 250;

    private float lastY;
    private boolean dragging;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // When a child took the down, onTouchEvent never sees it, so this is what keeps lastY
        // current for the first move ScrollView handles.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                // At the top, a downward pull stretches the content, and an upward move shrinks a
                // stretch already there. The bottom works the same way in reverse. At the top with
                // translation 0, dy 20 gives 10.
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    float next = translation + dy * DAMPING;
                    // Stretching never crosses back over the rest position.
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        // With translation 6 and dy -20, next would be -4, so it stops at 0.
                        next = 0;
                    }
                    content.setTranslationY(next);
                    dragging = next != 0;
                    if (dragging) {
                        // Consuming the move keeps ScrollView from scrolling as well. Once back at
                        // 0, the event goes to super and normal scrolling resumes.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(SPRING_BACK_MS)
                            .setInterpolator(new DecelerateInterpolator()).start();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
