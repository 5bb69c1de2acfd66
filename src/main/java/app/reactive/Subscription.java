/*
 * Handle a Subscriber uses to request a count of items or to cancel.
 */
package app.reactive;

public interface Subscription {
    void request(long n);
    void cancel();
}
