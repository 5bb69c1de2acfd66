package app.common;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar colour and font changes on a screen's ImmersionBar, applied at once; a null bar
 * (a screen without one) is left alone.
 */
public class ImmersionBarUtils {

    /** Colours the status bar with the colour resource. */
    public static void setStatusBarColor(ImmersionBar bar, int colorRes) {
        if (bar == null) {
            return;
        }
        bar.statusBarColor(colorRes).init();
    }

    /** Dark status bar text (for light backgrounds) when dark is set, else light text. */
    public static void setDarkFont(ImmersionBar bar, boolean dark) {
        if (bar == null) {
            return;
        }
        bar.statusBarDarkFont(dark).init();
    }
}
