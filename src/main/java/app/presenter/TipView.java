/*
 * Shows either a tip or an error message string.
 */
package app.presenter;

public interface TipView {
    void showTip(String msg);

    void showError(String msg);
}
