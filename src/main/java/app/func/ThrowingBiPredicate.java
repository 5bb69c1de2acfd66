/*
 * Two-argument boolean test that may throw a checked Exception to its caller.
 */
package app.func;

public interface ThrowingBiPredicate<T1, T2> {
    boolean test(T1 t1, T2 t2) throws Exception;
}
