/*
 * Exposes the Kotlin coroutine COROUTINE_SUSPENDED marker to Java code through a static getter.
 */
package coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class CoroutineIntrinsics {
    public static final Object getCoroutineSuspended() {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return coroutine_suspended;
    }
}
