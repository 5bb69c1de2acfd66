/*
 * Uses subscriptions to one PublishSubject as the requests kept by DisposableManager. Putting a
 * second request under a key that is already held disposes only the old one. disposeAll disposes
 * every request and empties the map, and after that a request stored under the same key stays
 * live.
 */
package rx.disposable;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The presenters' keyed request map: one live request per key, all dropped on destroy. */
public class DisposableManagerTest {
    /**
     * hasObservers on this subject shows whether any subscription is still live.
     */
    private final PublishSubject<String> source = PublishSubject.create();

    @Test
    public void aNewRequestUnderAHeldKeyDisposesTheOldOneOnly() {
        DisposableManager manager = new DisposableManager();
        Disposable first = source.subscribe();
        Disposable other = source.subscribe();
        Disposable second = source.subscribe();
        manager.put("getBookDetail", first);
        manager.put("refreshMenu", other);
        // Same key as first, so first is disposed while other, under a different key, is left
        // alone.
        manager.put("getBookDetail", second);

        assertTrue(first.isDisposed());
        assertFalse(other.isDisposed());
        assertFalse(second.isDisposed());
    }

    @Test
    public void disposeAllDisposesEveryRequestAndForgetsThem() {
        DisposableManager manager = new DisposableManager();
        Disposable detail = source.subscribe();
        Disposable menu = source.subscribe();
        manager.put("getBookDetail", detail);
        manager.put("refreshMenu", menu);

        manager.disposeAll();
        assertTrue(detail.isDisposed());
        assertTrue(menu.isDisposed());
        // No observers left on the subject confirms that each disposal really unsubscribed.
        assertFalse(source.hasObservers());
        // Reads the manager's package-visible map directly; the test sits in the same package.
        assertTrue(manager.disposables.isEmpty());

        // A request made after the screen reopens lives on under the freed key.
        Disposable again = source.subscribe();
        manager.put("getBookDetail", again);
        assertFalse(again.isDisposed());
    }
}
