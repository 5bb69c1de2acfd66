/*
 * Argument-free action like Runnable, except run may throw checked exceptions.
 */
package app.func;

public interface ThrowingRunnable {
    void run() throws Exception;
}
