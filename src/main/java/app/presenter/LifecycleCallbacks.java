/*
 * Lifecycle hooks, plus a getParams step, for a component to implement.
 */
package app.presenter;

public interface LifecycleCallbacks {

    void onCreate();

    void onResume();

    void onStart();

    void onPause();

    void getParams();

    void onDestroy();

}
