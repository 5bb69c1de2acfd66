/*
 * Contract for cancelling an operation whose cancel step may throw checked exceptions.
 */
package app.func;

public interface Cancellable {
    void cancel() throws Exception;
}
