/*
 * Narrows SimpleQueue so that poll no longer declares a checked exception.
 */
package app.stream;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
