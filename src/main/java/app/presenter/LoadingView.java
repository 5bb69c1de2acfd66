package app.presenter;

/**
 * Screen with a create and destroy lifecycle and an enabled toggle.
 */
public interface LoadingView {
    void ensureShortcut();

    void setEnabled(boolean b);

    void onDestroy();
}
