package app.stream;

import app.reactive.Subscriber;

public interface ConditionalConsumer<T> extends Subscriber<T> {
    /**
     * Adds a per-value tryOnNext that returns a boolean to Subscriber.
     */
    boolean tryOnNext(T value);
}
