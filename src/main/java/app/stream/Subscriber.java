/*
 * Combines a fusion-capable queue with RxJava's Disposable and declares no members.
 */
package app.stream;

import io.reactivex.disposables.Disposable;

public interface Subscriber<T> extends FusionQueue<T>, Disposable {
}
