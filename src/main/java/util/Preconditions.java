/*
 * Static argument checks and comparisons; the check methods return their argument so they can be
 * used inline.
 */
package util;

public final class Preconditions {
    public static int checkPositive(int value, String name) {
        // Zero counts as invalid; for example, checkPositive(0, "size") throws with the message
        // "size > 0 required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    public static long checkPositive(long value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    public static <T> T checkNotNull(T v, String name) {
        if (v == null) {
            // The message carries only the given name.
            throw new NullPointerException(name);
        }
        return v;
    }

    public static boolean equal(Object a, Object b) {
        // The identity test covers the both-null case, so equal(null, null) is true, while
        // equal(null, x) is false without calling equals.
        return a == b || (a != null && a.equals(b));
    }

    public static int compare(int left, int right) {
        // Compares instead of subtracting, because left - right overflows for inputs such as
        // MIN_VALUE and 1 and would give the wrong sign.
        return left < right ? -1 : left > right ? 1 : 0;
    }

    /** Returns -1, 0 or 1 as {@code left} is less than, equal to or greater than {@code right}. */
    public static int compare(long left, long right) {
        return left < right ? -1 : left > right ? 1 : 0;
    }
}
