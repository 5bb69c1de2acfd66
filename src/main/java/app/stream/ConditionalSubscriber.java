/*
 * Combines a fusion-capable queue with Subscription and adds no members.
 */
package app.stream;

import app.reactive.Subscription;

public interface ConditionalSubscriber<T> extends FusionQueue<T>, Subscription {
}
