/*
 * Classifies the touches of one gesture at a time and forwards them to a PageTurnHost. The down
 * event is copied and kept, and a delayed runnable turns a still finger into a long press. Moving
 * past the touch slop makes the gesture a drag. The release ends it as a drag release, a
 * long-press release or a tap. The fields hold the current gesture's state and are reset on each
 * down.
 */
package curl;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the reader view's touches into the gestures PageTurnHost takes: down, drag (moves past
 * the touch slop) and its release, tap, and long press with its moves and release.
 */
public class TouchHandler {
    private final PageTurnHost host;
    private final int touchSlop;
    /**
     * Bound to the main looper, so the long-press runnable runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy of the gesture's down event, null between gestures; it is recycled on the next down or
     * on release.
     */
    private MotionEvent down;
    private boolean dragging;
    private boolean longPressed;
    private boolean movedAfterPress;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // Fires only while a down is recorded and no drag has started. It reports the down
            // position, not where the finger is now.
            if (down != null && !dragging) {
                longPressed = true;
                host.onPress(down, (int) down.getX(), (int) down.getY());
            }
        }
    };

    public TouchHandler(View view, PageTurnHost host) {
        this.host = host;
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (down != null) {
                    down.recycle();
                }
                // A copy is kept because the framework may reuse the event object passed in.
                down = MotionEvent.obtain(event);
                dragging = false;
                longPressed = false;
                movedAfterPress = false;
                host.onDownHit(event, x, y);
                // Scheduled after the platform's long-press timeout; a drag or any release cancels
                // it.
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with no recorded down are refused.
                if (down == null) {
                    return false;
                }
                // After a long press, every move goes to onMove whatever its distance, and drag
                // detection is skipped.
                if (longPressed) {
                    movedAfterPress = true;
                    host.onMove(event, x, y);
                    return true;
                }
                // Distance is measured from the down point. With a slop of 8, a move of (6, 6) is
                // about 8.49 away and starts the drag; from then on every move is reported to
                // onTap.
                if (!dragging && Math.hypot(x - down.getX(), y - down.getY()) > touchSlop) {
                    dragging = true;
                    handler.removeCallbacks(longPress);
                }
                if (dragging) {
                    host.onTap(event, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (down == null) {
                    return false;
                }
                // A long press that moved goes to onTouchUp and one that did not goes to
                // onLongPress; a drag goes to onTouchUp. Otherwise only a real UP counts as a tap,
                // so a cancelled still touch reports nothing.
                if (longPressed) {
                    if (movedAfterPress) {
                        host.onTouchUp(event, x, y);
                    } else {
                        host.onLongPress(event, x, y);
                    }
                } else if (dragging) {
                    host.onTouchUp(event, x, y);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    host.handleTapUp(event, x, y);
                }
                // Recycled and cleared so the next gesture starts fresh and stray moves are
                // refused.
                down.recycle();
                down = null;
                return true;
            default:
                // Other actions, such as a second finger, are consumed without changing state.
                return true;
        }
    }
}
