/*
 * Keeps at most one RxJava subscription per string key in a concurrent map. The old subscription
 * is disposed when a key is reused, and all of them are disposed on disposeAll.
 */
package rx.disposable;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/**
 *
 * 管理
 */

public class DisposableManager {
    public ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap<>();

    /**
     * 清空
     */
    public void disposeAll() {
        for (Disposable disposable : disposables.values()) {
            disposable.dispose();
        }
        // The map is cleared after disposing, so no disposed entry remains.
        disposables.clear();
    }

    public void put(String key, Disposable disposable) {
        // 同一key已有的订阅先释放
        if (disposables.containsKey(key)) {
            disposables.get(key).dispose();
            disposables.remove(key);

        }
        disposables.put(key, disposable);

    }
}
