/*
 * Keeps at most one Disposable per key. Registering under a used key first disposes and drops the
 * old one, and release logs any error thrown while disposing but still removes the entry.
 */
package app.reader;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import util.ErrorLogger;

public class DisposableRegistry {

    public ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<>();

    public void register(String key, Disposable disposable) {
        release(key);
        disposables.put(key, disposable);
    }

    public void release(String key) {
        if (disposables.containsKey(key)) {
            try {
                disposables.get(key).dispose();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
            disposables.remove(key);
        }
    }
}
