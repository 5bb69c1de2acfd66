/*
 * Lifecycle contract: presenters implementing it expose start, stop and destroy hooks.
 */
package app.presenter;

public interface BasePresenter {
    void start();

    void destroy();

    void stop();
}
