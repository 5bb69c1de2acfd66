package app.reader;

import java.util.concurrent.ConcurrentHashMap;

import t5.X;
import util.ErrorLogger;

public class DisposableRegistry {

    public ConcurrentHashMap<String, X> disposables = new ConcurrentHashMap<>();

    public void register(String key, X disposable) {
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
