/*
 * Source of T items; subscribe attaches a Subscriber that will receive them.
 */
package app.reactive;

public interface Publisher<T> {

    void subscribe(Subscriber<? super T> s);
}
