package config.sync;

/**
 * Receives the parsed result of a config call after it has been applied.
 */
public interface ConfigListener<T>{
    void dataBack(T data);
}
