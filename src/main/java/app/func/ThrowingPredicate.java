/*
 * Single-argument boolean test that may propagate a checked Exception.
 */
package app.func;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
