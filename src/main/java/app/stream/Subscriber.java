package app.stream;

import disposable.Disposable;

/**
 * Declares no members; it only combines FusionQueue with Disposable.
 */
public interface Subscriber<T> extends FusionQueue<T>, Disposable {
}
