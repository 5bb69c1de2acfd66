package curl;

import android.view.MotionEvent;

/**
 * Gestures the touch handler reports to the reader view: finger down, a drag's moves, the
 * finger lifted after a drag, a tap, and a long press with its moves and release.
 */
public interface PageTurnHost {
    /** Finger down at (x, y). */
    void onDownHit(MotionEvent event, int x, int y);

    /** A drag moved to (x, y); e is the current move. */
    void onTap(MotionEvent e, int x, int y);

    /** The finger lifted after a drag or a long press that moved. */
    void onTouchUp(MotionEvent e, int x, int y);

    /** A tap (down and up without moving) at (x, y). */
    void handleTapUp(MotionEvent e, int x, int y);

    /** The finger stayed down long enough for a long press. */
    void onPress(MotionEvent e, int x, int y);

    /** The finger moved during a long press. */
    void onMove(MotionEvent e, int x, int y);

    /** The finger lifted from a long press without moving. */
    void onLongPress(MotionEvent e, int x, int y);
}
