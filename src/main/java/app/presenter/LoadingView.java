package app.presenter;

/**
 * The guide's steps: the home-screen shortcut, leaving the guide for the main screen, and
 * turning to the next page.
 */
public interface LoadingView {
    void ensureShortcut();

    void setEnabled(boolean b);

    void nextPage();
}
