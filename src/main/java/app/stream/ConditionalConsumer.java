package app.stream;

import presenter.BasePresenter;

public interface ConditionalConsumer<T> extends BasePresenter<T> {
    /**
     * Adds a per-value tryOnNext that returns a boolean to BasePresenter.
     */
    boolean tryOnNext(T value);
}
