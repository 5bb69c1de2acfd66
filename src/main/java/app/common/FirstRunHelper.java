package app.common;

/**
 * Whether this start is the app's first, when the guide screen is shown.
 */
public class FirstRunHelper {

    public static boolean needGuide() {
        return PrefsManager.defaultInstance().isFirstStart();
    }
}
