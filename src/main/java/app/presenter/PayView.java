/*
 * Pay screen contract: parameter read, setup, dialog hiding, toast, loading state and teardown.
 */
package app.presenter;

public interface PayView {
    void getParams();

    void init();

    void hideDialog();

    void showToast(String message, String detail);

    void setLoading(boolean loading);

    void destroy();
}
