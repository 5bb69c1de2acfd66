/*
 * Listener with start, error and success hooks; success passes a file path.
 */
package app.callback;

public interface LoadCallback {
    void onStart();

    void onError();

    void onSuccess(String filePath);

}
