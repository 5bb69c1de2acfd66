package coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public class CoroutineIntrinsics extends IntrinsicsKt__IntrinsicsJvmKt {
    /**
     * Returns the Kotlin marker that a suspend function returns when it suspends.
     */
    public static final Object getCoroutineSuspended() {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return coroutine_suspended;
    }
}
