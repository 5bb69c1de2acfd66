/*
 * One-argument function producing a result, permitted to throw checked exceptions.
 */
package app.func;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
