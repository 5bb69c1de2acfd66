/*
 * Presenter contract for keyed data loading, with a refresh flag, and for teardown.
 */
package app.presenter;

public interface PresenterContract {


    void loadData(String key, String params, boolean isRefarsh);

    void destroy();

}
