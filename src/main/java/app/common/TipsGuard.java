package app.common;

/**
 * Whether the main screen's tip cells must wait: they never cover a prompt dialog that is up.
 */
public class TipsGuard {
    private static final TipsGuard INSTANCE = new TipsGuard();

    public static TipsGuard getInstance() {
        return INSTANCE;
    }

    /** True while a dialog of DialogManager is shown. */
    public boolean isBlocking() {
        return DialogManager.getInstance().isShowing();
    }
}
