package app.common;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells once when a view is first drawn visible on screen, and once when it stops being shown
 * after that (for exposure logs).
 */
public class ViewShowHelper {

    public interface ShowCallback {
        void onShow();

        void onHide();
    }

    /** Calls back the first time the view is drawn while shown; at once if it already is. */
    public static void observe(final View view, final ShowCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        if (isShown(view)) {
            shown(view, callback);
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isShown(view)) {
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    shown(view, callback);
                }
                return true;
            }
        });
    }

    private static boolean isShown(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    private static void shown(final View view, final ShowCallback callback) {
        callback.onShow();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!view.isShown()) {
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    callback.onHide();
                }
            }
        });
    }
}
