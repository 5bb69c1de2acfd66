/*
 * Wraps a primitive int in a newly allocated Integer on every call.
 */
package coroutine;

public final class Boxing {

    public static final Integer box(int value) {
        return new Integer(value);
    }
}
