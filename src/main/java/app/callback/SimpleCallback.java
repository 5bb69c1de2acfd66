/*
 * Abstract callback with no-argument success and error hooks for subclasses.
 */
package app.callback;

public abstract class SimpleCallback {
    public abstract void onSuccess();

    public abstract void onError();
}
