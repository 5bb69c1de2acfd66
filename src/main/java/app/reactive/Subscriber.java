/*
 * Receiver callbacks for a stream: the subscription handshake, each item, an error and completion.
 */
package app.reactive;

public interface Subscriber<T> {

    void onSubscribe(Subscription s);
    void onNext(T t);
    void onError(Throwable t);
    void onComplete();
}
