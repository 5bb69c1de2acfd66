package app.callback;

/**
 * A view that redraws itself from the settings it shows.
 */
public interface Refreshable {
    void updateViews();
}
