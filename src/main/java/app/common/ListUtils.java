package app.common;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class ListUtils {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
