package app.common;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells once when a view is first drawn visible on screen (for exposure logs).
 */
public class ViewShowHelper {

    public interface ShowCallback {
        void onShow();
    }

    /** Calls back the first time the view is drawn while shown; at once if it already is. */
    public static void observe(final View view, final ShowCallback callback) {
        if (view == null || callback == null) {
            return;
        }
        if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onShow();
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    callback.onShow();
                }
                return true;
            }
        });
    }
}
